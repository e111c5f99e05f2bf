/*
 * Completes an icon change once the server accepts it. The new icon URLs are taken from the
 * request the listener was built with, not from the reply. On result code 100 both URLs are stored
 * in preferences, a local "WCActionModifyIconImage" broadcast is sent, and the activity clears its
 * cache and finishes; any other code shows the server's message.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import android.content.Intent;
import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.ixdarix.whenchat.utils.ToastUtils;
import personproto.IconImageModify;

/**
 * description: 头像修改响应监听器
 */
class IconModifyResponseListener implements Response.Listener<byte[]> {

    final UserIconModifyActivity activity;

    /**
     * The request that was sent; its two icon URLs are what gets saved when the server accepts the
     * change.
     */
    final IconImageModify.Request request;

    IconModifyResponseListener(UserIconModifyActivity activity, IconImageModify.Request request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onResponse(byte[] response) {
        if (ResponseHandler.handleResponse(activity.context, response, "14_106")) {
            activity.loadingView.setVisibility(View.GONE);
            return;
        }
        try {
            IconImageModify.Response resp = IconImageModify.Response.parseFrom(response);
            if (100 == resp.getResultCode()) {
                // Preferences are written before the broadcast, so receivers that read them find
                // the new URLs.
                PreferenceUtils.putString(activity.context, PrefKeys.iconImage1Key, request.getIconImage1());
                PreferenceUtils.putString(activity.context, PrefKeys.iconImage2Key, request.getIconImage2());
                android.support.v4.content.LocalBroadcastManager.getInstance(activity.context).sendBroadcast(new Intent("WCActionModifyIconImage"));
                ToastUtils.show(activity.context, R.string.wc_usericon_modify_success);
                activity.clearCache();
                // finish() closes the activity only on success, so a rejected change keeps the
                // screen open for another try.
                activity.finish();
            } else {
                ToastUtils.show(activity.context, resp.getResultMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseHandler.showParseErrorToast(activity.context, "14_106");
        }
        // Reached on every path but the early return, including after finish() has been called.
        activity.loadingView.setVisibility(View.GONE);
    }
}
