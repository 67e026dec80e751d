/*
 * Receives a BallInfo, in the second overload together with a success flag.
 */
package com.tellerel.sdk2.listener;

import com.tellerel.sdk2.beans.BallInfo;

public interface BallListener {
    void ball(BallInfo ballInfo);

    void ball(BallInfo ballInfo, boolean success);
}
