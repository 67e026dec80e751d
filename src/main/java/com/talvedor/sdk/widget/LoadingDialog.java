/*
 * Keeps at most one non-cancellable progress dialog in a static field, and closes any previous one
 * before showing the next.
 */
package com.talvedor.sdk.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one "please wait" dialog shown while a sign-in call runs.
 */
public class LoadingDialog {

    private static ProgressDialog dialog;

    public static void showLoading(Context context, String msg) {
        // Showing while another is up replaces it rather than stacking a second dialog.
        dismissLoading();
        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismissLoading() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // The field is cleared even when the dialog was already hidden, so a second call does
            // nothing.
            dialog = null;
        }
    }
}
