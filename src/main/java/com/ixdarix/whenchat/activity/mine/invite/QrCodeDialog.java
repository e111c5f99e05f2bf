/*
 * Shows a centred dialog with a QR image and the user's icon, both downloaded through the shared
 * Volley queue, and can save the screenshot area as a JPEG in the public DCIM folder. Both
 * downloads are tagged with the dialog, so dismiss cancels any that are still pending.
 * QrBitmapResponseListener sets qrLoaded and sends MSG_IMAGE_LOADED. QrCodeHandlerCallback hides
 * the placeholder and enables the save button only once qrLoaded and userIconLoaded are both true.
 * The save button starts disabled and is disabled again while a save runs.
 */
package com.ixdarix.whenchat.activity.mine.invite;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.DisplayUtils;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.ixdarix.whenchat.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 功能：二维码弹窗
 */
public class QrCodeDialog extends Dialog implements View.OnClickListener {

    /**
     * The handler re-checks both loaded flags on each such message, so sending it more than once
     * changes nothing once both are set.
     */
    static final int MSG_IMAGE_LOADED = 100;  // 图片加载完成的消息
    private String qrContent;                               // 二维码图片网址
    private String userIconUrl;                             // 用户头像网址
    private LinearLayout screenshotArea;                    // 截屏区域
    private RequestQueue requestQueue;
    ImageView qrImageView;                               // 二维码图片
    ImageView userIconView;                              // 用户头像
    ImageView defaultImageView;                          // 默认图片
    TextView saveButton;                                 // 保存二维码按钮

    /**
     * show reads these flags to skip downloads that have already finished, and the handler reads
     * them to decide when saving is allowed.
     */
    boolean qrLoaded = false;
    boolean userIconLoaded = false;

    Context context;                                     // 上下文对象

    /**
     * A Handler built with only a callback uses the looper of the thread that runs the
     * constructor.
     */
    Handler handler = new Handler(new QrCodeHandlerCallback(this));

    public QrCodeDialog(Context context, String qrContent) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_qr_code);

        Window window = this.getWindow();
        // The dialog is 60/75 of the screen width; on a 1080-pixel-wide screen that is 864 pixels.
        window.setLayout(DisplayUtils.getScreenWidth(context) * 60 / 75, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(true);

        this.qrContent = qrContent;
        this.userIconUrl = PreferenceUtils.getString(context, PrefKeys.iconImage2Key);
        this.context = context;

        requestQueue = RequestManager.getInstance(context).getRequestQueue();
        screenshotArea = (LinearLayout) findViewById(R.id.llQrCodeScreenshotArea);
        qrImageView = (ImageView) findViewById(R.id.ivQrCodeImage);
        userIconView = (ImageView) findViewById(R.id.ivQrCodeUserIcon);
        defaultImageView = (ImageView) findViewById(R.id.ivQrCodeDefaultImage);
        saveButton = (TextView) findViewById(R.id.tvQrCodeSaveToPhone);

        // The QR image is 44/75 of the screen width and the icon is 56/225 of that. With 1080
        // pixels, integer division gives a 633-pixel image and a 157-pixel icon.
        final int qrImageSize = DisplayUtils.getScreenWidth(context) * 44 / 75;
        qrImageView.getLayoutParams().width = qrImageSize;
        qrImageView.getLayoutParams().height = qrImageSize;
        final int userIconSize = qrImageSize * 56 / 225;
        userIconView.getLayoutParams().width = userIconSize;
        userIconView.getLayoutParams().height = userIconSize;

        // Saving stays disabled until the handler sees both images loaded.
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void show() {
        // Once an image has loaded, showing the dialog again does not request that image a
        // second time.
        if (!qrLoaded) {
            loadQrImage();
            loadUserIcon();
        }
        else if (!userIconLoaded) {
            loadUserIcon();
        }
        super.show();
    }

    /**
     * 下载二维码图片
     */
    private void loadQrImage() {
        // Zero maximum width and height make Volley decode the image at full size. The tag lets
        // dismiss cancel the request.
        ImageRequest request = new ImageRequest(
                qrContent,
                new QrBitmapResponseListener(this),
                0, 0,
                Bitmap.Config.ARGB_8888,
                new QrBitmapErrorListener(this));
        request.setTag(this);
        requestQueue.add(request);
    }

    /**
     * 下载头像图片
     */
    private void loadUserIcon() {
        // If the icon is already loaded, no request is made; a message is sent so the handler can
        // re-check both flags.
        if (userIconLoaded) {
            handler.sendEmptyMessage(MSG_IMAGE_LOADED);
        }
        else {
            ImageRequest request = new ImageRequest(
                    userIconUrl,
                    new UserIconResponseListener(this),
                    0, 0,
                    Bitmap.Config.ARGB_8888,
                    new UserIconErrorListener(this));
            request.setTag(this);
            requestQueue.add(request);
        }
    }

    @Override
    public void dismiss() {
        if (null != requestQueue){
            // Cancels every pending request tagged with this dialog; Volley does not deliver
            // responses for cancelled requests.
            requestQueue.cancelAll(this);
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            saveButton.setEnabled(false);
            // The drawing cache supplies a bitmap of the screenshot area; it is switched off again
            // after either outcome.
            screenshotArea.setDrawingCacheEnabled(true);
            // 保存二维码
            if (saveBitmapToAlbum(screenshotArea.getDrawingCache())) {
                ToastUtils.show(context, R.string.wc_save_success);
                screenshotArea.setDrawingCacheEnabled(false);
                saveButton.setEnabled(true);
                // After a successful save the dialog closes, which also cancels any loads still
                // pending.
                dismiss();
            }
            else {
                ToastUtils.show(context, R.string.wc_save_fail);
                screenshotArea.setDrawingCacheEnabled(false);
                saveButton.setEnabled(true);
            }
        }
    }

    /**
     * 保存二维码到本地相册
     */
    @SuppressWarnings("deprecation")
    private boolean saveBitmapToAlbum(Bitmap bitmap) {
        // 首先保存图片
        File pictureDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "WhenChat");
        if (!pictureDirectory.exists()) {
            pictureDirectory.mkdir();
        }
        // The name depends only on AppConfig.loginState, so a later save with the same value
        // overwrites the earlier file.
        String fileName = "WC_QRCODE_" + AppConfig.loginState + ".jpg";
        File imageFile = new File(pictureDirectory, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imageFile);
            // Quality 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed close also reports failure, even though the bitmap was already
                    // written.
                    return false;
                }
            }
        }
        // 其次，将保存的图片广播到相册中
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imageFile.getAbsolutePath())));
        return true;
    }
}
