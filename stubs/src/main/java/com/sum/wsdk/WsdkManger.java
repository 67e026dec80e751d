// Stand-in for the wsdk helper library (activity life cycle and permission results).
package com.sum.wsdk;

import android.app.Activity;
import android.util.Log;

public class WsdkManger {
    private static WsdkManger instance;

    public static WsdkManger getInstance(Activity activity) {
        if (instance == null) {
            instance = new WsdkManger();
        }
        return instance;
    }

    public void onDestroy(Activity activity) {
        Log.d("wsdk", "onDestroy " + activity.getLocalClassName());
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            Log.d("wsdk", "permission " + requestCode + " " + permissions[i] + " = " + grantResults[i]);
        }
    }
}
