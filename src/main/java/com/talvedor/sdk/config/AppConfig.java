/*
 * The XXY session, kept in private static fields behind getters and setters, so one copy is shared
 * by the whole process and lost when it ends. XXYSdk.init stores appId and appKey, initSdkSuccess
 * the sign-in switches and agreement pages, getUserInfoSuccess coin, integral and vipLevel, and
 * logoutSuccess nulls token, uid and mUid. Nothing is synchronised, so reads and writes on
 * different threads have no ordering guarantee. The base URL is read from a system property on
 * every call instead of being stored.
 */
package com.talvedor.sdk.config;

/**
 * Session values of the XXY SDK: init settings from the server and the signed-in user.
 */
public class AppConfig {

    /** Address of the XXY account server; the setting xxy.baseUrl points it elsewhere (a test, the start launcher). */
    private static final String DEFAULT_BASE_URL = "http://127.0.0.1:8091/";
    /**
     * Null until XXYSdk.init sets it; AppBoxLoginConfig's link then carries "appId=null".
     */
    private static String appId;
    private static String appKey;
    /**
     * Null before sign-in and after logoutSuccess; the user centre link then ends in "token=null".
     */
    private static String token;
    private static String uid;
    /**
     * Nulled together with token and uid on sign-out.
     */
    private static String mUid;
    private static String nickName;
    private static String headerImg;
    private static String city;
    private static String address;
    private static String sex;
    private static int age;
    private static String phone;
    private static String email;
    private static String weChat;
    private static String qq;
    private static int vipLevel;
    private static int coin;
    private static int integral;
    private static int count;
    private static int isFcm;
    private static boolean isStarVip;
    private static boolean isPayPwd;
    private static boolean isNeedBindSecret;
    /**
     * 3 until initSdkSuccess stores the server's mode.
     */
    private static int defaultLoginMode = 3;
    private static int regSettingSecret;
    private static boolean isOpenPhone;
    private static boolean isOpenEmail;
    /**
     * The only switch that starts true; every other switch reads false until initSdkSuccess
     * overwrites them all.
     */
    private static boolean isOpenAccount = true;
    private static boolean isOpenQQ;
    private static boolean isOpenWeChat;
    private static boolean isOpenLocal;
    private static boolean isOpenRegister;
    private static boolean isOpenWeiBo;
    private static boolean isOpenBox;
    private static boolean isOpenTryPlay;
    private static boolean isOpenSecretManager;
    private static boolean isOpenCustomer;
    private static boolean isOpenToGame;
    /**
     * Null until init answers, and stays null if the response has none; privatePolicy behaves the
     * same way.
     */
    private static String userAgreement;
    private static String privatePolicy;
    /**
     * The per-provider app ids and keys start null and change only through their setters; this
     * class fills none of them itself.
     */
    private static String qqAppId;
    private static String qqAppKey;
    private static String weChatAppId;
    private static String weChatAppKey;
    private static String sinaAppId;
    private static String sinaAppKey;
    private static String localAppId;
    private static String localAppKey;

    public static String getBaseUrl() {
        // Read on each call, so a change to the xxy.baseUrl property takes effect on the next
        // call.
        String url = System.getProperty("xxy.baseUrl", DEFAULT_BASE_URL);
        // A value without a trailing slash gets one: "abc" comes back as "abc/", while "abc/" is
        // returned unchanged, so paths can be appended directly.
        return url.endsWith("/") ? url : url + "/";
    }

    public static String getAppId() {
        return appId;
    }

    /**
     * XXYSdk.init calls this before sending the init request.
     */
    public static void setAppId(String appId) {
        AppConfig.appId = appId;
    }

    public static void setAppKey(String appKey) {
        AppConfig.appKey = appKey;
    }

    public static String getToken() {
        return token;
    }

    /**
     * Null clears the session token, as logoutSuccess does.
     */
    public static void setToken(String token) {
        AppConfig.token = token;
    }

    public static String getUid() {
        return uid;
    }

    /**
     * logoutSuccess passes null here along with the token and mUid.
     */
    public static void setUid(String uid) {
        AppConfig.uid = uid;
    }

    public static String getmUid() {
        return mUid;
    }

    public static void setmUid(String mUid) {
        AppConfig.mUid = mUid;
    }

    public static void setNickName(String nickName) {
        AppConfig.nickName = nickName;
    }

    public static void setHeaderImg(String headerImg) {
        AppConfig.headerImg = headerImg;
    }

    public static void setCity(String city) {
        AppConfig.city = city;
    }

    public static void setAddress(String address) {
        AppConfig.address = address;
    }

    public static void setSex(String sex) {
        AppConfig.sex = sex;
    }

    public static void setAge(int age) {
        AppConfig.age = age;
    }

    public static String getPhone() {
        return phone;
    }

    public static void setPhone(String phone) {
        AppConfig.phone = phone;
    }

    public static void setEmail(String email) {
        AppConfig.email = email;
    }

    public static void setWeChat(String weChat) {
        AppConfig.weChat = weChat;
    }

    public static void setQq(String qq) {
        AppConfig.qq = qq;
    }

    public static void setVipLevel(int vipLevel) {
        AppConfig.vipLevel = vipLevel;
    }

    /**
     * XXYSdk.getUserInfoSuccess refreshes this, integral and vipLevel after a paid order.
     */
    public static void setCoin(int coin) {
        AppConfig.coin = coin;
    }

    public static void setIntegral(int integral) {
        AppConfig.integral = integral;
    }

    public static void setCount(int count) {
        AppConfig.count = count;
    }

    public static int isIsFcm() {
        return isFcm;
    }

