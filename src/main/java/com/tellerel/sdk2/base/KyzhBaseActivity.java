package com.tellerel.sdk2.base;

import android.app.Activity;
import android.os.Bundle;

import com.tellerel.sdk2.init.KyzhSdk;

/**
 * Base of the SDK's own screens: each stays in KyzhSdk.activities while it is open, so a logout
 * can finish them all.
 */
public class KyzhBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added in onCreate and removed in onDestroy, so the list holds only screens not yet
        // destroyed.
        KyzhSdk.activities.add(this);
    }

    @Override
    protected void onDestroy() {
        KyzhSdk.activities.remove(this);
        super.onDestroy();
    }
}
