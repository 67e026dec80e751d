/*
 * The init response. With private fields, no setters and no constructor, its values can only be
 * set by reflection, for example by Gson; anything left unset stays null, 0 or false.
 * XXYSdk.initSdkSuccess copies each value into AppConfig and passes token to the init listener.
 */
package com.talvedor.sdk.bean;

/**
 * The SDK settings the server answers init with: sign-in modes, switches and agreement pages.
 */
public class XXYInitBean {
    /**
     * Handed unchanged to the init listener's initSdkSuccess.
     */
    private String token;
    /**
     * Copied into AppConfig, so a response without it stores 0 there in place of AppConfig's
     * default of 3.
     */
    private int defaultLoginMode;
    private int regSettingSecret;
    private boolean openPhone;
    private boolean openEmail;
    /**
     * A response without it stores false, replacing AppConfig's default of true and turning
     * account sign-in off.
     */
    private boolean openAccount;
    private boolean openQQ;
    private boolean openWeChat;
    private boolean openLocal;
    private boolean openRegister;
    private boolean openWeiBo;
    private boolean openBox;
    private boolean openTryPlay;
    private boolean openSecretManager;
    private boolean openCustomer;
    private boolean openToGame;
    /**
     * Copied to AppConfig as is; null when the response has none.
     */
    private String userAgreement;
    private String privatePolicy;

    public String getToken() {
        return token;
    }

    public int getDefaultLoginMode() {
        return defaultLoginMode;
    }

    public int getRegSettingSecret() {
        return regSettingSecret;
    }

    public boolean isOpenPhone() {
        return openPhone;
    }

    public boolean isOpenEmail() {
        return openEmail;
    }

    public boolean isOpenAccount() {
        return openAccount;
    }

    public boolean isOpenQQ() {
        return openQQ;
    }

    public boolean isOpenWeChat() {
        return openWeChat;
    }

    public boolean isOpenLocal() {
        return openLocal;
    }

    public boolean isOpenRegister() {
        return openRegister;
    }

    public boolean isOpenWeiBo() {
        return openWeiBo;
    }

    public boolean isOpenBox() {
        return openBox;
    }

    public boolean isOpenTryPlay() {
        return openTryPlay;
    }

    public boolean isOpenSecretManager() {
        return openSecretManager;
    }

    public boolean isOpenCustomer() {
        return openCustomer;
    }

    public boolean isOpenToGame() {
        return openToGame;
    }

    public String getUserAgreement() {
        return userAgreement;
    }

    public String getPrivatePolicy() {
        return privatePolicy;
    }
}
