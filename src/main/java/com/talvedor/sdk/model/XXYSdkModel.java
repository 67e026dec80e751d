package com.talvedor.sdk.model;

import android.os.Handler;
import android.os.Looper;

import com.talvedor.sdk.bean.QueryOrderBean;
import com.talvedor.sdk.bean.XXYInitBean;
import com.talvedor.sdk.bean.XXYLoginBean;
import com.talvedor.sdk.bean.XXYOrderBean;
import com.talvedor.sdk.config.AppConfig;
import com.talvedor.sdk.rx.ServerException;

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
        int code;
        String msg;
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
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Scheduler MAIN_SCHEDULER = Schedulers.from(MAIN::post);

    final Api api;

    public XXYSdkModel() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
        api = new Retrofit.Builder()
                .baseUrl(AppConfig.getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Api.class);
    }

    /** Unwraps the answer (a call without data gives its message) and moves the result to the main Looper. */
    static <T> Observable<T> unwrap(Observable<Result<T>> call) {
        return call.map(result -> {
            if (result.code != 200) {
                throw new ServerException(result.code, result.msg);
            }
            @SuppressWarnings("unchecked")
            T data = result.data != null ? result.data : (T) String.valueOf(result.msg);
            return data;
        }).subscribeOn(Schedulers.io()).observeOn(MAIN_SCHEDULER);
    }

    public Observable<XXYInitBean> initSdk(String appId, String appKey) {
        return unwrap(api.initSdk(appId, appKey));
    }

    public Observable<XXYLoginBean> getUserInfo(String token, String uid) {
        return unwrap(api.getUserInfo(token, uid));
    }

    public Observable<XXYOrderBean> createOrder(String cpOrderId, String money, String goodsName, String serverId,
                                                String roleId, String ext) {
        return unwrap(api.createOrder(AppConfig.getToken(), cpOrderId, money, goodsName, serverId, roleId, ext));
    }

    public Observable<QueryOrderBean> queryOrder(String orderId) {
        return unwrap(api.queryOrder(AppConfig.getToken(), orderId));
    }

    public Observable<Object> updateRole(String serverId, String serverName, String roleId, String roleName, String roleLevel) {
        return unwrap(api.updateRole(AppConfig.getToken(), serverId, serverName, roleId, roleName, roleLevel));
    }

    public Observable<Object> logout() {
        return unwrap(api.logout(AppConfig.getToken()));
    }

    public Observable<Object> uploadOnline() {
        return unwrap(api.uploadOnline(AppConfig.getToken(), AppConfig.getUid()));
    }
}
