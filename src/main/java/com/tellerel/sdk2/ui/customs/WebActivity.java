/*
 * Activity that shows a URL in a WebView under a titled header, in one of two modes chosen by the
 * "type" extra. Ordinary mode enables JavaScript, turns page alerts into toasts or a logout, hands
 * certain link schemes to outside apps and reloads other links with a Referer header. Face mode
 * first checks camera, audio, storage and phone-state permissions on API 23 and later, asking for
 * them if needed. Once granted, it lets the face verification SDK configure the WebView and
 * receive activity results. Logout clears the global and stored credentials and either notifies
 * the registered listener or ends the process.
 */
package com.tellerel.sdk2.ui.customs;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.sdk.core.config.AppConfig2;
import internal.core.base.common.DataCache;

import com.tellerel.sdk2.base.KyzhBaseActivity;
import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.init.KyzhSdk;
import com.tellerel.sdk2.utils.CPResourceUtil;
import com.tellerel.sdk2.utils.H5FaceWebChromeClient;
import com.tellerel.sdk2.utils.SPUtils;
import com.tellerel.sdk2.utils.ToastUtils;
import com.tellerel.sdk2.utils.WBH5FaceVerifySDK;
import com.tellerel.sdk2.weight.TitleView;

import java.util.HashMap;
import java.util.Map;

public class WebActivity extends KyzhBaseActivity {

    /**
     * Starts as the "url" extra; in ordinary mode it is overwritten with each link the WebView
     * intercepts.
     */
    public String url;
    public WebView webView;
    public int pageType;//0=正常 1=人脸
    /**
     * Kept so onPermissionError can dismiss the rationale dialog if it is still showing.
     */
    public AlertDialog permissionDialog;
    public AlertDialog.Builder builder = null;

    /**
     * Puts no "type" extra, so pageType falls back to 0 and ordinary mode is used.
     */
    public static void launch(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Sets "type" to 1, which selects the face verification path in onCreate.
     */
    public static void launchWithType(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(CPResourceUtil.getLayoutId("kyzh_activity_web"));
        TitleView titleView = findViewById(CPResourceUtil.getId("titleView"));
        String title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        pageType = getIntent().getIntExtra("type", 0);
        titleView.setText(title);

        webView = findViewById(CPResourceUtil.getId("webview"));

        // Any value other than 0 takes the face path.
        if (pageType == 0) {
            setupWebViewSettings();
        } else {
            // Below API 23, permissions are granted at install time, so the page is loaded without
            // a runtime check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkAndRequestPermissions();
            } else {
                loadFacePage();
            }
        }


    }

