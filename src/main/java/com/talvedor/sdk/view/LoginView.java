/*
 * Lists the callbacks through which the sign-in screen hears of each server call: one Success and
 * one Fail method per call. Only code login and the account-registered check also pass an error
 * code with the message. Small-account entry answers with that account's info, and every other
 * sign-in path answers with a login bean.
 */
package com.talvedor.sdk.view;

import com.talvedor.sdk.bean.XXYLoginBean;
import com.talvedor.sdk.bean.XXYSmallToGameInfoBean;
import com.talvedor.sdk.bean.XXYThirdLoginConfigBean;

import java.util.List;

/**
 * What the sign-in screen shows of LoginPresenter's server calls.
 */
public interface LoginView {
    void getThirdLoginConfigSuccess(List<XXYThirdLoginConfigBean> xxyThirdLoginConfigBeans);

    void getThirdLoginConfigFail(String message);

    void codeLoginSuccess(XXYLoginBean xxyLoginBean);

    void codeLoginFail(int code, String message);

    /**
     * The success carries an untyped object, so the implementer decides what it holds.
     */
    void checkAccountIsRegisterSuccess(Object o);

    void checkAccountIsRegisterFail(int errorCode, String message);

    void accountLoginSuccess(XXYLoginBean xxyLoginBean);

    void accountLoginFail(String message);

    void registerSuccess(XXYLoginBean xxyLoginBean);

    void registerFail(String message);

    void getAliYunPhoneSuccess(XXYLoginBean xxyLoginBean);

    void getAliYunPhoneFail(String message);

    void smallToGameSuccess(XXYSmallToGameInfoBean xxySmallToGameInfoBean);

    void smallToGameFail(String message);

    void thirdLoginSuccess(XXYLoginBean xxyLoginBean);

    void thirdLoginFail(String message);

    void sendCodeSuccess(Object o);

    void sendCodeFail(String message);

    void getUserInfoSuccess(XXYLoginBean xxyLoginBean);

    void getUserInfoFail(String message);
}
