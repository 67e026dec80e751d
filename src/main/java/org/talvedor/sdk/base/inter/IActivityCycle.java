/*
 * Optional lifecycle hooks for adapters. PolyGameSdk checks for them with instanceof and forwards
 * each event with its stored Activity; it skips the event while it has no Activity.
 */
package org.talvedor.sdk.base.inter;

import android.app.Activity;
import android.content.Intent;

/**
 * 需要 Activity 生命周期的渠道实现此接口（onDestroy 在 CommonInterface 中）。
 */
public interface IActivityCycle {

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);
}
