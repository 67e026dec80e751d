/*
 * Delivers a uid on success, or an error message through BaseListener.
 */
package com.tellerel.sdk2.listener;

public interface UserInfoListener extends BaseListener {
    void success(String uid);
}
