/*
 * Error callback with a message; the listeners that extend it add success.
 */
package com.tellerel.sdk2.listener;

public interface BaseListener {
    void error(String message);
}
