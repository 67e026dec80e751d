/*
 * Each public method builds its request through api() and passes it to unwrap. Methods that need
 * the session fill in the token, uid or appId from AppConfig at the moment they are called, not
 * when the Observable is subscribed. Nothing goes over the network until a presenter subscribes.
 * api() keeps one Retrofit client and rebuilds it only when the configured base URL changes.
 */
package com.talvedor.sdk.model;

import android.os.Handler;
import android.os.Looper;

import com.talvedor.sdk.bean.QueryOrderBean;
import com.talvedor.sdk.bean.XXYInitBean;
import com.talvedor.sdk.bean.XXYLoginBean;
import com.talvedor.sdk.bean.XXYOrderBean;
import com.talvedor.sdk.bean.XXYSmallToGameInfoBean;
import com.talvedor.sdk.bean.XXYThirdLoginConfigBean;
import com.talvedor.sdk.config.AppConfig;
import com.talvedor.sdk.rx.ServerException;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The XXY account server (AppConfig.getBaseUrl()): every call runs on an IO thread and answers on the
 * main Looper; an answer whose code is not 200 arrives as a ServerException.
 */
public class XXYSdkModel {

    /** Every answer of the server: code 200 is success, else msg says why. */
    public static class Result<T> {
        /**
         * Gson fills these fields by their JSON names; a field absent from the answer keeps its
         * default, so a missing code reads as 0 and counts as a refusal.
         */
        int code;
        String msg;
        /**
         * May be null for calls that return no payload; unwrap then hands on the message instead.
         */
        T data;
    }

    interface Api {
        @FormUrlEncoded
        @POST("sdk/init")
        Observable<Result<XXYInitBean>> initSdk(@Field("appId") String appId, @Field("appKey") String appKey);

        @GET("user/info")
        Observable<Result<XXYLoginBean>> getUserInfo(@Query("token") String token, @Query("uid") String uid);

        @FormUrlEncoded
        @POST("pay/create")
        Observable<Result<XXYOrderBean>> createOrder(@Field("token") String token, @Field("cpOrderId") String cpOrderId,
                                                     @Field("money") String money, @Field("goodsName") String goodsName,
                                                     @Field("serverId") String serverId, @Field("roleId") String roleId,
                                                     @Field("ext") String ext);

        @GET("pay/query")
        Observable<Result<QueryOrderBean>> queryOrder(@Query("token") String token, @Query("orderId") String orderId);

        @FormUrlEncoded
        @POST("role/report")
        Observable<Result<Object>> updateRole(@Field("token") String token, @Field("serverId") String serverId,
                                              @Field("serverName") String serverName, @Field("roleId") String roleId,
                                              @Field("roleName") String roleName, @Field("roleLevel") String roleLevel);

        @FormUrlEncoded
        @POST("user/logout")
        Observable<Result<Object>> logout(@Field("token") String token);

        @FormUrlEncoded
        @POST("user/online")
        Observable<Result<Object>> uploadOnline(@Field("token") String token, @Field("uid") String uid);

        /**
         * The generic List type in the signature lets Gson build a list of beans from a JSON
         * array.
         */
        @GET("sdk/thirdConfig")
        Observable<Result<List<XXYThirdLoginConfigBean>>> getThirdLoginConfig(@Query("appId") String appId);

        /**
         * The int type is sent as its decimal text, for example 1 becomes "1".
         */
        @FormUrlEncoded
        @POST("code/send")
        Observable<Result<Object>> sendCode(@Field("account") String account, @Field("type") int type);

        @FormUrlEncoded
        @POST("user/codeLogin")
        Observable<Result<XXYLoginBean>> codeLogin(@Field("account") String account, @Field("password") String password,
                                                   @Field("code") String code, @Field("ip") String ip);

        @FormUrlEncoded
        @POST("user/login")
        Observable<Result<XXYLoginBean>> accountLogin(@Field("account") String account, @Field("password") String password,
                                                      @Field("code") String code, @Field("ip") String ip);

        @FormUrlEncoded
        @POST("user/register")
        Observable<Result<XXYLoginBean>> register(@Field("account") String account, @Field("password") String password,
                                                  @Field("type") String type, @Field("code") String code, @Field("ip") String ip);

