package com.ixdarix.whenchat.activity.dynamic.browse;

import android.view.View;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.utils.ToastUtils;

import dynamicproto.DynamicDetailProto.DynamicInfo;

/**
 * Decides whether tapping share on a post opens the share dialog, based on whether the viewer owns
 * the post and on the post's status.
 */
class ShareClickListener implements View.OnClickListener {
    final DynamicDetailActivity activity;

    final DynamicInfo item;

    ShareClickListener(DynamicDetailActivity activity, DynamicInfo item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        //如果当前是自己
        if (activity.isSelf) {
            // For the owner, status 1 or 3 shows the share-failure toast and only status 2 opens
            // the dialog; any other status does nothing. A non-owner always gets the dialog.
            int status = item.getStatus();
            if (status == 1 || status == 3) {
                ToastUtils.show(activity.context, R.string.wc_dynamic_detail_share_failure);
            }
            else if (item.getStatus() == 2) {
                activity.showShareDialog();
            }
        } else {
            activity.showShareDialog();
        }
    }
}