    public static void setIsFcm(int isFcm) {
        AppConfig.isFcm = isFcm;
    }

    public static void setIsStarVip(boolean isStarVip) {
        AppConfig.isStarVip = isStarVip;
    }

    public static void setIsPayPwd(boolean isPayPwd) {
        AppConfig.isPayPwd = isPayPwd;
    }

    public static boolean isIsNeedBindSecret() {
        return isNeedBindSecret;
    }

    public static void setIsNeedBindSecret(boolean isNeedBindSecret) {
        AppConfig.isNeedBindSecret = isNeedBindSecret;
    }

    /**
     * Returns 3 until init has answered.
     */
    public static int getDefaultLoginMode() {
        return defaultLoginMode;
    }

    /**
     * Any int the server sends is stored; no range is checked here.
     */
    public static void setDefaultLoginMode(int defaultLoginMode) {
        AppConfig.defaultLoginMode = defaultLoginMode;
    }

    public static int getRegSettingSecret() {
        return regSettingSecret;
    }

    public static void setRegSettingSecret(int regSettingSecret) {
        AppConfig.regSettingSecret = regSettingSecret;
    }

    public static boolean isIsOpenPhone() {
        return isOpenPhone;
    }

    public static void setIsOpenPhone(boolean isOpenPhone) {
        AppConfig.isOpenPhone = isOpenPhone;
    }

    public static boolean isIsOpenEmail() {
        return isOpenEmail;
    }

    public static void setIsOpenEmail(boolean isOpenEmail) {
        AppConfig.isOpenEmail = isOpenEmail;
    }

    /**
     * Returns true before init answers, unlike the other switches, which read false until then.
     */
    public static boolean isIsOpenAccount() {
        return isOpenAccount;
    }

    public static void setIsOpenAccount(boolean isOpenAccount) {
        AppConfig.isOpenAccount = isOpenAccount;
    }

    public static boolean isIsOpenQQ() {
        return isOpenQQ;
    }

    public static void setIsOpenQQ(boolean isOpenQQ) {
        AppConfig.isOpenQQ = isOpenQQ;
    }

    public static boolean isIsOpenWeChat() {
        return isOpenWeChat;
    }

    public static void setIsOpenWeChat(boolean isOpenWeChat) {
        AppConfig.isOpenWeChat = isOpenWeChat;
    }

    public static boolean isIsOpenLocal() {
        return isOpenLocal;
    }

    public static void setIsOpenLocal(boolean isOpenLocal) {
        AppConfig.isOpenLocal = isOpenLocal;
    }

    public static boolean isIsOpenRegister() {
        return isOpenRegister;
    }

    public static void setIsOpenRegister(boolean isOpenRegister) {
        AppConfig.isOpenRegister = isOpenRegister;
    }

    public static boolean isIsOpenWeiBo() {
        return isOpenWeiBo;
    }

    public static void setIsOpenWeiBo(boolean isOpenWeiBo) {
        AppConfig.isOpenWeiBo = isOpenWeiBo;
    }

    public static boolean isIsOpenBox() {
        return isOpenBox;
    }

    public static void setIsOpenBox(boolean isOpenBox) {
        AppConfig.isOpenBox = isOpenBox;
    }

    public static boolean isIsOpenTryPlay() {
        return isOpenTryPlay;
    }

    public static void setIsOpenTryPlay(boolean isOpenTryPlay) {
        AppConfig.isOpenTryPlay = isOpenTryPlay;
    }

    public static boolean isIsOpenSecretManager() {
        return isOpenSecretManager;
    }

    public static void setIsOpenSecretManager(boolean isOpenSecretManager) {
        AppConfig.isOpenSecretManager = isOpenSecretManager;
    }

    public static boolean isIsOpenCustomer() {
        return isOpenCustomer;
    }

    public static void setIsOpenCustomer(boolean isOpenCustomer) {
        AppConfig.isOpenCustomer = isOpenCustomer;
    }

    public static boolean isIsOpenToGame() {
        return isOpenToGame;
    }

    public static void setIsOpenToGame(boolean isOpenToGame) {
        AppConfig.isOpenToGame = isOpenToGame;
    }

    public static String getUserAgreement() {
        return userAgreement;
    }

    public static void setUserAgreement(String userAgreement) {
        AppConfig.userAgreement = userAgreement;
    }

    public static String getPrivatePolicy() {
        return privatePolicy;
    }

    public static void setPrivatePolicy(String privatePolicy) {
        AppConfig.privatePolicy = privatePolicy;
    }

    public static String getQqAppId() {
        return qqAppId;
    }

    public static void setQqAppId(String qqAppId) {
        AppConfig.qqAppId = qqAppId;
    }

    public static void setQqAppKey(String qqAppKey) {
        AppConfig.qqAppKey = qqAppKey;
    }

    public static String getWeChatAppId() {
        return weChatAppId;
    }

    public static void setWeChatAppId(String weChatAppId) {
        AppConfig.weChatAppId = weChatAppId;
    }

    public static void setWeChatAppKey(String weChatAppKey) {
        AppConfig.weChatAppKey = weChatAppKey;
    }

    public static String getSinaAppId() {
        return sinaAppId;
    }

    public static void setSinaAppId(String sinaAppId) {
        AppConfig.sinaAppId = sinaAppId;
    }

    public static void setSinaAppKey(String sinaAppKey) {
        AppConfig.sinaAppKey = sinaAppKey;
    }

    public static void setLocalAppId(String localAppId) {
        AppConfig.localAppId = localAppId;
    }

    public static String getLocalAppKey() {
        return localAppKey;
    }

    public static void setLocalAppKey(String localAppKey) {
        AppConfig.localAppKey = localAppKey;
    }
}