        @FormUrlEncoded
        @POST("user/phoneLogin")
        Observable<Result<XXYLoginBean>> phoneLogin(@Field("phoneToken") String phoneToken, @Field("account") String account,
                                                    @Field("ip") String ip);

        @FormUrlEncoded
        @POST("user/thirdLogin")
        Observable<Result<XXYLoginBean>> thirdLogin(@Field("account") String account, @Field("type") String type,
                                                    @Field("code") String code, @Field("ip") String ip);

        @FormUrlEncoded
        @POST("user/tryLogin")
        Observable<Result<XXYLoginBean>> tryLogin(@Field("device") String device);

        @FormUrlEncoded
        @POST("user/resetPassword")
        Observable<Result<Object>> resetPassword(@Field("account") String account, @Field("code") String code,
                                                 @Field("password") String password);

        @FormUrlEncoded
        @POST("user/realName")
        Observable<Result<Object>> realName(@Field("token") String token, @Field("realName") String realName,
                                            @Field("cardNo") String cardNo);

        @FormUrlEncoded
        @POST("secret/set")
        Observable<Result<Object>> setSecret(@Field("token") String token, @Field("question") String question,
                                             @Field("answer") String answer);

        @GET("small/list")
        Observable<Result<List<XXYSmallToGameInfoBean>>> listSmall(@Query("token") String token);

        @FormUrlEncoded
        @POST("small/add")
        Observable<Result<XXYSmallToGameInfoBean>> addSmall(@Field("token") String token, @Field("name") String name);

        @FormUrlEncoded
        @POST("small/toGame")
        Observable<Result<XXYSmallToGameInfoBean>> smallToGame(@Field("token") String token, @Field("mUid") String mUid);
    }

    /**
     * Bound to the main Looper, so anything posted through it runs on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Wraps Handler.post as an Executor, so each result or error is queued as a message on the
     * main thread and views can be touched in the callbacks.
     */
    private static final Scheduler MAIN_SCHEDULER = Schedulers.from(MAIN::post);

    /**
     * Cached client and the URL it was built for, read and written only inside the synchronized
     * api().
     */
    private Api api;
    private String apiBaseUrl;

    /** The server API at the address the setting gives now (it is read on every call). */
    private synchronized Api api() {
        String baseUrl = AppConfig.getBaseUrl();
        // AppConfig.getBaseUrl() must not return null. On the first call apiBaseUrl is null, so
        // the client is built.
        if (!baseUrl.equals(apiBaseUrl)) {
            // A fresh OkHttpClient is built for each new base URL, with 15 seconds for connect,
            // read and write. A timeout fails as an IO error rather than a ServerException, so
            // RxServerError.codeOf reports -1.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .build();
            // Retrofit rejects a base URL whose path does not end in "/", so a changed setting
            // must keep that form. The plain RxJava2CallAdapterFactory runs each call
            // synchronously on the subscribing thread, which is why unwrap adds subscribeOn(io).
            api = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(Api.class);
            // Stored only after a successful build, so if a builder throws, the next call tries
            // again.
            apiBaseUrl = baseUrl;
        }
        return api;
    }

    /** Unwraps the answer (a call without data gives its message) and moves the result to the main Looper. */
    static <T> Observable<T> unwrap(Observable<Result<T>> call) {
        // The mapping runs on the IO thread. An error thrown here travels down the chain and
        // reaches the subscriber's error consumer on the main thread.
        return call.map(result -> {
            // Example: {"code":500,"msg":"busy"} becomes ServerException(500, "busy"), while code
            // 200 goes on to read data.
            if (result.code != 200) {
                throw new ServerException(result.code, result.msg);
            }
            // RxJava 2 rejects a null from map, so a missing payload is replaced by the message
            // text, or by "null" when msg is absent too. The cast is unchecked and erased, so it
            // does not fail here; for the Object-typed calls the success value is that text.
            @SuppressWarnings("unchecked")
            T data = result.data != null ? result.data : (T) String.valueOf(result.msg);
            return data;
        }).subscribeOn(Schedulers.io()).observeOn(MAIN_SCHEDULER);
    }

