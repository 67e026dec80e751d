package com.tellerel.sdk2.listener;

import com.tellerel.sdk2.beans.Service;

/**
 * Callback that delivers one Service object through getService().
 */
public interface ServiceListener {
    void getService(Service service);
}
