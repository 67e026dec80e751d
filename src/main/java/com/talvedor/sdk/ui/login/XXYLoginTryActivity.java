/*
 * The start view sends a device id to the model's tryLogin through the shared ScreenPresenter. On
 * success it stores the returned session in memory and in preferences, then finishes. A refused
 * call only shows the base class's toast and leaves the screen open. The close view finishes at
 * once without a server call.
 */
package com.talvedor.sdk.ui.login;

import android.provider.Settings;
import android.view.View;

import com.talvedor.sdk.bean.XXYLoginBean;
import com.talvedor.sdk.config.AppConfig;
import com.talvedor.sdk.ui.XXYScreenActivity;
import com.talvedor.sdk.utils.MResource;
import com.talvedor.sdk.utils.PreferenceUtil;

/**
 * Try-play: signs in a guest account for this device; closing instead sets "istryclose". Either way
 * the sign-in screen gets result 1003.
 */
public class XXYLoginTryActivity extends XXYScreenActivity {

    @Override
    protected int initLayoutId() {
        return MResource.getLayoutId("xxy_activity_login_try");
    }

    @Override
    protected void initView() {
        clickable("xxy_try_start");
        clickable("xxy_try_close");
    }

    @Override
    public void onClick(View v) {
        if (is(v, "xxy_try_start")) {
            // ANDROID_ID can be null, in which case the app's package name is sent in its place.
            String device = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            mPresenter.call("tryLogin", mModel.tryLogin(device == null ? getPackageName() : device));
        } else if (is(v, "xxy_try_close")) {
            // Stored so later code can see that the guest offer was turned down.
            PreferenceUtil.putBoolean(mContext, "istryclose", true);
            setResult(1003);
            finish();
        }
    }

    @Override
    public void onSuccess(String what, Object data) {
        // The cast holds because tryLogin is the only call this screen starts.
        XXYLoginBean bean = (XXYLoginBean) data;
        // Filling AppConfig first means later model calls such as createOrder and queryOrder send
        // this guest's token and uid.
        AppConfig.setToken(bean.getToken());
        AppConfig.setUid(bean.getUid());
        AppConfig.setmUid(bean.getmUid());
        AppConfig.setIsFcm(bean.isFcmTwo());
        // Kept in preferences so the session survives a restart; these keys are read elsewhere.
        PreferenceUtil.putString(mContext, "account", bean.getAccount());
        PreferenceUtil.putString(mContext, "xytoken", bean.getToken());
        PreferenceUtil.putString(mContext, "xyuid", bean.getUid());
        // The same 1003 as the close path, so the caller must look at the stored token to tell
        // sign-in from refusal.
        setResult(1003);
        finish();
    }
}