    public Observable<XXYInitBean> initSdk(String appId, String appKey) {
        return unwrap(api().initSdk(appId, appKey));
    }

    /**
     * Unlike most session calls, the token and uid come from the caller rather than from
     * AppConfig.
     */
    public Observable<XXYLoginBean> getUserInfo(String token, String uid) {
        return unwrap(api().getUserInfo(token, uid));
    }

    public Observable<XXYOrderBean> createOrder(String cpOrderId, String money, String goodsName, String serverId,
                                                String roleId, String ext) {
        // The token is read from AppConfig now, so the request carries whatever session is stored
        // at the moment this method is called.
        return unwrap(api().createOrder(AppConfig.getToken(), cpOrderId, money, goodsName, serverId, roleId, ext));
    }

    public Observable<QueryOrderBean> queryOrder(String orderId) {
        return unwrap(api().queryOrder(AppConfig.getToken(), orderId));
    }

    public Observable<Object> updateRole(String serverId, String serverName, String roleId, String roleName, String roleLevel) {
        return unwrap(api().updateRole(AppConfig.getToken(), serverId, serverName, roleId, roleName, roleLevel));
    }

    public Observable<Object> logout() {
        return unwrap(api().logout(AppConfig.getToken()));
    }

    public Observable<Object> uploadOnline() {
        // Sends both the stored token and the stored uid.
        return unwrap(api().uploadOnline(AppConfig.getToken(), AppConfig.getUid()));
    }

    public Observable<List<XXYThirdLoginConfigBean>> getThirdLoginConfig() {
        // Keyed by the app id, not by a session token.
        return unwrap(api().getThirdLoginConfig(AppConfig.getAppId()));
    }

    /** type 1 sends the code to a phone, 2 to a mail address. */
    public Observable<Object> sendCode(String account, int type) {
        return unwrap(api().sendCode(account, type));
    }

    /**
     * Same fields as accountLogin but a different path. The presenter reads error code 303 from
     * this call.
     */
    public Observable<XXYLoginBean> codeLogin(String account, String password, String code, String ip) {
        return unwrap(api().codeLogin(account, password, code, ip));
    }

    public Observable<XXYLoginBean> accountLogin(String account, String password, String code, String ip) {
        return unwrap(api().accountLogin(account, password, code, ip));
    }

    public Observable<XXYLoginBean> register(String account, String password, String type, String code, String ip) {
        // Unlike codeLogin, register takes a type string, which is passed through unchanged.
        return unwrap(api().register(account, password, type, code, ip));
    }

    public Observable<XXYLoginBean> phoneLogin(String phoneToken, String account, String ip) {
        return unwrap(api().phoneLogin(phoneToken, account, ip));
    }

    public Observable<XXYLoginBean> thirdLogin(String account, String type, String code, String ip) {
        return unwrap(api().thirdLogin(account, type, code, ip));
    }

    /**
     * Needs only a device string, so it works before any session exists.
     */
    public Observable<XXYLoginBean> tryLogin(String device) {
        return unwrap(api().tryLogin(device));
    }

    public Observable<Object> resetPassword(String account, String code, String password) {
        return unwrap(api().resetPassword(account, code, password));
    }

    public Observable<Object> realName(String realName, String cardNo) {
        // Sends the real name and card number together with the stored token.
        return unwrap(api().realName(AppConfig.getToken(), realName, cardNo));
    }

    public Observable<Object> setSecret(String question, String answer) {
        return unwrap(api().setSecret(AppConfig.getToken(), question, answer));
    }

    public Observable<List<XXYSmallToGameInfoBean>> listSmall() {
        return unwrap(api().listSmall(AppConfig.getToken()));
    }

    public Observable<XXYSmallToGameInfoBean> addSmall(String name) {
        return unwrap(api().addSmall(AppConfig.getToken(), name));
    }

    public Observable<XXYSmallToGameInfoBean> smallToGame(String mUid) {
        // Sends the stored token together with the chosen mUid.
        return unwrap(api().smallToGame(AppConfig.getToken(), mUid));
    }
}
