/*
 * Callback for a face verification result that adds a no-argument success.
 */
package com.tellerel.sdk2.listener;

public interface KyzhFaceListener extends BaseListener {
    void success();
}
