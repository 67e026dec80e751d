/*
 * Callback that delivers one boolean result through result().
 */
package com.tellerel.sdk2.listener;

public interface BooleanListener {
    void result(boolean result);
}
