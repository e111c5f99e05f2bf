/*
 * Copies each title the page reports into the activity's title view.
 */
package com.ixdarix.whenchat.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class H5WebChromeClient extends WebChromeClient{

    final H5Activity activity;

    H5WebChromeClient(H5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // A title containing "h5." is skipped, so the title view keeps its previous text.
        if (!title.contains("h5.")){
            activity.titleView.setText(title);
        }
    }
}
