/*
 * Builds the SDK's alert and progress dialogs and chains the steps that follow a login.
 * Verification success in showVerify opens showChangeNumDialog; picking an entry there logs in by
 * uid, reports token and uid to KyzhLib.accountListener and finishes the login activity. The guest
 * dialog hands the generated credentials to a password login. A single ProgressDialog is held in a
 * static field, so loadingStart and dismissLoadingDialog act on the same dialog wherever they are
 * called from.
 */
package com.tellerel.sdk2.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.tellerel.sdk2.beans.AccountLogin;
import com.tellerel.sdk2.beans.SmallInfo;
import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.listener.EmptyListener;
import com.tellerel.sdk2.listener.GuestLoginListener;
import com.tellerel.sdk2.listener.SmallListListener;

import java.util.ArrayList;

import app.login.AccountApi;
import app.login.AccountLoginHelper;
import app.sdk.core.config.AppConfig2;

/**
 * SDK 弹窗
 */
public class DialogUtils {
    /**
     * The loading dialog now open, or null; it is static so that a later dismiss from any caller
     * can find it.
     */
    private static ProgressDialog loadingDialog;

    /** 游客账号: 显示账号密码, 进入游戏时用它登录 */
    public static void showGuestLoginView(final Activity activity, final AccountLogin data, final GuestLoginListener listener) {
        // The dialog cannot be cancelled, so the guest leaves only through the button, which logs
        // in with the user name and password just shown.
        new AlertDialog.Builder(activity)
                .setTitle("游客账号")
                .setMessage("账号: " + data.user_name + "\n密码: " + data.passwd + "\n请牢记您的账号密码")
                .setCancelable(false)
                .setPositiveButton("进入游戏", (dialog, which) ->
                        AccountLoginHelper.loginByPassword(activity, data.user_name, data.passwd, success -> {
                            // The boolean from the password login becomes success() or an error
                            // with a fixed message.
                            if (success) listener.success();
                            else listener.error("登录失败");
                        }))
                .show();
    }

    /** 实名认证, 通过后选择小号; 取消则登录失败 */
    public static void showVerify(final Activity activity, final String userName, final int smallNum) {
        // Inflated with a null parent; the name and ID card fields are read only when submit is
        // pressed.
        View view = LayoutInflater.from(activity).inflate(CPResourceUtil.getLayoutId("kyzh_dialog_verify"), null);
        final EditText name = view.findViewById(CPResourceUtil.getId("kyzh_verify_name"));
        final EditText idCard = view.findViewById(CPResourceUtil.getId("kyzh_verify_id_card"));
        // show() has to run before getButton, which returns the button only once the dialog is
        // shown; the null listener is replaced right after.
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("实名认证")
                .setView(view)
                .setCancelable(false)
                .setNegativeButton("取消", (d, which) -> {
                    // Cancelling reports an error to the game and finishes the activity that
                    // showed the dialog, which ends the login.
                    KyzhLib.accountListener.error("未完成实名认证");
                    activity.finish();
                })
                .setPositiveButton("提交", null)
                .show();
        // 认证失败时弹窗不关闭
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v ->
                AccountApi.verifyRealName(activity, name.getText().toString().trim(), idCard.getText().toString().trim(), () -> {
                    // Runs only on the verification success callback: the form closes and the
                    // small-account choice opens with the same user name and count.
                    dialog.dismiss();
                    showChangeNumDialog(activity, userName, smallNum);
                }));
    }

    /** 选择小号, 以小号登录后结束登录页 */
    public static void showChangeNumDialog(final Activity activity, final String userName, final int smallNum) {
        // The dialog is built inside the list callback, so nothing appears until the list has
        // arrived.
        AccountApi.loadSmallList(activity, new SmallListListener<ArrayList<SmallInfo>>() {
            @Override
            public void getList(final ArrayList<SmallInfo> list) {
                // A null or empty list reports an error and shows no dialog; the login activity is
                // not finished here.
                if (list == null || list.isEmpty()) {
                    KyzhLib.accountListener.error("获取小号列表失败");
                    return;
                }
                // Labels are the nicknames in list order, so a tapped row index also indexes list.
                String[] names = new String[list.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = list.get(i).nickname;
                }
                new AlertDialog.Builder(activity)
                        .setTitle(userName + " 选择小号(" + smallNum + ")")
                        .setCancelable(false)
                        .setItems(names, (dialog, which) ->
                                AccountLoginHelper.loginByUid(activity, list.get(which).uid, success -> {
                                    if (success) {
                                        // Token and uid are read from AppConfig2 at this point,
                                        // after the uid login has reported success.
                                        KyzhLib.accountListener.success(AppConfig2.token, AppConfig2.uid);
                                        activity.finish();
                                    } else {
                                        KyzhLib.accountListener.error("登录失败");
                                    }
                                }))
                        .show();
            }
        });
    }

    /** 显示加载框, 同时只有一个 */
    public static void loadingStart(Context context, String message) {
        // Any earlier dialog is dismissed first, so at most one loading dialog opened through this
        // class is on screen.
        dismissLoadingDialog();
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage(message);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public static void dismissLoadingDialog() {
        // Does nothing when no dialog is held; clearing the field makes a second call do nothing
        // as well.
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
                    // The null check lets callers pass no listener; the dialog closes either way.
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
                    // The code is copied as plain text labelled gift, then a long toast confirms
                    // it.
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("gift", giftCode));
                    ToastUtils.showL(activity, "已复制礼包码");
                })
                .show();
    }
}
