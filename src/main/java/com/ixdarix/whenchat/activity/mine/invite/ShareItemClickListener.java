/*
 * Handles a tap in the share grid by the item's kind. An item with no platform either copies the
 * link, which also closes the dialog, or runs the QR code callback if set and then closes it. An
 * item with a platform is shared to that platform and the dialog is closed.
 */
package com.ixdarix.whenchat.activity.mine.invite;

import android.view.View;
import android.widget.AdapterView;

import com.ixdarix.whenchat.entity.account.ShareItem;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final ShareDialog shareDialog;

    ShareItemClickListener(ShareDialog shareDialog) {
        this.shareDialog = shareDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ShareItem item = (ShareItem) parent.getItemAtPosition(position);
        // Only items without a platform are checked for an action type; other action types do
        // nothing and keep the dialog open.
        if (item.platform == null) {
            if (item.actionType == ShareItem.TYPE_COPY) {
                shareDialog.copyLink();
            } else if (item.actionType == ShareItem.TYPE_QR_CODE) {
                if (shareDialog.qrCodeCallback != null) {
                    shareDialog.qrCodeCallback.onQrCodeSelected();
                }
                shareDialog.dismiss();
            }
        } else {
            // The share is started before dismissing, while the dialog's fields are still in
            // place.
            shareDialog.shareTo(item.platform);
            shareDialog.dismiss();
        }
    }
}
