package com.ixdarix.whenchat.activity.mine.invite;

/**
 * 分享菜单
 */
class ShareDialogCallback implements ShareDialog.ShareCallback {

    final InviteH5Activity activity;

    ShareDialogCallback(InviteH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareSelected() {
        // The QR dialog is built once and reused, so it needs userInfo to be loaded before the
        // first selection.
        if (activity.qrCodeDialog == null) {
            activity.qrCodeDialog = new QrCodeDialog(activity.context, activity.userInfo.getQrCodeContent());
        }
        activity.qrCodeDialog.show();
    }
}
