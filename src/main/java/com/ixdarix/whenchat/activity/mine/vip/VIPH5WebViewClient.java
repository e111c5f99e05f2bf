/*
 * Drives the visible state of VIPH5Activity while its WebView loads. The start of a page shows the
 * loading view and the page, the end of a page hides the loading view, and a failure of the main
 * document swaps the page for the empty tips.
 */
package com.ixdarix.whenchat.activity.mine.vip;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows VIPH5Activity's loading view while the VIP page loads; when the page itself fails to load, the
 * page is hidden and the empty tips are shown.
 */
class VIPH5WebViewClient extends WebViewClient {

    final VIPH5Activity activity;

    VIPH5WebViewClient(VIPH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.loadingView.setVisibility(View.VISIBLE);
        // A reload shows the page again after an earlier failure.
        activity.emptyTipsView.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        // The views are updated before the default handler runs.
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The WebView still calls onPageFinished after a failed load, so the loading view goes
        // away in the error case as well.
        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Failures of sub-resources such as images or scripts leave the page showing. Only a
        // failure of the main document hides it.
        if (!request.isForMainFrame()) {
            return;
        }
        view.setVisibility(View.GONE);
        activity.emptyTipsView.setVisibility(View.VISIBLE);
    }
}
