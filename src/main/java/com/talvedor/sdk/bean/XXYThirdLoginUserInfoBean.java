/*
 * A holder for a third-party user's open id, nickname, avatar and sex. Unlike the read-only beans,
 * it has setters, so code can fill it one field at a time; each value stays null until set.
 */
package com.talvedor.sdk.bean;

/**
 * The user a third-party sign-in answered with.
 */
public class XXYThirdLoginUserInfoBean {
    private String openId;
    private String nickName;
    private String headImg;
    private String sex;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
