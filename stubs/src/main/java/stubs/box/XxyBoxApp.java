// Stands in for the XXY box app: it answers the link xxybox://login/auth with the session of the account signed in
// to the box (setting xxy.boxAccount) on the XXY server (setting xxy.baseUrl), sent back as the broadcast
// xxy.com.box.login.auth.
package stubs.box;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class XxyBoxApp {

    private XxyBoxApp() {
    }

    /** Whether the intent is the box's sign-in link. */
    public static boolean answers(Intent intent) {
        Uri link = intent.getData();
        return link != null && "xxybox".equals(link.getScheme()) && "login".equals(link.getHost());
    }

    /** Signs the box's account in to the game on the server and sends its session to the game, as the box does. */
    public static void open(Context context, Intent intent) {
        Uri link = intent.getData();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Intent answer = new Intent("xxy.com.box.login.auth");
            try {
                FormBody form = new FormBody.Builder().add("account", System.getProperty("xxy.boxAccount", "boxplayer"))
                        .add("type", "box").add("appId", String.valueOf(link.getQueryParameter("appId"))).build();
                Request request = new Request.Builder().url(System.getProperty("xxy.baseUrl") + "user/thirdLogin").post(form).build();
                JsonObject reply = JsonParser.parseString(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject();
                if (reply.get("code").getAsInt() != 200) {
                    throw new IOException(reply.get("msg").getAsString());
                }
                JsonObject user = reply.getAsJsonObject("data");
                answer.putExtra("code", 1).putExtra("account", user.get("account").getAsString())
                        .putExtra("token", user.get("token").getAsString()).putExtra("uid", user.get("uid").getAsString())
                        .putExtra("nickName", user.get("nickName").getAsString())
                        .putExtra("isFcm", user.get("fcmTwo").getAsInt() == 1);
            } catch (IOException | RuntimeException e) {
                answer.putExtra("code", 3); // the box could not sign in
            }
            main.post(() -> context.sendBroadcast(answer));
        }).start();
    }
}
