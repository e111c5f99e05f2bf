/*
 * Static entry points for upgrading. It builds optional or forced UpgradeDialog instances, shows a
 * non-cancellable horizontal progress dialog while a DownloadThread fetches the package, and
 * launches the package installer for the downloaded file. The create methods return the dialog
 * unshown so callers can adjust it, while the show variants display it immediately.
 */
package com.ixdarix.whenchat.activity.mine.setup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixdarix.whenchat.R;

import java.io.File;

/**
 * 升级和下载助手。
 */
public class UpgradeHelper {
    public static final String TAG_DOWNLOAD_URL = "DownloadUrl";
    public static final String TAG_DOWNLOAD = "Download";
    public static final String TAG_FORCE_UPDATE = "ForceUpdate";

    /**
     * 显示可选升级对话框
     *
     * @param context     上下文
     * @param content     升级内容
     * @param downloadUrl 下载路径
     */
    public static void showUpgradeDialog(Context context, String content, String downloadUrl) {
        createUpgradeDialog(context, content, downloadUrl).show();
    }

    /**
     * 创建可选升级对话框
     */
    public static UpgradeDialog createUpgradeDialog(Context context, String content, String downloadUrl) {
        return new UpgradeDialog(context, UpgradeDialog.MODE_OPTIONAL, content, downloadUrl);
    }

    /**
     * 显示强制升级对话框
     *
     * @param context     上下文
     * @param content     升级内容
     * @param downloadUrl 下载路径
     */
    public static void showForcedUpgradeDialog(Context context, String content, String downloadUrl) {
        createForcedUpgradeDialog(context, content, downloadUrl).show();
    }

    /**
     * 创建强制升级对话框
     */
    public static UpgradeDialog createForcedUpgradeDialog(Context context, String content, String downloadUrl) {
        return new UpgradeDialog(context, UpgradeDialog.MODE_FORCED, content, downloadUrl);
    }

    /**
     * 显示下载进度
     */
    public static void showDownloadProgress(Context context, String downloadUrl) {
        // The dialog is handed to DownloadThread, which dismisses it on both success and failure.
        // Because back and outside touch cannot cancel it, it stays up until then.
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(context.getString(R.string.wc_downloading));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        new DownloadThread(downloadUrl, progressDialog, context).start();
    }

    /**
     * 安装应用。
     */
    static void installApk(File file, Context context) {
        // Opens the file through ACTION_VIEW with the package-archive MIME type, then finishes the
        // calling activity; the cast means context must be an Activity or a ClassCastException is
        // thrown.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
        ((Activity) context).finish();
    }
}
