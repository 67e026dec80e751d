package com.talvedor.sdk.ui;

import android.view.View;
import android.widget.TextView;

import com.talvedor.sdk.base.BaseActivity;
import com.talvedor.sdk.model.XXYSdkModel;
import com.talvedor.sdk.presenter.ScreenPresenter;
import com.talvedor.sdk.utils.MResource;
import com.talvedor.sdk.utils.ToastUtils;
import com.talvedor.sdk.view.ScreenView;

/**
 * Base of the smaller SDK screens: views by name, and a refused call shown as a toast.
 */
public abstract class XXYScreenActivity extends BaseActivity<ScreenPresenter, XXYSdkModel> implements ScreenView {

    /** The view of that id name, with this screen as its click listener. */
    protected View clickable(String name) {
        // Ids are looked up by name at run time. If the layout lacks that id, findViewById gives
        // null and this line throws.
        View view = findViewById(MResource.getViewId(name));
        view.setOnClickListener(this);
        return view;
    }

    protected String text(String name) {
        return ((TextView) findViewById(MResource.getViewId(name))).getText().toString().trim();
    }

    protected boolean is(View v, String name) {
        // All clickable views share this one listener, so clicks are told apart by id.
        return v.getId() == MResource.getViewId(name);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onFail(String what, int code, String message) {
        // By default a screen shows only the message; code and what are ignored unless a subclass
        // overrides this.
        ToastUtils.showToast(mContext, message);
    }
}
