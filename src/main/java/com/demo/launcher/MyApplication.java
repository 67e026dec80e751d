/*
 * Forwards process startup, memory and configuration events to PolyGameSdk. attachBaseContext runs
 * first: it installs MultiDex below Lollipop, resolves the current process name and hands the
 * contexts to the SDK in every process. The other callbacks forward only when that name equals the
 * package name.
 */
package com.demo.launcher;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

import org.talvedor.sdk.base.support.multidex.MultiDex;
import org.talvedor.sdk.poly.PolyGameSdk;

public class MyApplication extends Application {
    /**
     * Set in attachBaseContext, which runs before onCreate; it may be null.
     */
    private String processName;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Lollipop and later load multiple dex files natively, so MultiDex is only needed on older
        // versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            MultiDex.install(this);
        }

        int pid = android.os.Process.myPid();

        processName = processNameOf(pid);

        Log.d("MyApplication", "Application app = " + processName);

        PolyGameSdk.getInstance().attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The main process is named exactly after the package; any other name, or a null
        // processName, yields false.
        boolean isMainProcess = getPackageName().equals(processName);
        if (isMainProcess) {
            PolyGameSdk.getInstance().onCreateApplication(this);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        boolean isMainProcess = getPackageName().equals(processName);
        if (isMainProcess) {
            PolyGameSdk.getInstance().onTrimMemory(level);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        boolean isMainProcess = getPackageName().equals(processName);
        if (isMainProcess) {
            PolyGameSdk.getInstance().onLowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isMainProcess = getPackageName().equals(processName);
        if (isMainProcess) {
            PolyGameSdk.getInstance().onConfigurationChanged(newConfig);
        }
    }

    /**
     * Scans running processes for the given pid. getApplicationInfo treats the process name as a
     * package name, so for a secondary process it throws, the catch skips the entry and null is
     * returned.
     */
    private String processNameOf(int pid) {
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator();
        PackageManager pm = this.getPackageManager();
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = iterator.next();
            try {
                if (info.pid == pid) {
                    pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
                    return info.processName;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }
}
