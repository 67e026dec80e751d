/*
 * Lists the signed-in user's small accounts as tappable rows, and adds new ones. A tapped row's
 * mUid goes to mPresenter as "toGame". onSuccess handles the three answers, "list", "add" and
 * "toGame", by name. Entering the game first switches AppConfig's mUid, then either starts real
 * name or reports success.
 */
package com.talvedor.sdk.ui.small;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvedor.sdk.XXYManagerListener;
import com.talvedor.sdk.XXYSdk;
import com.talvedor.sdk.bean.XXYSmallToGameInfoBean;
import com.talvedor.sdk.config.AppConfig;
import com.talvedor.sdk.ui.XXYScreenActivity;
import com.talvedor.sdk.utils.MResource;
import com.talvedor.sdk.utils.MyUtil;
import com.talvedor.sdk.utils.PreferenceUtil;
import com.talvedor.sdk.utils.ToastUtils;

import java.util.List;

/**
 * The signed-in user's small accounts: add one, or pick one to enter the game with (after real name
 * if the owner has none).
 */
public class XXYSmallToGameActivity extends XXYScreenActivity {

    /**
     * Rows are only ever appended to this layout; nothing here removes them.
     */
    private LinearLayout list;

    @Override
    protected int initLayoutId() {
        return MResource.getLayoutId("xxy_activity_small");
    }

    @Override
    protected void initView() {
        list = findViewById(MResource.getViewId("xxy_small_list"));
        clickable("xxy_small_add");
        // The list is asked for as soon as the views are ready; its rows appear when the "list"
        // answer arrives.
        mPresenter.call("list", mModel.listSmall());
    }

    @Override
    public void onClick(View v) {
        if (is(v, "xxy_small_add")) {
            if (MyUtil.isEmpty(text("xxy_small_name"))) {
                ToastUtils.showToast(mContext, "请输入小号名称");
                return;
            }
            mPresenter.call("add", mModel.addSmall(text("xxy_small_name")));
        } else if (v.getTag() != null) {
            mPresenter.call("toGame", mModel.smallToGame((String) v.getTag()));
        }
    }

    private void addRow(XXYSmallToGameInfoBean small) {
        TextView row = new TextView(mContext);
        row.setText(small.getName());
        row.setTag(small.getmUid());
        // Top and bottom padding are 24 pixels, not dp.
        row.setPadding(0, 24, 0, 24);
        row.setOnClickListener(this);
        list.addView(row);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(String what, Object data) {
        if ("list".equals(what)) {
            // The rows are appended after any already shown, and an empty list adds none.
            for (XXYSmallToGameInfoBean small : (List<XXYSmallToGameInfoBean>) data) {
                addRow(small);
            }
        } else if ("add".equals(what)) {
            addRow((XXYSmallToGameInfoBean) data);
        } else {
            XXYSmallToGameInfoBean small = (XXYSmallToGameInfoBean) data;
            AppConfig.setmUid(small.getmUid());
            // Without real name, step "3" is saved so XXYRealNameActivity reports to the
            // small-to-game listener once the name is accepted.
            if (small.isFcmTwo() != 1) {
                PreferenceUtil.putString(mContext, "isrealname", "3");
                XXYSdk.getInstance(mContext).showRealNameAuth();
            } else {
                XXYManagerListener.getInstance().getSmallToGameListener().smallToGameSuccess(AppConfig.getUid(), small.getmUid());
                XXYSdk.getInstance(mContext).showGameTool();
                XXYSdk.getInstance(mContext).uploadOnline();
            }
            // The screen closes in both cases, even while real name is still pending.
            finish();
        }
    }
}
