/*
 * Query-string suffixes, one per server action, passed as the @Url argument of ApiService methods.
 * Retrofit resolves a string starting with "?" against the base URL, keeping its path and
 * replacing its query, then appends the method's @Query parameters. For a base URL ending in
 * /index.php, gameUpdatePath becomes
 * /index.php?ct=sdk2021&ac=game_isupdate&appid=…&member_id=…&version=…. All fields are mutable
 * statics.
 */
package app.net;

import app.sdk.core.config.AppConfig2;

/**
 * 接口路径
 */
public class ApiPaths {
    public static String loginPath = "?ct=sdk2021&ac=login";// 登录
    public static String trialLoginPath = "?ct=sdk2021&ac=shiwan";// 试玩登录
    public static String smsPath = "?ct=sdk2021&ac=sendsms";// 短信获取验证码
    public static String mobileLoginPath = "?ct=sdk2021&ac=Mobile_login";// 手机登录
    public static String regPath = "?ct=sdk2021&ac=reg";// 注册
    public static String retrievePath = "?ct=sdk2021&ac=Retrieve";// 找回密码
    public static String userPath = "?ct=sdk2021&ac=user";
    public static String userInfoPath = "?ct=sdk2021&ac=user_info";// 用户信息
    public static String bindMobilePath = "?ct=sdk2021&ac=BindMobile";// 绑定手机
    public static String removeMobilePath = "?ct=sdk2021&ac=RemoveMobile";// 解绑手机
    public static String idCardPath = "?ct=sdk2021&ac=Idcard";// 实名认证(身份证)
    public static String payPath = "?ct=sdk2021&ac=pay";// 支付
    public static String newsPath = "?ct=sdk2021&ac=news";// 新闻
    public static String newsInfoPath = "?ct=sdk2021&ac=news_info";// 新闻详情
    public static String contactPath = "?ct=sdk2021&ac=contact";// 联系我们
    public static String lbPath = "?ct=sdk2021&ac=lb";// 礼包
    public static String getLbPath = "?ct=sdk2021&ac=get_lb";// 领取礼包
    public static String couponPath = "?ct=sdk2021&ac=Coupon";// 代金券
    public static String getCouponPath = "?ct=sdk2021&ac=GetCoupon";// 领取代金券
    public static String rolePath = "?ct=sdk2021&ac=role";// 角色
    public static String userLoginPath = "?ct=sdk2021&ac=user_login";
    public static String emailCodePath = "?ct=sdk2021&ac=Emailcode";// 获取邮箱验证码
    public static String bindEmailPath = "?ct=sdk2021&ac=Bindemail";// 绑定邮箱
    public static String clearEmailPath = "?ct=sdk2021&ac=ClearEmail";// 解绑邮箱
    public static String appLoginPath = "?ct=sdk2021&ac=AppLogin";// app登录接口
    public static String walletPath = "?ct=sdk2021&ac=wallet";// 我的钱包
    /**
     * Unlike the relative paths, these two hold a full address built from AppConfig2.baseUrl once,
     * when ApiPaths is first loaded; a base URL set afterwards by initServerUrl does not change
     * them.
     */
    public static String agreement2Path = AppConfig2.baseUrl + "?ct=zhanwu&ac=agreement&id=2";// 协议
    public static String agreement1Path = AppConfig2.baseUrl + "?ct=zhanwu&ac=agreement&id=1";// 协议
    public static String countryNumPath = "?ct=sdk2021&ac=country_num";// 国际电话区号
    /**
     * Sent by initSdk through checkUpdate together with the cached version.
     */
    public static String gameUpdatePath = "?ct=sdk2021&ac=game_isupdate";// 游戏是否更新
    /**
     * Also fixed at class load; it ends with an empty token parameter, so a token appended to the
     * string becomes that parameter's value.
     */
    public static String userDeletePath = AppConfig2.baseUrl + "?ct=zhanwu&ac=userdelete&token=";// 请求注销
    /**
     * Requested by loadAnnouncement, whose result data goes to the listener.
     */
    public static String announcementPath = "?ct=sdk2021&ac=gonggao_data";// 公告
    public static String serverListPath = "?ct=sdk2021&ac=server_list";// 开服列表
    public static String taskPath = "?ct=sdk2021&ac=renwu";// 任务中心
    public static String welfarePath = "?ct=sdk2021&ac=fanli";// 返利中心
    /**
     * Requested by fetchLuckDrawInfo; its data is stored in AppConfig2.serviceInfo.
     */
    public static String luckDrawPath = "?ct=sdk2021&ac=xaunfuqiu";
    public static String smallListPath = "?ct=sdk2021&ac=get_small_list";// 小游戏列表
    public static String facePath = "?ct=face";// 人脸识别
    public static String smallLoginPath = "?ct=sdk2021&ac=small_is_login";// 小游戏登录
    public static String payOrderPath = "?ct=sdk2021&ac=pay_order";// 下单支付
    public static String redPacketPath = "?ct=sdk2021&ac=redbao_index";// 红包
}
