/*
 * A click callback that takes no arguments and returns nothing.
 */
package app.floating.window;

public interface OnClickCallback {
    void click();
}
