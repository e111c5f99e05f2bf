/*
 * Callback for the QR choice in ShareDialog on the invite screen. It builds QrCodeDialog lazily
 * from the user info's QR content and shows it.
 */
package com.ixdarix.whenchat.activity.mine.invite;

/**
 * 分享菜单
 */
class QrCodeShowCallback implements ShareDialog.QrCodeCallback {

    final InviteH5Activity activity;

    QrCodeShowCallback(InviteH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onQrCodeSelected() {
        // The QR dialog is built once and reused, so it needs userInfo to be loaded before the
        // first selection.
        if (activity.qrCodeDialog == null) {
            // The QR content is read only when the dialog is created, so a later change to
            // userInfo does not reach a dialog that already exists.
            activity.qrCodeDialog = new QrCodeDialog(activity.context, activity.userInfo.getQrCodeContent());
        }
        activity.qrCodeDialog.show();
    }
}
