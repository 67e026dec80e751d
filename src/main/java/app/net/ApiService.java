/*
 * Retrofit interface declaring the server's HTTP calls. Every method except loginAuthor takes its
 * target as an @Url argument, normally an ApiPaths constant, and adds named @Query parameters, so
 * one base URL serves every action. loginAuthor has a fixed relative path instead. Responses are
 * parsed by the Gson converter that ApiFactory installs into Code, Codes, UpDataBean or Author.
 */
package app.net;

import com.tellerel.sdk2.beans.AccountLogin;
import com.tellerel.sdk2.beans.Author;
import com.tellerel.sdk2.beans.Code;
import com.tellerel.sdk2.beans.Codes;
import com.tellerel.sdk2.beans.Coupon;
import com.tellerel.sdk2.beans.Gift;
import com.tellerel.sdk2.beans.NewsListItem;
import com.tellerel.sdk2.beans.PayHistory;
import com.tellerel.sdk2.beans.PhoneCode;
import com.tellerel.sdk2.beans.ServerInfo;
import com.tellerel.sdk2.beans.Service;
import com.tellerel.sdk2.beans.SmallInfo;
import com.tellerel.sdk2.beans.UpDataBean;
import com.tellerel.sdk2.beans.Wallet;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 接口
 */
public interface ApiService {
    // 动态地址登录
    @POST("api/login.php")
    Call<Author> loginAuthor(@Query("author") String author);

    // 登录
    @POST
    Call<Code<AccountLogin>> post(@Url String url, @Query("value") String value);

    // 新闻列表
    @POST
    Call<Code<NewsListItem>> getNewsList(@Url String url, @Query("appid") String appid, @Query("p") int p, @Query("token") String token);


    /**
     * Used by loadAnnouncement; appid and member_id are appended after the path's own ct and ac
     * parameters.
     */
    @GET
    Call<Code<String>> getAnnouncement(@Url String url, @Query("appid") String appid, @Query("member_id") String member_id);

    // 充值记录
    @POST
    Call<Code<PayHistory>> getPayHistory(@Url String url, @Query("token") String token, @Query("appid") String appid, @Query("p") int p);

    @GET
    Call<Code<String>> getNotice(@Url String url, @Query("token") String token, @Query("appid") String appid, @Query("member_id") String member_id);

    /**
     * Overload of post(url, value) told apart by its parameter list; type is an int and is sent as
     * its decimal text.
     */
    @POST
    Call<Code<String>> post(@Url String url, @Query("phone") String phone, @Query("phoneCode") String phoneCode, @Query("time") String time, @Query("type") int type, @Query("sign") String sign);

    // 小游戏列表
    @GET
    Call<Codes<SmallInfo>> getSmallList(@Url String url, @Query("token") String token, @Query("uid") String uid, @Query("appid") String appid, @Query("member_id") String memberId);

    /**
     * All parameters here, as in the other POST methods, go into the URL query; no request body is
     * declared.
     */
    @POST
    Call<Code<String>> changePassword(@Url String url, @Query("value") String value);

    /**
     * The token travels as its own query parameter next to value.
     */
    @POST
    Call<Code<String>> postData(@Url String url, @Query("value") String value, @Query("token") String token);

    @GET
    Call<Code<String>> getFaceToken(@Url String url, @Query("token") String token, @Query("appid") String appid, @Query("member_id") String smember_id);


    @POST
    Call<Code<Service>> getService(@Url String url, @Query("token") String token);

    /**
     * List responses use the Codes wrapper rather than Code.
     */
    @GET
    Call<Codes<ServerInfo>> getServerList(@Url String url, @Query("appid") String appid, @Query("member_id") String memberId);

    @POST
    Call<Code<String>> receiveCoupon(@Url String url, @Query("token") String token, @Query("id") String id, @Query("appid") String appid);


    @POST
    Call<Code<String>> getBallInfo(@Url String url, @Query("token") String token);

    @POST
    Call<Code<String>> getUserLogin(@Url String url, @Query("token") String token, @Query("type") String type);

    /**
     * Returns UpDataBean unwrapped, not inside Code; on first launch initSdk passes an empty
     * version.
     */
    @GET
    Call<UpDataBean> checkUpdate(@Url String url, @Query("appid") String appid, @Query("member_id") String memberId, @Query("version") String version);

    @GET
    Call<Codes<PhoneCode>> getCountryNums(@Url String url, @Query("token") String token);

    // 钱包
    @POST
    Call<Code<Wallet>> getWallet(@Url String url, @Query("token") String token, @Query("appid") String appid);


    // 新闻详情
    @POST
    Call<Code<NewsListItem.News>> getNewsInfo(@Url String url, @Query("id") String id, @Query("token") String token);


    // 代金券列表
    @POST
    Call<Codes<Coupon>> getCoupons(@Url String url, @Query("token") String token, @Query("appid") String appid);

    // 绑定邮箱
    @POST
    Call<Code<String>> sendEmailCode(@Url String url, @Query("email") String email, @Query("token") String token);


    @POST
    Call<Code<String>> claimGift(@Url String url, @Query("token") String token, @Query("id") String id);

    // 礼包列表
    @POST
    Call<Codes<Gift>> getGiftList(@Url String url, @Query("appid") String appid, @Query("token") String token);


    /**
     * Called by fetchLuckDrawInfo, which stores the returned data string in
     * AppConfig2.serviceInfo.
     */
    @GET
    Call<Code<String>> fetchMemberCode(@Url String url, @Query("appid") String appid, @Query("member_id") String memberId);
}
