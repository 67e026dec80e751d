/*
 * Sets a secret-guard question and answer through mPresenter, or skips. Both paths end with result
 * 1010, so the caller cannot tell a skip from a set guard.
 */
package com.talvedor.sdk.ui.secret;

import android.view.View;

import com.talvedor.sdk.config.AppConfig;
import com.talvedor.sdk.ui.XXYScreenActivity;
import com.talvedor.sdk.utils.MResource;
import com.talvedor.sdk.utils.MyUtil;
import com.talvedor.sdk.utils.ToastUtils;

/**
 * Secret guard: sets a question and answer for an account with nothing bound, or skips; either way
 * the sign-in screen gets result 1010.
 */
public class XXYSecretGuardManagerActivity extends XXYScreenActivity {

    @Override
    protected int initLayoutId() {
        return MResource.getLayoutId("xxy_activity_secret");
    }

    @Override
    protected void initView() {
        clickable("xxy_secret_submit");
        clickable("xxy_secret_skip");
    }

    @Override
    public void onClick(View v) {
        if (is(v, "xxy_secret_skip")) {
            // Skipping gives the same result code as success and leaves the need-secret flag as it
            // was.
            setResult(1010);
            finish();
        } else if (MyUtil.isEmpty(text("xxy_secret_question")) || MyUtil.isEmpty(text("xxy_secret_answer"))) {
            ToastUtils.showToast(mContext, "请输入密保问题和答案");
        } else {
            mPresenter.call("secret", mModel.setSecret(text("xxy_secret_question"), text("xxy_secret_answer")));
        }
    }

    @Override
    public void onSuccess(String what, Object data) {
        // The flag is cleared only after the server accepted the pair.
        AppConfig.setIsNeedBindSecret(false);
        setResult(1010);
        finish();
    }
}
