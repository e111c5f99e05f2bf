/*
 * Receives the downloaded QR image for QrCodeDialog and posts a cropped copy to the image view. It
 * then marks the QR image as loaded and notifies the dialog's handler. A null bitmap shows an
 * error toast instead.
 */
package com.ixdarix.whenchat.activity.mine.invite;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.ToastUtils;

/**
 * 功能：二维码结果返回的监听事件
 *
 */
class QrBitmapResponseListener implements Response.Listener {

    final QrCodeDialog dialog;

    QrBitmapResponseListener(QrCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Object response) {
        handleQrBitmap((Bitmap) response);
    }

    public void handleQrBitmap(Bitmap bitmap) {
        if (null != bitmap){
            // 裁掉二维码图片四周的边框
            dialog.qrImageView.post(new SetQrBitmapRunnable(this, bitmap));
            dialog.qrLoaded = true;
            // The handler enables saving only when the user icon flag is also set.
            dialog.handler.sendEmptyMessage(QrCodeDialog.MSG_IMAGE_LOADED);
        }
        else {
            ToastUtils.show(dialog.context, R.string.wc_response_error);
        }
    }

}
