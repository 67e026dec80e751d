// Stand-in for the tellerel game SDK's application helper (attachBaseContext hook).
package com.tellerel.gamesdk.b.b;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(Application application, Context base, boolean debug) {
        if (debug) {
            Log.d("tellerel-gamesdk", "attached " + application.getClass().getName());
        }
    }
}
