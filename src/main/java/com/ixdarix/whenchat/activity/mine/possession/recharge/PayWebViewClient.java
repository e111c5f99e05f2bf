/*
 * Makes WebPayActivity's WebView open every link it is asked to follow inside the same view.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the pages of a web payment inside WebPayActivity's WebView, so that the page can reach the
 * "jumpjava" bridge when the payment ends.
 */
class PayWebViewClient extends WebViewClient {

    final WebPayActivity activity;

    PayWebViewClient(WebPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The URL is loaded again in this view, and returning true marks the navigation as
        // handled, so the system never passes it to another app.
        view.loadUrl(url);
        return true;
    }
}
