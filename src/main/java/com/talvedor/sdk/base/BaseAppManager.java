package com.talvedor.sdk.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK screens now open, so that exit can close them all.
 */
public class BaseAppManager {

    private static final BaseAppManager INSTANCE = new BaseAppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static BaseAppManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every open SDK screen. */
    public void clear() {
        // The loop runs over a copy because finishing a screen may lead back into removeActivity
        // and change the list.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // The list is emptied at once, without waiting for each onDestroy.
        activities.clear();
    }
}
