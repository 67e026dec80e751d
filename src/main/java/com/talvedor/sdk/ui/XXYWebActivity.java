/*
 * Reads "title", "url" and "orderId" from the starting Intent. It shows the page in a WebView with
 * JavaScript on, and closes on the close view. When the activity is destroyed, it posts an event
 * with code 2 through EventBus. That post happens in onDestroy, so it fires however the screen
 * ends, by the close view, Back, or finish from elsewhere.
 */
package com.talvedor.sdk.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talvedor.sdk.base.BaseActivity;
import com.talvedor.sdk.base.BasePresenter;
import com.talvedor.sdk.event.EventBusEvent;
import com.talvedor.sdk.event.EventBusUtils;
import com.talvedor.sdk.utils.MResource;

/**
 * A web page with its title ("title" and "url" in the extras); a pay page also carries its "orderId",
 * and closing it tells XXYSdk to query that order.
 */
public class XXYWebActivity extends BaseActivity<BasePresenter, Object> {

    @Override
    protected int initLayoutId() {
        return MResource.getLayoutId("xxy_activity_web");
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(MResource.getViewId("xxy_web_title"))).setText(getIntent().getStringExtra("title"));
        findViewById(MResource.getViewId("xxy_web_close")).setOnClickListener(this);
        WebView webView = findViewById(MResource.getViewId("xxy_web_view"));
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to an external browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // A missing "url" extra leaves the view blank rather than loading anything.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(android.view.View v) {
        if (v.getId() == MResource.getViewId("xxy_web_close")) {
            // Only finishes; the order event is sent later from onDestroy.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only pay pages carry "orderId", so closing a plain page posts nothing.
        String orderId = getIntent().getStringExtra("orderId");
        if (orderId != null) {
            EventBusUtils.sendEvent(new EventBusEvent<>(2, orderId));
        }
    }
}
