/*
 * SDK settings and login state as public static fields shared by the whole process; any class may
 * read or write them, and nothing here stores them anywhere. baseUrl reads its system property
 * once, when the class loads, so setting the property later has no effect.
 */
package app.sdk.core.config;

/**
 * SDK 配置与登录状态
 */
public class AppConfig2 {
    // 接口地址 (系统属性 kyzh.baseUrl 可改)
    public static String baseUrl = System.getProperty("kyzh.baseUrl", "https://api.sdk-host.example/");
    public static String authorId = "";// 动态地址的作者ID
    public static String appAndroid = "";// APP的包名
    public static String appId = "";
    public static String appSecret = "";// 签名密钥
    public static String payKey = "";// 支付签名密钥
    public static String aesKey = "YOUR_AES_KEY_16B";// 请求value与返回data的AES密钥
    public static String memberId = "";// 渠道(member_id)
    public static String deviceId = "";
    public static String referer = "";
    public static String iconUrl = "";
    public static String serviceInfo = "";
    /**
     * Starts false and nothing in this class changes it.
     */
    public static boolean initReady = false;

    // 登录状态
    public static String token = "";
    public static String preToken = "";
    public static String uid = "";
    public static String userId = "";
    public static String sessionId = "";
    public static String userName = "";
    public static int smallNum = 0;
    public static boolean idCardVerified = false;
    public static boolean verified = false;
}
