/*
 * Delivers one string through token(); the login screen keeps it as its SMS session id.
 */
package com.tellerel.sdk2.listener;

public interface StringListener {
    void token(String token);
}
