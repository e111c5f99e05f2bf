/*
 * Drives visibility from page-load callbacks on behalf of H5Activity, reading its loadingView
 * field directly, so that field must be set before the WebView starts loading.
 */
package com.ixdarix.whenchat.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the activity's loading view while a page loads and hides the WebView itself when the
 * page fails to load.
 */
class H5WebViewClient extends WebViewClient {

    final H5Activity activity;

    H5WebViewClient(H5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.loadingView.setVisibility(View.VISIBLE);
        // Makes the WebView visible again, undoing a hide left by an earlier failed main-frame
        // load.
        view.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Errors from subresources such as images or iframes leave the page shown; only a
        // main-frame failure hides the WebView.
        if (!request.isForMainFrame()) {
            return;
        }
        view.setVisibility(View.GONE);
    }
}
