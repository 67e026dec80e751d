/*
 * A dialog built from the host app's "xxy_dialog_custom" layout. It fills the title and message
 * from the constructor and the two buttons from the setters. onCreate reads all six values once,
 * so both setters must be called before the dialog is first shown. Later calls change nothing on
 * screen.
 */
package com.talvedor.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvedor.sdk.utils.MResource;

/**
 * A title, a message and two buttons (cancel, confirm), each with the click handler given.
 */
public class CustomDialog extends Dialog {

    private final String title;
    private final String message;
    /**
     * These stay null until their setter runs; a null text shows an empty button.
     */
    private String cancelText, confirmText;
    private View.OnClickListener cancelListener, confirmListener;

    public CustomDialog(Context context, String title, String message) {
        super(context);
        this.title = title;
        this.message = message;
    }

    public void setCancelButton(String text, View.OnClickListener listener) {
        cancelText = text;
        cancelListener = listener;
    }

    public void setConfirmButton(String text, View.OnClickListener listener) {
        confirmText = text;
        confirmListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and its four views are looked up by name in the host package through
        // MResource.
        setContentView(MResource.getLayoutId("xxy_dialog_custom"));
        ((TextView) findViewById(MResource.getViewId("xxy_dialog_title"))).setText(title);
        ((TextView) findViewById(MResource.getViewId("xxy_dialog_message"))).setText(message);
        TextView cancel = findViewById(MResource.getViewId("xxy_dialog_cancel"));
        cancel.setText(cancelText);
        // A click only runs the given listener; the dialog does not dismiss itself, so the
        // listener must do that.
        cancel.setOnClickListener(cancelListener);
        TextView confirm = findViewById(MResource.getViewId("xxy_dialog_confirm"));
        confirm.setText(confirmText);
        confirm.setOnClickListener(confirmListener);
    }
}
