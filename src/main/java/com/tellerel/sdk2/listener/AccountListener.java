/*
 * Login result callback: token and uid on success, inherited error message otherwise.
 */
package com.tellerel.sdk2.listener;

public interface AccountListener extends BaseListener {
    void success(String token, String uid);
}
