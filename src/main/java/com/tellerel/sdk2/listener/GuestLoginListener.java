/*
 * Guest login result: success() with no data, or error with a message.
 */
package com.tellerel.sdk2.listener;

public interface GuestLoginListener extends BaseListener {
    void success();
}
