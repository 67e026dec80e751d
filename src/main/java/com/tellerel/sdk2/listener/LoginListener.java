/*
 * Login outcome as one boolean; on the login screen only true continues.
 */
package com.tellerel.sdk2.listener;

public interface LoginListener {
    void login(boolean success);
}
