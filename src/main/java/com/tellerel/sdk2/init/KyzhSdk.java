package com.tellerel.sdk2.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Application-level state of the Kyzh SDK: the application context its views are made with and
 * the SDK's own open activities, which a logout finishes.
 */
public class KyzhSdk {
    /**
     * Set once from init; holds the application context, so it outlives any activity that calls
     * init.
     */
    public static Context appContext;
    public static List<Activity> activities = new ArrayList<>();

    public static void init(Application application) {
        appContext = application;
    }
}
