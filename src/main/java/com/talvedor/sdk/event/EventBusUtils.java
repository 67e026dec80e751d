/*
 * Routes SDK events through EventBus's default instance; register checks isRegistered first,
 * because EventBus throws when the same subscriber registers twice.
 */
package com.talvedor.sdk.event;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void sendEvent(EventBusEvent<?> event) {
        EventBus.getDefault().post(event);
    }
}
