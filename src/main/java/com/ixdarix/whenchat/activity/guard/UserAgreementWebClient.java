/*
 * WebViewClient for the user agreement page that switches between the WebView and the activity's
 * empty tips view. Each new page start resets to the WebView, so loading the page again after an
 * error brings the page back.
 */
package com.ixdarix.whenchat.activity.guard;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the agreement screen's empty tips in place of the page when the page fails to load.
 */
class UserAgreementWebClient extends WebViewClient {

    final UserAgreementActivity activity;

    UserAgreementWebClient(UserAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.emptyTipsView.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Failures of subresources such as images or scripts are ignored. Only a main-frame
        // failure hides the page.
        if (!request.isForMainFrame()) {
            return;
        }
        view.setVisibility(View.GONE);
        activity.emptyTipsView.setVisibility(View.VISIBLE);
    }
}
