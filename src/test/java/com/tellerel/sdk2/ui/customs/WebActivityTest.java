/*
 * Opens WebActivity through its two launch helpers from a plain game activity, either as a normal
 * page or as a face-verification page that first needs four permissions. The tests read the
 * WebView through its Robolectric shadow and call the WebViewClient and WebChromeClient directly
 * to check URL overrides, back navigation, SSL errors, the file chooser and JS alerts. Alerts are
 * how the page ends a session or reports a face result: they reach the logout or face listener in
 * KyzhLib, or become a toast when no listener is set. Static fields in AppConfig2 and KyzhLib are
 * shared between tests, so each test sets what it needs before opening the screen.
 */
package com.tellerel.sdk2.ui.customs;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.listener.KyzhFaceListener;
import com.tellerel.sdk2.listener.LogoutListener;
import com.tellerel.sdk2.utils.CPResourceUtil;
import com.tellerel.sdk2.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.security.Permission;
import java.util.Map;

import app.sdk.core.config.AppConfig2;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * The same loopback URL serves as the start page and as the origin of every simulated alert.
     */
    private static final String URL = "http://127.0.0.1/page";
    /**
     * assertArrayEquals compares element by element, so the order here must match the order in
     * which the activity requests the permissions.
     */
    private static final String[] FACE_PERMISSIONS = {CAMERA, RECORD_AUDIO, WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE};
    /**
     * Set by the logout and face listeners: "success", or the error message they receive.
     */
    private String told;

    @Test
    public void plainPageSendsTheRefererAndHandsPaySchemesOut() {
        // Set before opening so that loads made by URL overrides carry this Referer header.
        AppConfig2.referer = "https://game.example/";
        WebActivity activity = open(false).setup().get();
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals(URL, web.getLastLoadedUrl());
        assertEquals("用户中心", ((TextView) activity.findViewById(CPResourceUtil.getId("titleView"))).getText().toString());

        WebViewClient client = web.getWebViewClient();
        // An http link returns true and is loaded by the activity itself, with the Referer header
        // added, rather than left to the WebView.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, request("http://127.0.0.1/next")));
        assertEquals("http://127.0.0.1/next", web.getLastLoadedUrl());
        assertEquals("https://game.example/", web.getLastAdditionalHttpHeaders().get("Referer"));
        // Two history entries let the WebView go back, so back calls goBack once and does not
        // finish the activity.
        web.pushEntryToHistory(URL);
        web.pushEntryToHistory("http://127.0.0.1/next");
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // Links that are not http, such as the pay scheme and tel:, are handed out as ACTION_VIEW
        // intents that carry the full URL.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, request("alipays://platformapi/startapp?x=1")));
        Intent out = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("alipays://platformapi/startapp?x=1", out.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, request("tel:10086")));
        assertEquals("tel:10086", shadowOf(activity).getNextStartedActivity().getDataString());

        // The handler is an empty subclass; the test checks only that an untrusted-certificate
        // error does not switch the settings to always allow mixed content.
        client.onReceivedSslError(activity.webView, new SslErrorHandler() {}, new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, URL));
        assertNotEquals(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW, activity.webView.getSettings().getMixedContentMode());
    }

    @Test
    public void cancellationAlertEndsTheSessionAndTellsTheLogoutListener() {
        KyzhLib.logoutListener = new LogoutListener() {
            public void success() {
                told = "success";
            }

            public void error(String message) {
                told = message;
            }
        };
        AppConfig2.token = "token";
        WebActivity activity = open(false).setup().get();
        // The uid is saved after opening so that the cancellation alert finds something to clear.
        new SPUtils(activity).putString(SPUtils.KYZH_UID, "uid");
        // The cancellation message calls the logout listener's success, empties the token and the
        // saved uid, and finishes the activity.
        alert(activity, "注销成功");
        assertEquals("success", told);
        assertEquals("", AppConfig2.token);
        assertEquals("", new SPUtils(activity).getString(SPUtils.KYZH_UID, null));
        assertTrue(activity.isFinishing());
    }

    @Test
    @SuppressWarnings("removal")
    public void withoutListenerAlertsAreToastsAndTheCancellationExits() {
        KyzhLib.logoutListener = null;
        AppConfig2.token = "token";
        WebActivity activity = open(false).setup().get();
        // With no listener, any other alert only shows a toast and leaves the token in place.
        alert(activity, "领取成功");
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals("token", AppConfig2.token);

        // Without a listener, the cancellation alert calls System.exit; this manager turns
        // checkExit into a SecurityException carrying the status, and its empty checkPermission
        // lets every other check pass, including the later reset to null. The "removal" warning is
        // suppressed because SecurityManager is deprecated for removal.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            alert(activity, "注销成功");
            fail("the process did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Resetting in finally keeps later tests from running under the exit-blocking manager.
            System.setSecurityManager(null);
        }
        // The exception stopped the alert handler at its exit call, so the token was emptied and
        // finish was called before that point.
        assertEquals("", AppConfig2.token);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void facePageAsksForFourPermissionsLoadsAfterGrantAndReportsSuccess() {
        WebActivity activity = open(true).setup().get();
        // No permission is granted by default, so opening the screen requests all four with
        // request code 12.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(12, asked.requestCode);
        assertArrayEquals(FACE_PERMISSIONS, asked.requestedPermissions);
        ShadowWebView web = shadowOf(activity.webView);
        // Nothing loads until the permission result arrives.
        assertNull(web.getLastLoadedUrl());

        // A new int[4] holds four zeros, and 0 is PERMISSION_GRANTED, so every permission counts
        // as granted and the page loads inside this call.
        activity.onRequestPermissionsResult(12, asked.requestedPermissions, new int[4]);
        assertEquals(URL, web.getLastLoadedUrl());

        // the page's file input records a video and gets it back
        Uri[][] picked = {null};
        // The one-element array lets the lambda hand back the URIs, since a lambda cannot assign a
        // local variable.
        web.getWebChromeClient().onShowFileChooser(activity.webView, uris -> picked[0] = uris, null);
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        Uri video = Uri.parse("content://media/external/video/1");
        // Returning RESULT_OK with a data URI passes exactly that URI, as a one-element array, to
        // the page's callback.
        activity.onActivityResult(capture.requestCode, Activity.RESULT_OK, new Intent().setData(video));
        assertArrayEquals(new Uri[]{video}, picked[0]);

        listenForFace();
        // On the face page, a success message goes to the face listener's success method and
        // finishes the activity.
        alert(activity, "核验成功");
        assertEquals("success", told);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void facePageWithPermissionsLoadsAtOnceAndReportsFailure() {
        // With all four permissions granted before opening, nothing is requested and the page
        // loads at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FACE_PERMISSIONS);
        WebActivity activity = open(true).setup().get();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(URL, shadowOf(activity.webView).getLastLoadedUrl());
        listenForFace();
        // Any other message goes to the face listener's error method unchanged.
        alert(activity, "人脸不匹配");
        assertEquals("人脸不匹配", told);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void facePageClosesWhenPermissionsAreRefused() {
        // A rationale for CAMERA makes the activity show a dialog first; its positive button sends
        // the request, and idling the looper runs the work that was posted.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        WebActivity activity = open(true).setup().get();
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(activity.isFinishing());

        // One -1 (PERMISSION_DENIED) among the four results is enough to finish the activity
        // without loading the page.
        activity.onRequestPermissionsResult(12, FACE_PERMISSIONS, new int[]{0, -1, 0, 0});
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity.webView).getLastLoadedUrl());
    }

    /** Opens the screen as the SDK does, from the game's activity. */
    private static ActivityController<WebActivity> open(boolean face) {
        // The game activity calls the launch helper, and the intent it started is used to build
        // WebActivity, so the extras are exactly the ones the helper set.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        if (face) {
            WebActivity.launchWithType(game, "实名认证", URL);
        } else {
            WebActivity.launch(game, "用户中心", URL);
        }
        return Robolectric.buildActivity(WebActivity.class, shadowOf(game).getNextStartedActivity());
    }

    private void listenForFace() {
        KyzhLib.faceListener = new KyzhFaceListener() {
            public void success() {
                told = "success";
            }

            public void error(String message) {
                told = message;
            }
        };
    }

    private static void alert(WebActivity activity, String message) {
        // A no-op JsResult is enough here, because the test checks only the activity's reaction to
        // the alert text.
        shadowOf(activity.webView).getWebChromeClient().onJsAlert(activity.webView, URL, message, new JsResult(result -> {
        }));
    }

    private static WebResourceRequest request(String url) {
        // A main-frame GET with a user gesture; getRequestHeaders returns null.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return null;
            }
        };
    }
}
