/*
 * Shows the loaded page's title in the activity's title bar, but clears it when the title equals
 * the page address once both pass through stripScheme, e.g. a title that is just the page URL.
 */
package com.ixdarix.whenchat.activity.mine.possession.recharge;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页标题与页面地址相同时不显示标题
 */
class WebPayChromeClient extends WebChromeClient {
    final WebPayActivity activity;

    WebPayChromeClient(WebPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (title != null && activity.stripScheme(title).equals(activity.stripScheme(view.getUrl()))) {
            activity.titleText.setText("");
        } else {
            activity.titleText.setText(title);
        }
    }
}
