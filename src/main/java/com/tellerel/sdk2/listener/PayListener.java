/*
 * Payment result: a result string on success, or a message on error.
 */
package com.tellerel.sdk2.listener;

public interface PayListener extends BaseListener {
    void success(String result);
}
