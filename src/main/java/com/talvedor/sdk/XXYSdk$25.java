package com.talvedor.sdk;

import android.view.View;

import com.talvedor.sdk.base.BaseAppManager;
import com.talvedor.sdk.widget.CustomDialog;

/**
 * Click handler that closes the dialog, tears down the app, then ends the process.
 */
class XXYSdk$25 implements View.OnClickListener {
	final XXYSdk this$0;
	final CustomDialog customDialog;

	XXYSdk$25(XXYSdk this$0, CustomDialog customDialog) {
		this.this$0 = this$0;
		this.customDialog = customDialog;
	}
	// the View instance that was clicked
	@Override
	public void onClick(View view) {
		customDialog.dismiss();
		// Clearing and hiding must run before killProcess, since no code runs after it.
		BaseAppManager.getInstance().clear();
		this$0.hideGameTool();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
