/*
 * Floating magnet view whose content is inflated from the layout id passed in, with the child
 * named "icon" showing the configured remote icon or a bundled default.
 */
package com.tellerel.sdk2.floatingview;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.sdk.core.config.AppConfig2;

import com.tellerel.sdk2.utils.CPResourceUtil;
import com.tellerel.sdk2.utils.ImageUtils;

public class EnFloatingView extends FloatingMagnetView {


    public final ImageView iconView;


    public EnFloatingView(Context context, int layout) {
        super(context, null);
        FrameLayout.inflate(context, layout, this);

        iconView = findViewById(CPResourceUtil.getId("icon"));
    }

    public void setIconImage(int defaultIcon) {
        // A non-empty AppConfig2.iconUrl wins; defaultIcon is used only when that URL is null or
        // empty.
        if (!TextUtils.isEmpty(AppConfig2.iconUrl))
            ImageUtils.loadImage(AppConfig2.iconUrl, iconView);
        else iconView.setImageResource(defaultIcon);
    }
}
