package com.tellerel.sdk2.weight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Title bar of the SDK's screens: one centred line of white text on a dark bar.
 */
public class TitleView extends TextView {

    public TitleView(Context context, AttributeSet attrs) {
        // Style is set in code, so gravity, size and colour from layout attributes are overridden.
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF37474F);
    }
}
