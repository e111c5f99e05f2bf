/*
 * WebViewClient for the invite page that drives the activity's loading view and empty tips view
 * around the WebView. Page start, page finish and main-frame error each set these views, and the
 * last event to arrive decides what is shown.
 */
package com.ixdarix.whenchat.activity.mine.invite;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the invite screen's loading view while the page loads; when the page itself fails to load
 * it hides the page and shows the empty tips instead, until the next load starts.
 */
class InviteWebViewClient extends WebViewClient {

    final InviteH5Activity activity;

    InviteWebViewClient(InviteH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Undoing a previous error state here means a reload shows the page again in place of the
        // tips.
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.emptyTipsView.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The loading view is hidden only here. onReceivedError never hides it.
        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Subresource failures are ignored, so a broken image leaves the page shown.
        if (!request.isForMainFrame()) {
            return;
        }
        view.setVisibility(View.GONE);
        activity.emptyTipsView.setVisibility(View.VISIBLE);
    }
}
