/*
 * Handles the reply to a nickname change. On a result code of 100 it stores the new nickname in
 * preferences, sends a local broadcast and closes the screen; otherwise it shows the server
 * message or a parse-error toast. The nickname it writes is taken from the request that was sent,
 * not from the input field, so edits made after sending do not change what is stored.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.ixdarix.whenchat.utils.ToastUtils;

import personalproto.PersonNickNameModifyProto.ModifyNickNameRequest;
import profileproto.ModifyNickNameProtos.ModifyNickNameResponse;

/**
 * This is to handle the response that saves a user's nick name to the network.
 */
class NickNameSaveResponseListener implements Response.Listener<byte[]> {
    final NickNameModifyActivity activity;
    final ModifyNickNameRequest request;

    NickNameSaveResponseListener(NickNameModifyActivity activity, ModifyNickNameRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onResponse(byte[] response) {
        handleSaveResponse(response);
    }


    /**
     * 处理提交昵称更新的网络返回结果
     *
     * @param bytes 网络返回的字节码
     */
    public void handleSaveResponse(byte[] bytes) {
        // When ResponseHandler consumes the reply, the loading view is hidden here, because the
        // return skips the hide at the end.
        if (ResponseHandler.handleResponse(activity.activityContext, bytes, "14_102")) {
            activity.loadingView.setVisibility(View.GONE);
            return;
        }
        try {
            ModifyNickNameResponse response = ModifyNickNameResponse.parseFrom(bytes);

            if (100 == response.getResultCode()) {
                // 本地保存已修改的用户昵称：
                PreferenceUtils.putString(activity.getApplicationContext(), PrefKeys.nickNameKey, request.getNickName());
                // 发送广播以通知网络已更新用户昵称：
                LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(new Intent("WCActionModifyNickName"));

                activity.finish();
            } else {
                ToastUtils.show(activity.activityContext, response.getResultMessage());
            }

        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.activityContext, "14_102");
        }
        // This runs after a success, a failure code or a caught parse error alike.
        activity.loadingView.setVisibility(View.GONE);
    }
}
