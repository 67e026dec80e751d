package com.talvedor.sdk;

import android.view.View;

import com.talvedor.sdk.presenter.XXYSdkPresenter;
import com.talvedor.sdk.widget.CustomDialog;

/**
 * Click handler that closes the dialog, then asks the presenter to log out.
 */
class XXYSdk$23 implements View.OnClickListener {
	final XXYSdk this$0;
	final CustomDialog customDialog;

	XXYSdk$23(XXYSdk this$0, CustomDialog customDialog) {
		this.this$0 = this$0;
		this.customDialog = customDialog;
	}
	// the View instance that was clicked
	@Override
	public void onClick(View view) {
		// The dialog is closed before the logout call starts.
		customDialog.dismiss();
		((XXYSdkPresenter)this$0.mPresenter).logoutLogin();
	}
}
