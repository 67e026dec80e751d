/*
 * Startup helpers for the SDK. They are all static and share state through AppConfig2 and the
 * h5Url field. initServerUrl sets AppConfig2.baseUrl, from a system property or from a config
 * service. It should run before the other requests, because ApiFactory.createApi reads that base
 * URL each time it is called. initSdk then checks the installed version code and a cached app
 * name, kept in SPUtils, against the server's update answer. Every result arrives asynchronously
 * through Retrofit callbacks run on the main thread, and each listener gets one call per request.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import app.sdk.core.config.AppConfig2;
import app.net.ApiFactory;
import app.net.ApiPaths;
import app.net.ApiService;

import okhttp3.OkHttpClient;

import com.tellerel.sdk2.beans.Author;
import com.tellerel.sdk2.beans.Code;
import com.tellerel.sdk2.beans.UpDataBean;
import com.tellerel.sdk2.listener.BooleanListener;
import com.tellerel.sdk2.listener.InitListener;
import com.tellerel.sdk2.listener.StringListener;
import com.tellerel.sdk2.utils.DialogUtils;
import com.tellerel.sdk2.utils.SPUtils;
import com.tellerel.sdk2.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 启动
 */
public class SdkBootstrap {
    /**
     * Only initSdk sets this, and only when the cached app name differs from the server's
     * app_name; otherwise it stays empty.
     */
    public static String h5Url = "";// H5地址
    /**
     * With the default true, initServerUrl makes no network call and uses the property or the
     * built-in address; false sends the author lookup to the config service.
     */
    public static boolean useMockServer = true;// true 时使用固定的服务器地址，false 时从配置接口获取

    /**
     * 获取版本号
     */
    public static String getVersionCode(Context context) {
        // Stays empty when the package lookup fails, so callers get an empty string rather than
        // null.
        String versionCode = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // From API 28 the long version code is read, which also carries the major-version
            // bits; older releases only have the int field, so versionCode 12 gives "12" either
            // way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = pi.getLongVersionCode() + "";
            } else {
                versionCode = pi.versionCode + "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Takes no listener; its only effects are on AppConfig2.serviceInfo and the
     * AppConfig2.initReady flag.
     */
    public static void fetchLuckDrawInfo() {
        ApiFactory.createApi().fetchMemberCode(ApiPaths.luckDrawPath, AppConfig2.appId, AppConfig2.memberId).enqueue(new Callback<Code<String>>() {
            @Override
            public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
                Code<String> result = response.body();
                if (result == null) {
                    return;
                }
                // Code 1 stores data and sets initReady; code 0 sets initReady without data; any
                // other code, like a null body, returns with initReady left unchanged.
                if (result.code == 1) {
                    AppConfig2.serviceInfo = result.data;
                } else if (result.code != 0) {
                    return;
                }
                // 加载状态
                AppConfig2.initReady = true;
            }

            @Override
            public void onFailure(Call<Code<String>> call, Throwable t) {
                // A transport or parsing failure still sets initReady, unlike an unexpected
                // response code.
                AppConfig2.initReady = true;
            }
        });
    }

