/*
 * Initialization result as two callbacks with no arguments, success or error.
 */
package com.tellerel.sdk2.listener;

public interface InitListener {
    void success();

    void error();
}
