/*
 * Keeps one process-wide registry that holds at most one callback for each SDK operation:
 * initialization, login, entering or switching to the minimal game version, password change,
 * real-name verification, payment, role reporting, logout, account switching and game-server
 * switching. Code that starts an operation stores its listener with the matching setter, and the
 * code that finishes the operation reads it back with the getter to report success or failure.
 * Setting a slot again replaces the earlier listener. The fields are plain, unsynchronized
 * references, so a listener set on one thread has no visibility guarantee on another.
 */
package com.talvedor.sdk;

/**
 * 回调监听管理
 */

public class XXYManagerListener {
    /**
     * Created eagerly when the class initializes, so getInstance never returns null, and the JVM's
     * class-initialization rules ensure the instance is built exactly once.
     */
    private static final XXYManagerListener sington = new XXYManagerListener();
    /**
     * sdk初始化成功/失败回调
     */
    private InitSdkListener initSdkListener;
    /**
     * 登录成功/失败回调
     */
    private LoginListener loginListener;
    /**
     * 登录极简版游戏回调
     */
    private SmallToGameListener smallToGameListener;
    /**
     * 转换极简版回调
     */
    private ChangeSmallListener changeSmallListener;
    /**
     * 修改密码回调
     */
    private UpdatePwdListener updatePwdListener;
    /**
     * 实名认证回调
     */
    private RealNameAuthListener realNameAuthListener;
    /**
     * 支付回调
     */
    private PayListener payListener;
    /**
     * 上报角色信息回调
     */
    private UpdateRoleListener updateRoleListener;
    /**
     * 退出登录回调
     */
    private ExitLoginListener exitLoginListener;
    /**
     * 切换账号回调
     */
    private ChangeAccountListener changeAccountListener;

    /**
     * Holds the game-server switch callback; it stays null until setChangeGameServiceListener is
     * called.
     */
    private ChangeGameServiceListener changeGameServiceListener;

    /**
     * Kept private so the static field above stays the only instance.
     */
    private XXYManagerListener() {

    }

    /**
     * Returns the same object on every call, so a listener stored through one caller is seen by
     * every later getter call.
     */
    public static XXYManagerListener getInstance() {
        return sington;
    }

    /**
     * Returns null if no listener has been registered, so callers must check before invoking it.
     */
    public InitSdkListener getInitSdkListener() {
        return initSdkListener;
    }

    /**
     * Passing null clears the slot, and later getter calls then return null.
     */
    public void setInitSdkListener(InitSdkListener initSdkListener) {
        this.initSdkListener = initSdkListener;
    }

    public LoginListener getLoginListener() {
        return loginListener;
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public SmallToGameListener getSmallToGameListener() {
        return smallToGameListener;
    }

    public void setSmallToGameListener(SmallToGameListener smallToGameListener) {
        this.smallToGameListener = smallToGameListener;
    }

    public ChangeSmallListener getChangeSmallListener() {
        return changeSmallListener;
    }

    public void setChangeSmallListener(ChangeSmallListener changeSmallListener) {
        this.changeSmallListener = changeSmallListener;
    }

    public UpdatePwdListener getUpdatePwdListener() {
        return updatePwdListener;
    }

    public void setUpdatePwdListener(UpdatePwdListener updatePwdListener) {
        this.updatePwdListener = updatePwdListener;
    }

    public RealNameAuthListener getRealNameAuthListener() {
        return realNameAuthListener;
    }

    public void setRealNameAuthListener(RealNameAuthListener realNameAuthListener) {
        this.realNameAuthListener = realNameAuthListener;
    }

    public PayListener getPayListener() {
        return payListener;
    }

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    public UpdateRoleListener getUpdateRoleListener() {
        return updateRoleListener;
    }

    public void setUpdateRoleListener(UpdateRoleListener updateRoleListener) {
        this.updateRoleListener = updateRoleListener;
    }

    public ExitLoginListener getExitLoginListener() {
        return exitLoginListener;
    }

    public void setExitLoginListener(ExitLoginListener exitLoginListener) {
        this.exitLoginListener = exitLoginListener;
    }

    public ChangeAccountListener getChangeAccountListener() {
        return changeAccountListener;
    }

    public void setChangeAccountListener(ChangeAccountListener changeAccountListener) {
        this.changeAccountListener = changeAccountListener;
    }

    public ChangeGameServiceListener getChangeGameServiceListener() {
        return changeGameServiceListener;
    }

    public void setChangeGameServiceListener(ChangeGameServiceListener changeGameServiceListener) {
        this.changeGameServiceListener = changeGameServiceListener;
    }

    /**
     * 初始化sdk回调
     */
    public interface InitSdkListener {
        /**
         * On success the SDK passes a code and a token; on failure it passes only a message
         * string.
         */
        void initSdkSuccess(String code, String token);

        void initSdkFail(String msg);
    }

    /**
     * 登录回调
     */
    public interface LoginListener {
        void loginSuccess(String token, String uniId);

        void loginFail(String msg);
    }

    /**
     * 登录极简版游戏回调
     */
    public interface SmallToGameListener {
        void smallToGameSuccess(String token, String uniId);

        void smallToGameFail(String msg);
    }

    /**
     * 转换极简版
     */
    public interface ChangeSmallListener {
        void changeSmallSuccess(String token, String uniId);

        void changeSmallFail(String msg);
    }

    /**
     * 修改密码
     */
    public interface UpdatePwdListener {
        /**
         * On success the new password is handed back as plain text.
         */
        void updatePwdSuccess(String password);

        void updatePwdFail(String msg);
    }

    /**
     * 实名认证
     */
    public interface RealNameAuthListener {
        /**
         * On success the verified real name and card number are passed to the listener.
         */
        void realNameAuthSuccess(String realName, String cardNo);

        void realNameAuthFail(String msg);
    }

    /**
     * 支付
     */
    public interface PayListener {
        /**
         * Payment has three outcomes rather than two: success, the user leaving the payment flow
         * without a failure message, and failure with a message.
         */
        void paySuccess();

        void payExit();

        void payFail(String msg);
    }

    /**
     * 上报角色
     */
    public interface UpdateRoleListener {
        void updateRoleSuccess();

        void updateRoleFail(String msg);
    }

    /**
     * 退出登录
     */
    public interface ExitLoginListener {
        void exitLoginSuccess();

        void exitLoginFail(String msg);
    }


    /**
     * 切换账号
     */
    public interface ChangeAccountListener {
        /**
         * Like login, a successful account switch delivers a fresh token and uniId for the new
         * account.
         */
        void changeAccountSuccess(String token, String uniId);

        void changeAccountFail(String msg);
    }


    public interface PrivateauthorizationSdkListener {
        void privateauthorizationSdkSuccess();

        void privateauthorizationSdkFail(String msg);
    }

    /**
     * 切换游戏服务器回调
     */
    public interface ChangeGameServiceListener {
        /**
         * These method names begin with an uppercase letter, unlike the other callbacks, so
         * implementations must match that exact spelling to override them.
         */
        void ChangeGameServiceSuccess(String gameUserId , String id);

        void ChangeGameServiceFail(String msg);
    }

}
