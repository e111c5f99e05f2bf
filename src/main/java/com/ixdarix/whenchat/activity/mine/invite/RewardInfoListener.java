/*
 * Parses the share-reward response for InviteH5Activity. When the return flag is 100 it shows the
 * tips dialog with the share rewards; any other flag toasts the server's return text.
 */
package com.ixdarix.whenchat.activity.mine.invite;

import com.android.volley.Response;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.ToastUtils;

import commonproto.ShareSuccess;

class RewardInfoListener implements Response.Listener<byte[]> {
    final InviteH5Activity activity;

    RewardInfoListener(InviteH5Activity inviteH5Activity) {
        this.activity = inviteH5Activity;
    }

    @Override
    public void onResponse(byte[] response) {
        handleResponse(response);
    }

    public void handleResponse(byte[] response) {
		// A true return means ResponseHandler has already dealt with the bytes, so nothing is
		// parsed.
		if (ResponseHandler.handleResponse(activity.context,
				response, "14_159")) {
			return;
		}
        try {
            ShareSuccess.Result rewardDetail = ShareSuccess.Result.parseFrom(response);
            // Logs the whole parsed result before branching on its flag.
            AppLogger.info(rewardDetail.toString());
            if (100 == rewardDetail.getReturnFlag()) {
                activity.showTipsDialog(rewardDetail.getShareRewards());
            } else {
                ToastUtils.show(activity.context, rewardDetail.getReturnText());
            }
        } catch (Exception e) {
            // Any parse failure shows the generic parse-error toast for route 14_159, and no
            // dialog opens.
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "14_159");
        }
    }
}
