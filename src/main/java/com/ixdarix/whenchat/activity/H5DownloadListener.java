/*
 * Hands each download request from the activity's web page to an installed app through an
 * ACTION_VIEW intent built from the URL alone, so nothing is downloaded inside this app.
 */
package com.ixdarix.whenchat.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

class H5DownloadListener implements DownloadListener {

    final H5Activity activity;

    H5DownloadListener(H5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // No installed app can view this URL; the download is ignored.
        }
    }
}
