/*
 * Background thread that downloads the installation package into a file while the given dialog
 * shows progress, waits two seconds, then hands the file to UpgradeHelper.installApk and dismisses
 * the dialog. On any exception it logs the URL and the error, posts DownloadErrorNotifier,
 * dismisses the dialog and finishes the activity. Both paths cast context to Activity, so it must
 * be one.
 */
package com.ixdarix.whenchat.activity.mine.setup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.ixdarix.whenchat.utils.FileUtils;

import java.io.File;

/**
 * 安装包下载任务。
 */
final class DownloadThread extends Thread {
    final String downloadUrl;
    final ProgressDialog progressDialog;
    final Context context;

    DownloadThread(String downloadUrl, ProgressDialog progressDialog, Context context) {
        super();
        this.downloadUrl = downloadUrl;
        this.progressDialog = progressDialog;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            File file = FileUtils.downloadApk(downloadUrl, progressDialog);
            sleep(2000);
            UpgradeHelper.installApk(file, context);
            progressDialog.dismiss();
        } catch (Exception e) {
            Log.i("whenchat", "downloadUrl=" + downloadUrl);
            Log.i("whenchat", e.toString());
            ((Activity) context).runOnUiThread(new DownloadErrorNotifier(this));
            progressDialog.dismiss();
            ((Activity) context).finish();
        }
    }
}
