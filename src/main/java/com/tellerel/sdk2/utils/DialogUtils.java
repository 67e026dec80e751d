package com.tellerel.sdk2.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.tellerel.sdk2.listener.EmptyListener;

/**
 * SDK 弹窗
 */
public class DialogUtils {
    private static ProgressDialog loadingDialog;

    /** 显示加载框, 同时只有一个 */
    public static void loadingStart(Context context, String message) {
        dismissLoadingDialog();
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage(message);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public static void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /** 请求异常提示, 点确定后通知listener(可为null) */
    public static void showExceptionDialog(Activity activity, String title, String message, final EmptyListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> {
                    if (listener != null) listener.notice();
                })
                .show();
    }

    /** 礼包码, 可复制 */
    public static void showGiftDialog(final Activity activity, final String giftCode) {
        new AlertDialog.Builder(activity)
                .setTitle("领取成功")
                .setMessage("礼包码: " + giftCode)
                .setPositiveButton("复制", (dialog, which) -> {
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("gift", giftCode));
                    ToastUtils.showL(activity, "已复制礼包码");
                })
                .show();
    }
}
