// Stand-in for the hl channel SDK's floating round view.
package com.hl.sdklibrary.mvp.view;

import android.app.Activity;

import stubs.sdk.ChannelStubUi;

public class RoundView {
    private static final RoundView INSTANCE = new RoundView();

    public static RoundView getInstance() {
        return INSTANCE;
    }

    public void showRoundView(Activity activity) {
        ChannelStubUi.showFloat(activity, "hl_round", null);
    }
}
