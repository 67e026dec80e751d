/*
 * Fixed integer result codes shared by the adapters, PolyGameSdk and the game; the 22 values run
 * from 1 to 22 without gaps.
 */
package org.talvedor.sdk.base.util;

/**
 * 回调码：PolyListener.onSuccess 的第一个参数，每个值只代表一种结果。
 */
public class CallbackCode {
    /**
     * Success and failure both arrive through PolyListener.onSuccess, so these values are a
     * receiver's only way to tell them apart.
     */
    public static final int CallBack_Start = 1;
    public static final int CallBack_StartFail = 2;
    public static final int CallBack_Login = 3;
    public static final int CallBack_LoginFail = 4;
    public static final int CallBack_LoginClose = 5;
    public static final int CallBack_CutLogin = 6;
    public static final int CallBack_CutLoginFail = 7;
    public static final int CallBack_LoginExit = 8;
    public static final int CallBack_LoginExitFail = 9;
    public static final int CallBack_LoginExitGame = 10;
    public static final int CallBack_LoginExitGameFail = 11;
    public static final int CallBack_PaySuccess = 12;
    public static final int CallBack_PayFail = 13;
    /**
     * A cancelled payment; the youyi adapter sends this when its pay result is "cancel", kept
     * apart from PayFail.
     */
    public static final int CallBack_PayExit = 14;
    public static final int CallBack_CreatRole = 15;
    public static final int CallBack_CreatRoleFail = 16;
    public static final int CallBack_Role = 17;
    public static final int CallBack_RoleFail = 18;
    public static final int CallBack_Renzheng = 19;
    public static final int CallBack_RenzhengFail = 20;
    /**
     * PolyGameSdk marks itself authorized on this code, and juhexykjsdk.init checks that flag to
     * choose between authorization and init.
     */
    public static final int CallBack_PrivateauthorizationSuccess = 21;
    public static final int CallBack_PrivateauthorizationFail = 22;
}
