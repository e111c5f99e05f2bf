/*
 * Handles the server's reply to an avatar change by parsing the protobuf response. On result code
 * 100, it saves both new image urls to preferences and sends the WCActionModifyIconImage broadcast
 * locally. The saved urls are the ones captured when the request was built, not values read from
 * the response.
 */
package com.ixdarix.whenchat.activity.guard;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.utils.AppLogger;
import com.ixdarix.whenchat.utils.PreferenceUtils;

import personproto.IconImageModify;

class IconModifyListener implements Response.Listener<byte[]> {

    final AvatarUpdater owner;

    final String iconImage1;

    final String iconImage2;

    IconModifyListener(AvatarUpdater updater, String iconImage1, String iconImage2) {
        super();
        this.owner = updater;
        this.iconImage1 = iconImage1;
        this.iconImage2 = iconImage2;
    }

    @Override
    public void onResponse(byte[] bytes) {
        this.handleModifyResponse(bytes);
    }

    public void handleModifyResponse(byte[] bytes){
        try {
            IconImageModify.Response iconModifyResponse = IconImageModify.Response.parseFrom(bytes);
            AppLogger.info(iconModifyResponse.toString());

            if (100 == iconModifyResponse.getResultCode()) {
                // Preferences and the broadcast are updated only when the updater's role equals
                // the current login state, so a change made under another role leaves the stored
                // icons untouched.
                if(this.owner.role == AppConfig.loginState) {
                    PreferenceUtils.putString(this.owner.appContext, PrefKeys.iconImage1Key, this.iconImage1);
                    PreferenceUtils.putString(this.owner.appContext, PrefKeys.iconImage2Key, this.iconImage2);
                    LocalBroadcastManager.getInstance(this.owner.appContext).sendBroadcast(new Intent("WCActionModifyIconImage"));
                }
            }

        } catch (Exception e) {
            // A body that fails to parse is printed here, and nothing is stored or broadcast.
            e.printStackTrace();
        }
    }
}
