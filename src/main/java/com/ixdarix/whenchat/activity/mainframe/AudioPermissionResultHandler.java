/*
 * Handles the result of the RECORD_AUDIO request made by MainMaleFragment.requestAudioPermission,
 * the last step of the call-button chain that begins with the camera request. A grant opens
 * VideoConsumeActivity and a denial shows the fragment's audio-permission dialog.
 */
package com.ixdarix.whenchat.activity.mainframe;

import android.Manifest;
import android.content.Intent;

import com.ixdarix.whenchat.activity.nimcall.video.VideoConsumeActivity;

/** 录音权限申请结果处理 */
class AudioPermissionResultHandler implements io.reactivex.functions.Consumer<Boolean> {
    final MainMaleFragment fragment;

    AudioPermissionResultHandler(MainMaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Boolean aBoolean) throws Exception {
        if (aBoolean) { //同意权限申请
            Intent intent = new Intent(fragment.getActivity(), VideoConsumeActivity.class);
            fragment.startActivity(intent);
            // This must follow startActivity so that the cross-fade applies to this launch.
            fragment.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else { //不同意音频权限申请
            fragment.showPermissionDialog(Manifest.permission.RECORD_AUDIO);
        }
    }
}
