/*
 * A single shared instance sets up a WebView for the verification page and answers the page's
 * file-chooser requests with a video from the camera. Each request first answers any pending
 * callback with null, stores the new one (array form from API 21, single Uri form below) and
 * starts ACTION_VIDEO_CAPTURE for a result. The host activity has to pass its results to
 * receiveH5FaceVerifyResult, which hands the video Uri, or null, to the page. deliver clears both
 * callbacks after each answer, so a callback gets one value.
 */
package com.tellerel.sdk2.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Runs the H5 face verification page in a WebView: its settings, and the video the page asks for
 * through a file input, recorded by the camera app and handed back to the page.
 */
public class WBH5FaceVerifySDK {
    /**
     * The request code checked in receiveH5FaceVerifyResult; results with any other code are left
     * to the caller.
     */
    public static final int VIDEO_REQUEST = 0x11;
    private static WBH5FaceVerifySDK instance;
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessages;

    /**
     * synchronized so that two threads cannot both create an instance.
     */
    public static synchronized WBH5FaceVerifySDK getInstance() {
        if (instance == null) {
            instance = new WBH5FaceVerifySDK();
        }
        return instance;
    }

    public void setWebViewSettings(WebView webView, Context context) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Lets an https page load http content.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // WebView remote debugging, which applies to the whole app, is on only when the app is
        // built debuggable.
        WebView.setWebContentsDebuggingEnabled((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    public void recordVideoForApi21(WebView webView, ValueCallback<Uri[]> callback, Activity activity,
                                    WebChromeClient.FileChooserParams params) {
        // A request still pending is answered with null first, so the page's earlier chooser does
        // not wait forever.
        deliver(null);
        uploadMessages = callback;
        recordVideo(activity);
    }

    public void recordVideoForApiBelow21(ValueCallback<Uri> callback, String acceptType, Activity activity) {
        deliver(null);
        uploadMessage = callback;
        recordVideo(activity);
    }

    /**
     * Hands the recorded video (null when cancelled) to the page; false for another request.
     */
    public boolean receiveH5FaceVerifyResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != VIDEO_REQUEST) {
            return false;
        }
        // A cancel or missing data gives null, which the page sees as no file chosen.
        deliver(resultCode == Activity.RESULT_OK && data != null ? data.getData() : null);
        return true;
    }

    private void recordVideo(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // The value 1 asks camera apps that read this extra for the front camera.
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        try {
            activity.startActivityForResult(intent, VIDEO_REQUEST);
        } catch (ActivityNotFoundException e) {
            // With no app to take the video, the callback is answered at once with null.
            deliver(null);
        }
    }

    private void deliver(Uri uri) {
        if (uploadMessages != null) {
            // The array callback gets null, not an empty array, when there is no video.
            uploadMessages.onReceiveValue(uri == null ? null : new Uri[]{uri});
        }
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(uri);
        }
        uploadMessages = null;
        uploadMessage = null;
    }
}
