/*
 * Registers a phone account with a 4- or 6-character code and a password. Clicks are checked on
 * the device and sent to mPresenter as named calls ("sendCode", "register") on a request built by
 * mModel. The presenter's answer comes back to onSuccess under the same name.
 */
package com.talvedor.sdk.ui.login;

import android.content.Intent;
import android.view.View;

import com.talvedor.sdk.ui.XXYScreenActivity;
import com.talvedor.sdk.utils.MResource;
import com.talvedor.sdk.utils.MyUtil;
import com.talvedor.sdk.utils.ToastUtils;

/**
 * Registers a phone account (code and password); answers the sign-in screen with result 1001 and the
 * phone and code, which it then signs in with.
 */
public class XXYRegisterActivity extends XXYScreenActivity {

    @Override
    protected int initLayoutId() {
        return MResource.getLayoutId("xxy_activity_register");
    }

    @Override
    protected void initView() {
        clickable("xxy_register_send_code");
        clickable("xxy_register_submit");
        clickable("xxy_register_close");
    }

    @Override
    public void onClick(View v) {
        // The phone is read and checked before the button test, so both send-code and submit
        // refuse a malformed number. Close is tested first, so it works whatever was typed.
        String phone = text("xxy_register_account");
        if (is(v, "xxy_register_close")) {
            finish();
        } else if (!MyUtil.isMobile(phone)) {
            ToastUtils.showToast(mContext, "手机号码格式不正确");
        } else if (is(v, "xxy_register_send_code")) {
            // The 1 asks for a code by phone; the forgotten-password screen passes 2 for a mail
            // address.
            mPresenter.call("sendCode", mModel.sendCode(phone, 1));
        } else if (is(v, "xxy_register_submit")) {
            String code = text("xxy_register_code");
            String password = text("xxy_register_password");
            // Only the length is checked: "1234" and "123456" pass, "12345" is refused.
            if (code.length() != 6 && code.length() != 4) {
                ToastUtils.showToast(mContext, "验证码不正确");
            } else if (password.length() < 6) {
                ToastUtils.showToast(mContext, "密码至少6位");
            } else {
                mPresenter.call("register", mModel.register(phone, password, "phone", code, null));
            }
        }
    }

    @Override
    public void onSuccess(String what, Object data) {
        if ("sendCode".equals(what)) {
            ToastUtils.showToast(mContext, "验证码已发送");
            return;
        }
        // Any name other than "sendCode" is the register answer. The fields are read again here,
        // so the caller gets what they hold now.
        Intent intent = new Intent();
        intent.putExtra("account", text("xxy_register_account"));
        intent.putExtra("code", text("xxy_register_code"));
        setResult(1001, intent);
        finish();
    }
}
