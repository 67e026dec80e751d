/*
 * Click callback handed to the floating view through setMagnetViewListener.
 */
package app.floating;

import com.tellerel.sdk2.floatingview.FloatingMagnetView;

public interface MagnetViewListener {
    /**
     * Listener for clicking FloatingView
     */
    void onClick(FloatingMagnetView magnetView);
}
