/*
 * Callback with no data; DialogUtils calls it when an exception dialog is confirmed.
 */
package com.tellerel.sdk2.listener;

public interface EmptyListener {
    void notice();
}
