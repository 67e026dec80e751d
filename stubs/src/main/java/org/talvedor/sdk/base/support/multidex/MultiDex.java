// Stand-in for the MultiDex support library (secondary dex install below API 21).
package org.talvedor.sdk.base.support.multidex;

import android.content.Context;
import android.util.Log;

public final class MultiDex {

    private MultiDex() {
    }

    /**
     * One class loader holds every class here, so there are no secondary dex files to install.
     */
    public static void install(Context context) {
        // Does nothing here; real MultiDex installs secondary dex files below API 21.
        Log.i("MultiDex", "install: all classes are in one class path, nothing to install");
    }
}
