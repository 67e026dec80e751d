/*
 * Each method subscribes to one model Observable and passes the bean, or the error's message, to
 * the matching success or fail method on mView. Both run on the main thread because the model
 * schedules them there. The subscriptions are not kept. Only codeLogin also passes a numeric error
 * code, so most fail methods cannot tell a server refusal from a network failure.
 */
package com.talvedor.sdk.presenter;

import com.talvedor.sdk.base.BasePresenter;
import com.talvedor.sdk.model.XXYSdkModel;
import com.talvedor.sdk.rx.RxServerError;
import com.talvedor.sdk.view.LoginView;

/**
 * The sign-in screen's server calls, each reported to its LoginView pair.
 */
public class LoginPresenter extends BasePresenter<LoginView, XXYSdkModel> {

    public void getUserInfo(String token, String uid) {
        // The caller supplies the token and uid here, since the sign-in flow may not have stored a
        // session yet.
        mModel.getUserInfo(token, uid).subscribe(bean -> mView.getUserInfoSuccess(bean), e -> mView.getUserInfoFail(e.getMessage()));
    }

    public void getThirdLoginConfig() {
        mModel.getThirdLoginConfig().subscribe(list -> mView.getThirdLoginConfigSuccess(list), e -> mView.getThirdLoginConfigFail(e.getMessage()));
    }

    /** type 1: phone, 2: mail. */
    public void sendCode(String account, int type) {
        mModel.sendCode(account, type).subscribe(o -> mView.sendCodeSuccess(o), e -> mView.sendCodeFail(e.getMessage()));
    }

    /** A new account without password fails with code 303: the screen then asks for one. */
    public void codeLogin(String account, String password, String code, String ip) {
        // codeOf gives the server's code for a ServerException and -1 for any other failure. This
        // lets the screen react to 303 differently from a network error.
        mModel.codeLogin(account, password, code, ip).subscribe(bean -> mView.codeLoginSuccess(bean),
                e -> mView.codeLoginFail(RxServerError.codeOf(e), e.getMessage()));
    }

    public void accountLogin(String account, String password, String code, String ip) {
        mModel.accountLogin(account, password, code, ip).subscribe(bean -> mView.accountLoginSuccess(bean), e -> mView.accountLoginFail(e.getMessage()));
    }

    public void register(String account, String password, String type, String code, String ip) {
        // A refusal and a transport failure both reach registerFail as just a message.
        mModel.register(account, password, type, code, ip).subscribe(bean -> mView.registerSuccess(bean), e -> mView.registerFail(e.getMessage()));
    }

    /** Signs in with the one-tap phone token. */
    public void getAliYunPhone(String phoneToken, String account, String ip) {
        // Despite its name, this runs the model's phoneLogin.
        mModel.phoneLogin(phoneToken, account, ip).subscribe(bean -> mView.getAliYunPhoneSuccess(bean), e -> mView.getAliYunPhoneFail(e.getMessage()));
    }

    public void smallToGame(String mUid) {
        // Uses the token already stored in AppConfig, so a session must exist before this is
        // called.
        mModel.smallToGame(mUid).subscribe(bean -> mView.smallToGameSuccess(bean), e -> mView.smallToGameFail(e.getMessage()));
    }

    public void thirdLogin(String account, String type, String code, String ip) {
        mModel.thirdLogin(account, type, code, ip).subscribe(bean -> mView.thirdLoginSuccess(bean), e -> mView.thirdLoginFail(e.getMessage()));
    }
}
