/*
 * Shows one image loaded from a URL on a full screen, with an option to save it. start packs the
 * URL, scale type and save flag into the intent, and initViews reads them back and hands the
 * loaded image to LargePictureTarget. Tapping the image closes the screen. The save button
 * requests storage permissions and passes the result to StoragePermissionConsumer. saveBitmap
 * writes the bitmap field, when it is set, as a JPEG in the DCIM folder and starts a media scan.
 */
package com.ixdarix.whenchat.activity.notice;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.zenberix.RxPermissions;
import com.bumptech.glide.Glide;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.BaseActivity;
import com.ixdarix.whenchat.utils.ToastUtils;
import com.ixdarix.whenchat.view.ResultAnimView;
import com.ixdarix.whenchat.view.viewpagerindicator.ScaleImageView;

import java.io.File;
import java.io.FileOutputStream;

public class SingleLargePictureActivity extends BaseActivity {

    ScaleImageView pictureView;   //图片预览控件
    ImageView saveButton;    //保存文件
    private ResultAnimView resultAnimView;  //结果动画
    private View loadingView;    //加载进度

    /**
     * 启动图片浏览页面
     *
     * @param bigImageURL        需要加载的大图URL
     */
    public static void start(Context context, String bigImageURL, ImageView.ScaleType scaleType, boolean saveEnable) {
        Intent intent = new Intent(context, SingleLargePictureActivity.class);
        intent.putExtra("BigImageUrl", bigImageURL);
        // A null scale type falls back to CENTER_INSIDE before it is put in the intent.
        intent.putExtra("ScaleType", scaleType == null ? ScaleImageView.ScaleType.CENTER_INSIDE : scaleType);
        intent.putExtra("SaveEnable", saveEnable);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_large_picture_activity);
        initViews();
    }

    boolean saveEnabled;

    private void initViews() {
        pictureView = findViewById(R.id.ivPicShow);
        saveButton = findViewById(R.id.ivSaveFile);
        resultAnimView = findViewById(R.id.vResultAnim);
        loadingView = findViewById(R.id.pbLoading);
        pictureView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        Intent intent = getIntent();
        String url = intent.getStringExtra("BigImageUrl");
        ImageView.ScaleType scaleType = (ImageView.ScaleType) intent.getSerializableExtra("ScaleType");
        // The same fallback is applied when reading, which covers intents that did not come
        // through start.
        pictureView.setScaleType(scaleType == null ? ScaleImageView.ScaleType.CENTER_INSIDE : scaleType);
        saveEnabled = intent.getBooleanExtra("SaveEnable", false);
        // Glide uses Integer.MIN_VALUE as the width and height to request the image at its
        // original size; the placeholder image is also used on error.
        Glide.with(this)
                .load(url)
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.common_news_team_bg)
                .error(R.drawable.common_news_team_bg)
                .into(new LargePictureTarget(this, Integer.MIN_VALUE, Integer.MIN_VALUE));
    }

    @Override
    public void onClick(View v) {
        if (v == pictureView) {
            finish();
        } else if (v == saveButton) {
            checkStoragePermission();
        }
    }

    /**
     * Holds the decoded image for saveBitmap; it stays null until assigned, and saving does
     * nothing while it is null.
     */
    Bitmap bitmap;

    final void saveBitmap() {
        if (bitmap != null) {
            loadingView.setVisibility(View.VISIBLE);
            try {
                // The name includes the current time in milliseconds, so saves made in different
                // milliseconds get different file names.
                File toFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "WC" + System.currentTimeMillis() + ".jpg");
                // Quality 100 is the highest JPEG setting. The stream is closed once compression ends.
                FileOutputStream out = new FileOutputStream(toFile);
                boolean compressed;
                try {
                    compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } finally {
                    out.close();
                }
                if (compressed) {
                    // The media scan broadcast makes the new file visible to gallery apps.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + toFile.getAbsolutePath())));
                    loadingView.setVisibility(View.GONE);
                    resultAnimView.setText(R.string.wc_saved_locally);
                    resultAnimView.setOnAnimationEndListener(new LargePictureAnimListener(this));
                    resultAnimView.setVisibility(View.VISIBLE);
                } else {
                    loadingView.setVisibility(View.GONE);
                    ToastUtils.show(context, R.string.wc_save_failed);
                }
            } catch (Exception e) {
                // Any exception while opening, writing or closing the file hides the loading view
                // and shows the same failure toast as a failed compress.
                e.printStackTrace();
                loadingView.setVisibility(View.GONE);
                ToastUtils.show(context, R.string.wc_save_failed);
            }
        }
    }

    private RxPermissions permissions;

    /**
     * 申请存储写入权限
     */
    private void checkStoragePermission() {
        // The RxPermissions instance is created once and reused on later taps.
        if (permissions == null) {
            permissions = new RxPermissions(this);
        }
        // Write and read storage permissions are requested together, and StoragePermissionConsumer
        // receives the outcome.
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new StoragePermissionConsumer(this));
    }
}
