/*
 * Resets a password with a code sent to a bound phone number or mail address. Clicks go to
 * mPresenter as "sendCode" or "reset" calls built by mModel, and onSuccess tells the two answers
 * apart by that name.
 */
package com.talvedor.sdk.ui.login.forget;

import android.view.View;

import com.talvedor.sdk.ui.XXYScreenActivity;
import com.talvedor.sdk.utils.MResource;
import com.talvedor.sdk.utils.MyUtil;
import com.talvedor.sdk.utils.ToastUtils;

/**
 * Forgotten password: a code sent to the account's phone or mail sets a new password.
 */
public class XXYForgetModeActivity extends XXYScreenActivity {

    @Override
    protected int initLayoutId() {
        return MResource.getLayoutId("xxy_activity_forget");
    }

    @Override
    protected void initView() {
        clickable("xxy_forget_send_code");
        clickable("xxy_forget_submit");
        clickable("xxy_forget_close");
    }

    @Override
    public void onClick(View v) {
        String account = text("xxy_forget_account");
        if (is(v, "xxy_forget_close")) {
            finish();
        } else if (!MyUtil.isMobile(account) && !MyUtil.isEmail(account)) {
            ToastUtils.showToast(mContext, "请输入绑定的手机号码或邮箱");
        } else if (is(v, "xxy_forget_send_code")) {
            // A mail address asks for type 2, anything else type 1; by this point anything else is
            // a mobile number.
            mPresenter.call("sendCode", mModel.sendCode(account, MyUtil.isEmail(account) ? 2 : 1));
        } else if (is(v, "xxy_forget_submit")) {
            // Only the new password's length is checked here; the code goes to the server as
            // typed.
            if (text("xxy_forget_password").length() < 6) {
                ToastUtils.showToast(mContext, "密码至少6位");
                return;
            }
            mPresenter.call("reset", mModel.resetPassword(account, text("xxy_forget_code"), text("xxy_forget_password")));
        }
    }

    @Override
    public void onSuccess(String what, Object data) {
        if ("sendCode".equals(what)) {
            ToastUtils.showToast(mContext, "验证码已发送");
        } else {
            ToastUtils.showToast(mContext, "密码已重置");
            finish();
        }
    }
}
