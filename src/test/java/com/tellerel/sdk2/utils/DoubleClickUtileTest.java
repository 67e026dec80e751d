/*
 * Checks that DoubleClickUtile.doubleCheck refuses a second call made within MIN_CLICK_DELAY_TIME
 * and accepts calls again once that time has passed.
 */
package com.tellerel.sdk2.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DoubleClickUtileTest {

    @Test
    public void secondClickWithinTheDelayIsRefused() throws InterruptedException {
        // Waiting first keeps any earlier call, from this or another test, from counting as the
        // previous click.
        Thread.sleep(DoubleClickUtile.MIN_CLICK_DELAY_TIME + 50);
        assertTrue(DoubleClickUtile.doubleCheck());
        assertFalse(DoubleClickUtile.doubleCheck());
        Thread.sleep(DoubleClickUtile.MIN_CLICK_DELAY_TIME + 50);
        assertTrue(DoubleClickUtile.doubleCheck());
    }
}