    /**
     * The face page loads at once only if all four permissions are held. Otherwise, if the system
     * says a rationale is due for any of them, a dialog explains the need and its positive button
     * makes the request. If not, the request is made directly. Either request uses code 12, which
     * onRequestPermissionsResult matches.
     */
    public final void checkAndRequestPermissions() {
        Log.e("BrowserActivity", "askForPermission()");
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            Log.e("BrowserActivity", "checkSelfPermission is granted");
            loadFacePage();
        } else {
            Log.e("BrowserActivity", "checkSelfPermission is not granted");
            boolean shouldShowCameraRationale =
                    ActivityCompat.shouldShowRequestPermissionRationale(WebActivity.this, Manifest.permission.CAMERA);
            boolean shouldShowAudioRationale =
                    ActivityCompat.shouldShowRequestPermissionRationale(WebActivity.this, Manifest.permission.RECORD_AUDIO);
            boolean shouldShowStorageRationale =
                    ActivityCompat.shouldShowRequestPermissionRationale(WebActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean shouldShowPhoneStateRationale =
                    ActivityCompat.shouldShowRequestPermissionRationale(WebActivity.this, Manifest.permission.READ_PHONE_STATE);
            if (shouldShowCameraRationale || shouldShowAudioRationale
                    || shouldShowStorageRationale || shouldShowPhoneStateRationale) {

                // The builder is created once and reused; the setters below replace title, message
                // and buttons, so repeated calls show the same dialog.
                if (builder == null) {
                    Log.e("BrowserActivity", "shouldShowRequestPermissionRationale is true");
                    builder = new AlertDialog.Builder(this);
                }
                builder.setTitle("温馨提示")
                        .setMessage("完成H5刷脸需要相应权限哦")
                        .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        , Manifest.permission.READ_PHONE_STATE};
                                ActivityCompat.requestPermissions(WebActivity.this, permissions,
                                        12);
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // Declining closes the activity, since the face page cannot run
                                // without these permissions.
                                if (!WebActivity.this.isFinishing()) {
                                    finish();
                                }
                            }
                        });
                permissionDialog = builder.show();
            } else {
                Log.e("BrowserActivity", "shouldShowRequestPermissionRationale is false");
                String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.READ_PHONE_STATE};
                ActivityCompat.requestPermissions(WebActivity.this, permissions,
                        12);
            }

        }

    }

    public final void onPermissionError() {
        Log.e("BrowserActivity", "askPermissionError: ");
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        if (!WebActivity.this.isFinishing()) {
            finish();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // The indexes follow the order of the requested array: camera, audio, storage, phone
        // state. An empty result array skips both branches, leaving the activity open with nothing
        // loaded.
        if (requestCode == 12) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("BrowserActivity", "checkSelfPermission is granted1111");
                    loadFacePage();
                } else {
                    onPermissionError();
                }
            }
        }


    }

    /* 加载刷脸链接 */
    public final void loadFacePage() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("BrowserActivity", "onPageFinished():" + url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String originUrl = view.getUrl();
                Log.e("BrowserActivity", "shouldOverrideUrlLoading():" + originUrl);

                // Defers to the default, so the WebView loads the link itself.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        webView.setWebChromeClient(new H5FaceWebChromeClient(WebActivity.this));
        /* 配置webview */
        WBH5FaceVerifySDK.getInstance().setWebViewSettings(webView, getApplicationContext());
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and closes the activity only when there is nothing
        // to go back to.
        if (webView.canGoBack())
            webView.goBack();
        else
            finish();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is logged and then forwarded, whatever its request code.
        Log.e("BrowserActivity", "onActivityResult" + (data != null ? data.getDataString() : null) + "---" + "onActivityResult--" + requestCode + "---" + "onActivityResult--" + resultCode);
        /* 将resultCode回传给sdk以解析结果 */
        WBH5FaceVerifySDK.getInstance().receiveH5FaceVerifyResult(requestCode, resultCode, data);
    }

    /**
     * Ordinary mode. The settings are applied before loadUrl, and both clients are attached right
     * after it.
     */
    public final void setupWebViewSettings() {
        WebSettings settings = webView.getSettings();
        // 启用JavaScript
        settings.setJavaScriptEnabled(true);
        // 允许访问文件
        settings.setAllowFileAccess(true);
        // 设置支持缩放
        settings.setBuiltInZoomControls(true);
        // 不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 让JavaScript自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

                // A null message only dismisses the alert.
                if (message == null) {
                    result.cancel();
                    return true;
                }
                // Exact text match: only this message logs the user out, and logout(null) takes
                // the success branch. Any other text becomes a long toast.
                if (TextUtils.equals(message, "注销成功")) {
                    logout(null);
                } else {
                    ToastUtils.showL(WebActivity.this, message);
                }

                // Cancelling completes the JsResult so the page script continues; returning true
                // suppresses the WebView's own alert dialog.
                result.cancel();

                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Mixed content stays refused on later pages; the current page is not loaded,
                    // because the handler is then cancelled.
                    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                }
                // Cancelling refuses the certificate error, so the page that raised it is not
                // shown.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    url = webResourceRequest.getUrl().toString();
                }
                try {
                    // Links with these schemes go to an outside app through ACTION_VIEW. If no app
                    // can handle one, startActivity throws, the catch returns false and the
                    // WebView handles the link itself.
                    if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("alipay://")
                            || url.startsWith("mailto:") || url.startsWith("tel:")//几种scheme开头的地址
                    ) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }
                // Every other link is loaded again by hand with a Referer header from AppConfig2.
                // Returning true stops the WebView from also loading it without the header.
                Map<String, String> header = new HashMap<>();
                header.put("Referer", AppConfig2.referer);
                webView.loadUrl(url, header);
                return true;
            }

        });
    }

    /**
     * A null or empty msg means a successful logout, and any other text is an error. With a
     * listener, success clears the token, user id and session id in AppConfig2, the stored token
     * and uid, and DataCache. It then calls success and finishes the tracked SDK activities; an
     * error goes to listener.error. Without a listener, an error is shown as a toast, while
     * success clears the same state and then ends the whole process.
     */
    public final void logout(String msg) {
        if (KyzhLib.logoutListener != null) {
            if (TextUtils.isEmpty(msg)) {
                AppConfig2.token = "";
                AppConfig2.userId = "";
                AppConfig2.sessionId = "";
                SPUtils spUtils = new SPUtils(this);
                spUtils.putString(SPUtils.KYZH_PRE_TOKEN, "");
                spUtils.putString(SPUtils.KYZH_UID, "");
                DataCache.getInstance().clear();
                KyzhLib.logoutListener.success();
                try {
                    // An exception while finishing stops the loop and is swallowed; success has
                    // already been reported by then.
                    for (int i = 0; i < KyzhSdk.activities.size(); i++) {
                        KyzhSdk.activities.get(i).finish();
                    }
                } catch (Exception e) {

                }

            } else {
                KyzhLib.logoutListener.error(msg);
            }


        } else {
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showL(this, msg);
            } else {
                AppConfig2.token = "";
                AppConfig2.userId = "";
                AppConfig2.sessionId = "";
                SPUtils spUtils = new SPUtils(this);
                spUtils.putString(SPUtils.KYZH_PRE_TOKEN, "");
                spUtils.putString(SPUtils.KYZH_UID, "");
                DataCache.getInstance().clear();
                // finishAffinity closes this task's activities, and System.exit(0) then ends the
                // process.
                this.finishAffinity();
                System.exit(0);
            }


        }

    }

}
