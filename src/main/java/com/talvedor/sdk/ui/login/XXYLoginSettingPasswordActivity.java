/*
 * Checks the two password fields locally and sends nothing to the server. The chosen password goes
 * back to the calling screen as the activity result, and the calling screen completes the sign-in.
 * Its onSuccess stays empty because this screen starts no presenter call.
 */
package com.talvedor.sdk.ui.login;

import android.content.Intent;
import android.view.View;

import com.talvedor.sdk.ui.XXYScreenActivity;
import com.talvedor.sdk.utils.MResource;
import com.talvedor.sdk.utils.ToastUtils;

/**
 * Asks a new code-login account for its password (twice); answers result 1008 with "password".
 */
public class XXYLoginSettingPasswordActivity extends XXYScreenActivity {

    @Override
    protected int initLayoutId() {
        return MResource.getLayoutId("xxy_activity_set_password");
    }

    @Override
    protected void initView() {
        clickable("xxy_set_password_submit");
    }

    @Override
    public void onClick(View v) {
        String password = text("xxy_set_password");
        // text() trims, so a password of "  abc12 " counts as 5 characters and is refused.
        if (password.length() < 6) {
            ToastUtils.showToast(mContext, "密码至少6位");
        } else if (!password.equals(text("xxy_set_password_again"))) {
            ToastUtils.showToast(mContext, "两次输入的密码不一致");
        } else {
            // Result code 1008 with the "password" extra is what the caller's onActivityResult
            // looks for.
            setResult(1008, new Intent().putExtra("password", password));
            finish();
        }
    }

    @Override
    public void onSuccess(String what, Object data) {
    }
}
