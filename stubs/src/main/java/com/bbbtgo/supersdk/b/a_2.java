// Stand-in for the bbbtgo super SDK's application helper.
package com.bbbtgo.supersdk.b;

import android.app.Application;
import android.util.Log;

public class a_2 {
    public void a(Application application) {
        Log.d("chudian", "application " + application.getPackageName());
    }
}
