/*
 * Handles the QR dialog's image-loaded message. When both the QR image and user icon flags are
 * set, it hides the placeholder image and enables saving. Messages with any other code are
 * ignored.
 */
package com.ixdarix.whenchat.activity.mine.invite;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 功能：二维码处理器回调接口的实现
 */
class QrCodeHandlerCallback implements Handler.Callback {

    final QrCodeDialog dialog;

    QrCodeHandlerCallback(QrCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case QrCodeDialog.MSG_IMAGE_LOADED:
                if (dialog.qrLoaded && dialog.userIconLoaded)
                {
                    dialog.defaultImageView.setVisibility(View.GONE);
                    dialog.saveButton.setEnabled(true);
                }
                break;
        }
        // Returning true for every message means the Handler's own handleMessage is not called.
        return true;
    }
}
