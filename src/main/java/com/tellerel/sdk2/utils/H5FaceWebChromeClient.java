/*
 * WebView chrome client for an H5 face-verification page. The page reports its result through
 * JavaScript alerts, which are passed to KyzhLib.faceListener before the host activity is closed.
 * File-chooser requests go to WBH5FaceVerifySDK together with the activity, and confirms are
 * accepted without showing a dialog.
 */
package com.tellerel.sdk2.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.listener.BaseListener;
import com.tellerel.sdk2.listener.KyzhFaceListener;

public class H5FaceWebChromeClient extends WebChromeClient {

    private static final String TAG = "H5FaceWebChromeClient";
    /**
     * Needed both to finish the page after an alert and to launch the file chooser.
     */
    private Activity activity;
    public H5FaceWebChromeClient(Activity activity) {
        super();
        this.activity=activity;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }


    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

        if (message != null) {

            Log.e(TAG, "onJsAlert: "+message+"----" +url);
            // Only this exact text counts as success; any other non-null message is passed to
            // error as it is.
            if (TextUtils.equals(message, "核验成功")) {
                KyzhFaceListener faceListener = KyzhLib.faceListener;
                if(faceListener!=null){
                    faceListener.success();
                }
                result.cancel();
            } else {
                KyzhFaceListener faceListener = KyzhLib.faceListener;
                if(faceListener!=null){
                    faceListener.error(message);
                    result.cancel();
                }
            }
        }
        // Runs for every alert, including one with a null message, so any alert ends the page.
        activity.finish();
        result.cancel();
        // Returning true tells the WebView the alert was handled, so it draws no dialog.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // Every confirm() call from the page gets true without any user input.
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }


    @Override
    public void onPermissionRequest(PermissionRequest request) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            request.grant(request.getResources());
            request.getOrigin();
        }
    }

    //input file 作用
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        WBH5FaceVerifySDK.getInstance().recordVideoForApi21(webView,filePathCallback,activity, fileChooserParams);
        // Returning true means this client owns filePathCallback, which is handed on to
        // WBH5FaceVerifySDK.
        return true;
    }

//input file 作用
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        // Uses the same path as the overload below, which ignores its capture argument.
        WBH5FaceVerifySDK.getInstance().recordVideoForApiBelow21(valueCallback,acceptType,activity);
    }


    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        WBH5FaceVerifySDK.getInstance().recordVideoForApiBelow21(valueCallback,acceptType,activity);
    }

}
