/*
 * A user as the server returns it. Like the init bean, it has only getters, so its fields are set
 * by reflection and otherwise stay null, 0 or false. XXYSdk.getUserInfoSuccess reads currency,
 * integral and vip from it into AppConfig's coin, integral and vipLevel.
 */
package com.talvedor.sdk.bean;

/**
 * A signed-in XXY user as the server returns it.
 */
public class XXYLoginBean {
    private String account;
    private String token;
    private String uid;
    /**
     * Kept apart from uid; AppConfig has matching uid and mUid slots, both nulled on sign-out.
     */
    private String mUid;
    private String nickName;
    private String headUrl;
    private String city;
    private String address;
    private String sex;
    private int age;
    private String phone;
    private String mail;
    private String weixin;
    private String qq;
    private int vip;
    /**
     * Stored in AppConfig as coin.
     */
    private int currency;
    private int integral;
    private int points;
    /**
     * An int, so isFcmTwo returns a number and callers compare values rather than test a boolean.
     */
    private int fcmTwo;
    private boolean svip;
    private boolean pay;
    private boolean bindPhone;
    private boolean bindMail;
    private boolean bindQuestion;

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getmUid() {
        return mUid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public String getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getPhone() {
        return phone;
    }

    public String getMail() {
        return mail;
    }

    public String getWeixin() {
        return weixin;
    }

    public String getQq() {
        return qq;
    }

    public int getVip() {
        return vip;
    }

    public int getCurrency() {
        return currency;
    }

    public int getIntegral() {
        return integral;
    }

    public int getPoints() {
        return points;
    }

    public int isFcmTwo() {
        return fcmTwo;
    }

    public boolean isSvip() {
        return svip;
    }

    public boolean isPay() {
        return pay;
    }

    public boolean isBindPhone() {
        return bindPhone;
    }

    public boolean isBindMail() {
        return bindMail;
    }

    public boolean isBindQuestion() {
        return bindQuestion;
    }
}
