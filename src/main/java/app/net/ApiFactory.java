/*
 * Builds Retrofit ApiService instances over OkHttp, using TLS with the platform's default trust
 * store and the default hostname verifier. Each createApi call makes a fresh client and Retrofit
 * and reads AppConfig2.baseUrl right then. A service created before initServerUrl changes the base
 * URL therefore keeps the old one. SdkBootstrap also uses createSslSocketFactory and
 * PlatformTrustManager for its config-service client. MAIN_THREAD is the callback executor in both
 * places, so callbacks run on the Android main looper.
 */
package app.net;

import app.sdk.core.config.AppConfig2;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 生成接口实例
 */
public class ApiFactory {
    /** Callbacks run on the main thread, as Retrofit does on a device, also on a JVM host. */
    public static final Executor MAIN_THREAD = command -> new Handler(Looper.getMainLooper()).post(command);

    /**
     * No client or Retrofit is cached; callers should call this after the base URL is final and
     * may call it per request.
     */
    public static ApiService createApi() {
        //okhttp对象
        OkHttpClient okHttpClient =
                new OkHttpClient.Builder().sslSocketFactory(createSslSocketFactory(), new PlatformTrustManager())
                        .hostnameVerifier(new HostnameVerifier() {
                            @Override
                            public boolean verify(String hostname, SSLSession session) {
                                // Delegates to the HttpsURLConnection default verifier, so the
                                // hostname must match the server certificate.
                                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                            }
                        })
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .build();
        //retrofit对象
        Retrofit retrofit =
                new Retrofit.Builder()
                        .baseUrl(AppConfig2.baseUrl)
                        .client(okHttpClient)
                        .addConverterFactory(GsonConverterFactory.create())
                        .callbackExecutor(MAIN_THREAD)
                        .build();
        return retrofit.create(ApiService.class);
    }

    /**
     * Returns null when TLS is unavailable or initialisation fails; the exception is only printed.
     */
    public static SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory sslSocketFactory = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered; PlatformTrustManager
            // decides which server chains are accepted.
            sslContext.init(null, new TrustManager[]{new PlatformTrustManager()}, new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }
        return sslSocketFactory;
    }

    /**
     * 使用系统默认证书校验的 TrustManager
     */
    public static class PlatformTrustManager implements X509TrustManager {
        /**
         * Resolved once per instance at construction, and null when no X509 trust manager can be
         * obtained.
         */
        private final X509TrustManager delegate = defaultTrustManager();

        private static X509TrustManager defaultTrustManager() {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory load the system default trust store.
                factory.init((KeyStore) null);
                // The first X509TrustManager returned is used; any others are ignored.
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return (X509TrustManager) manager;
                    }
                }
            } catch (NoSuchAlgorithmException | KeyStoreException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // With no delegate every chain is rejected, so connections fail instead of going ahead
            // without a check.
            if (delegate == null) {
                throw new CertificateException("No default trust manager");
            }
            delegate.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            if (delegate == null) {
                throw new CertificateException("No default trust manager");
            }
            delegate.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            if (delegate == null) {
                // Returns an empty array rather than null when there is no delegate.
                return new X509Certificate[0];
            }
            return delegate.getAcceptedIssuers();
        }
    }
}
