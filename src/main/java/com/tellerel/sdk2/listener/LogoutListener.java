/*
 * Logout result: success() with no data, or inherited error with a message.
 */
package com.tellerel.sdk2.listener;

public interface LogoutListener extends BaseListener {
    void success();
}