    /**
     * 请求公告数据，结果通过 listener.token 返回
     */
    public static void loadAnnouncement(final Activity activity, final StringListener listener) {
        // The listener receives null on every failure path.
        ApiFactory.createApi().getAnnouncement(ApiPaths.announcementPath, AppConfig2.appId, AppConfig2.memberId).enqueue(new Callback<Code<String>>() {
            @Override
            public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
                Code<String> result = response.body();
                if (result == null) {
                    listener.token(null);
                    return;
                }
                // Only code 1 passes data on; for any other code result.message is shown through
                // ToastUtils before the listener gets null.
                if (result.code == 1) {
                    listener.token(result.data);
                } else {
                    ToastUtils.showL(activity, result.message);
                    listener.token(null);
                }
            }

            @Override
            public void onFailure(Call<Code<String>> call, Throwable t) {
                listener.token(null);
            }
        });
    }

    /**
     * 初始化SDK
     */
    public static void initSdk(final Context context, final InitListener listener) {
        // Both versions are read before the request, and the cached one is sent as the version
        // query, so on first launch the server receives an empty string.
        final String version = getVersionCode(context);
        final SPUtils prefs = new SPUtils(context);
        final String cacheVersion = prefs.getString(SPUtils.KYZH_VERSION, "");
        // 检查游戏是否更新
        ApiFactory.createApi().checkUpdate(ApiPaths.gameUpdatePath, AppConfig2.appId, AppConfig2.memberId, cacheVersion).enqueue(new Callback<UpDataBean>() {
            @Override
            public void onResponse(Call<UpDataBean> call, Response<UpDataBean> response) {
                // 请求结果返回为空
                UpDataBean upDataBean = response.body();
                if (upDataBean == null) {
                    listener.error();
                    return;
                }
                // 第一次启动app,缓存版本号
                if (TextUtils.isEmpty(cacheVersion)) {
                    prefs.putString(SPUtils.KYZH_VERSION, version);
                } else {
                    // 不是第一次启动app
                    if (!TextUtils.equals(version, cacheVersion)) {
                        // APP更新了，需要清除应用名称
                        prefs.putString(SPUtils.KYZH_APPNAME, "");
                        prefs.putString(SPUtils.KYZH_VERSION, version);
                    }
                }
                // An empty cached name is filled from app_name and ends in error(); a matching
                // name also ends in error(); only a mismatch sets h5Url and calls success(), so
                // the first response after a version change never reaches success().
                String packageName = prefs.getString(SPUtils.KYZH_APPNAME, "");
                if (TextUtils.isEmpty(packageName)) {
                    // 缓存应用名称
                    prefs.putString(SPUtils.KYZH_APPNAME, upDataBean.app_name);
                } else {
                    if (!TextUtils.equals(packageName, upDataBean.app_name)) {
                        // 应用名称与服务端不一致，使用H5地址
                        h5Url = upDataBean.aurl_h5;
                        listener.success();
                        return;
                    }
                }
                listener.error();
            }

            @Override
            public void onFailure(Call<UpDataBean> call, Throwable t) {
                // Transport failures and a null body both report through error(), with no detail
                // passed on.
                listener.error();
            }
        });
    }

    /**
     * 初始化服务器地址
     */
    public static void initServerUrl(final BooleanListener listener) {
        // This branch calls the listener synchronously on the calling thread, using the
        // kyzh.baseUrl property or the built-in default plus a fixed package name.
        if (useMockServer) {
            AppConfig2.baseUrl = System.getProperty("kyzh.baseUrl", "https://api.sdk-host.example");
            AppConfig2.appAndroid = "com.example.gamebox";// APP的包名
            DialogUtils.dismissLoadingDialog();
            listener.result(true);
        } else {
            // A separate client is built because the config host is not AppConfig2.baseUrl; it has
            // the same trust manager, hostname check and 60-second timeouts as
            // ApiFactory.createApi.
            OkHttpClient okHttpClient = new OkHttpClient.Builder().sslSocketFactory(ApiFactory.createSslSocketFactory(), new ApiFactory.PlatformTrustManager())
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                        }
                    })
                    // 请求超时时间
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
            // loginAuthor's fixed path "api/login.php" resolves against this config base URL,
            // which the kyzh.configUrl property can override.
            new Retrofit.Builder().baseUrl(System.getProperty("kyzh.configUrl", "https://db.config-host.example/"))
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(ApiFactory.MAIN_THREAD)
                    .build().create(ApiService.class)
                    .loginAuthor(AppConfig2.authorId)
                    .enqueue(new Callback<Author>() {
                        @Override
                        public void onResponse(Call<Author> call, Response<Author> response) {
                            // 停止加载ProgressBar
                            DialogUtils.dismissLoadingDialog();
                            // The loading dialog is dismissed before the listener runs, on both
                            // the response and the failure path.
                            Author bean = response.body();
                            if (bean == null) {
                                listener.result(false);
                                return;
                            }
                            // Only code 1 replaces baseUrl and appAndroid; any other code or a
                            // null body leaves both unchanged and reports false.
                            if (bean.code == 1) {
                                AppConfig2.baseUrl = bean.url;
                                AppConfig2.appAndroid = bean.app_android;
                                listener.result(true);
                            } else {
                                listener.result(false);
                            }
                        }

                        @Override
                        public void onFailure(Call<Author> call, Throwable t) {
                            // 停止加载ProgressBar
                            DialogUtils.dismissLoadingDialog();
                            listener.result(false);
                        }
                    });
        }
    }
}
