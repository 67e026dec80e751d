/*
 * Checks a real name and ID card through mPresenter, then tells whichever listener waits. The
 * saved "isrealname" step chooses it. Step 2 reports only to the real-name listener. Any other
 * step reports sign-in or small-account entry, then shows the game tool and uploads online state.
 */
package com.talvedor.sdk.ui.realname;

import android.view.View;

import com.talvedor.sdk.XXYManagerListener;
import com.talvedor.sdk.XXYSdk;
import com.talvedor.sdk.config.AppConfig;
import com.talvedor.sdk.ui.XXYScreenActivity;
import com.talvedor.sdk.utils.MResource;
import com.talvedor.sdk.utils.PreferenceUtil;
import com.talvedor.sdk.utils.ToastUtils;

/**
 * Real name (name and ID card). The saved "isrealname" step says who waits: 1 sign-in, 2 the
 * RealNameAuthListener, 3 small account to game. Sign-in goes on only once the name is accepted.
 */
public class XXYRealNameActivity extends XXYScreenActivity {

    @Override
    protected int initLayoutId() {
        return MResource.getLayoutId("xxy_activity_realname");
    }

    @Override
    protected void initView() {
        clickable("xxy_realname_submit");
        clickable("xxy_realname_close");
    }

    /**
     * Read anew at each use; with nothing saved it counts as step 2.
     */
    private String step() {
        return PreferenceUtil.getString(mContext, "isrealname", "2");
    }

    @Override
    public void onClick(View v) {
        if (is(v, "xxy_realname_close")) {
            // Closing is reported through onFail under "close" with code 0, so the waiting
            // listener hears of the cancel.
            onFail("close", 0, "未完成实名认证");
            finish();
        } else {
            mPresenter.call("realName", mModel.realName(text("xxy_realname_name"), text("xxy_realname_card")));
        }
    }

    @Override
    public void onSuccess(String what, Object data) {
        // The accepted name is recorded in AppConfig before any listener is told.
        AppConfig.setIsFcm(1);
        XXYManagerListener listeners = XXYManagerListener.getInstance();
        XXYSdk sdk = XXYSdk.getInstance(mContext);
        if ("2".equals(step())) {
            listeners.getRealNameAuthListener().realNameAuthSuccess(text("xxy_realname_name"), text("xxy_realname_card"));
        } else {
            if ("3".equals(step())) {
                listeners.getSmallToGameListener().smallToGameSuccess(AppConfig.getUid(), AppConfig.getmUid());
            } else {
                listeners.getLoginListener().loginSuccess(AppConfig.getUid(), PreferenceUtil.getString(mContext, "account", ""));
            }
            sdk.showGameTool();
            sdk.uploadOnline();
        }
        finish();
    }

    @Override
    public void onFail(String what, int code, String message) {
        // In step 2 every failure, a server one too, goes to the real-name listener. In other
        // steps only closing is reported, so a refused name leaves the screen open to try again.
        super.onFail(what, code, message);
        XXYManagerListener listeners = XXYManagerListener.getInstance();
        if ("2".equals(step())) {
            listeners.getRealNameAuthListener().realNameAuthFail(message);
        } else if ("close".equals(what) && "3".equals(step())) {
            listeners.getSmallToGameListener().smallToGameFail(message);
        } else if ("close".equals(what)) {
            listeners.getLoginListener().loginFail(message);
        }
    }
}
