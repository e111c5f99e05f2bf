/*
 * Turns a permission result into the next step of a call from the personal homepage: true starts
 * FriendDialerActivity as a BACK_CALL to personId, and false shows a dialog whose right button
 * opens the app settings.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.nimcall.CallType;
import com.ixdarix.whenchat.activity.nimcall.friendcall.FriendDialerActivity;
import com.ixdarix.whenchat.view.CommonDialog;

import io.reactivex.functions.Consumer;

class AudioPermissionResultHandler implements Consumer<Boolean> {
    final PersonalHomepageActivity activity;

    AudioPermissionResultHandler(PersonalHomepageActivity act) {
        activity = act;
    }

    @Override
    public void accept(Boolean granted) throws Exception {
        if (granted) {
            // Nickname and icon come from the parsed profile. Before it arrives, or when it has no
            // base info, empty strings are passed instead.
            if (activity.personInfo != null && activity.personInfo.getBaseInfo() != null) {
                FriendDialerActivity.start(activity.context, CallType.BACK_CALL.getValue(), activity.personId, activity.personInfo.getBaseInfo().getNickName(), activity.personInfo.getBaseInfo().getIconUrl());
            } else {
                FriendDialerActivity.start(activity.context, CallType.BACK_CALL.getValue(), activity.personId, "", "");
            }
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            CommonDialog dialog = new CommonDialog(activity.context);
            dialog.setMessage(R.string.wc_audio_permission_tips);
            dialog.setCancelButton();
            dialog.setRightButton(R.string.wc_goto_set, new AudioPermissionSettingsClickListener(this));
            // Touching outside does not close the dialog, so the user must pick cancel or
            // settings.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }
}
