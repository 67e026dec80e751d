// Stand-in for the bbbtgo super SDK's application helper.
package com.bbbtgo.supersdk.b;

import android.app.Application;
import android.util.Log;

public class a_2 {
    private Application application;

    public void a(Application application) {
        this.application = application;
        Log.d("chudian", "application " + application.getPackageName());
    }
}
