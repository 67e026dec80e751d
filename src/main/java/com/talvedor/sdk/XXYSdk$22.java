package com.talvedor.sdk;

import android.view.View;

import com.talvedor.sdk.widget.CustomDialog;

/**
 * Click handler that only closes the dialog it was built with.
 */
class XXYSdk$22 implements View.OnClickListener {
	final XXYSdk this$0;
	final CustomDialog customDialog;

	XXYSdk$22(XXYSdk this$0, CustomDialog customDialog) {
		this.this$0 = this$0;
		this.customDialog = customDialog;
	}
	// the View instance that was clicked
	@Override
	public void onClick(View view) {
		// Closes the dialog and does nothing else.
		customDialog.dismiss();
	}
}
