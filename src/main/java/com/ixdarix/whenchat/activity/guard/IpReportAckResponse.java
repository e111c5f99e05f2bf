/*
 * Handles the server's reply to the uploaded details. Result code 100 saves the success flag in
 * preferences, which makes IpInfoReporter skip later reports. Any other code, or bytes that fail
 * to parse, leave the flag unset, so the report is tried again on the next start().
 */
package com.ixdarix.whenchat.activity.guard;

import com.android.volley.Response;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.utils.PreferenceUtils;

import proto.InvitationDetailModifyProto.InvitationModifyResponse;

/**
 * 修改邀请码详情上传回调
 */
class IpReportAckResponse implements Response.Listener<byte[]> {

    final IpReportResponse owner;

    IpReportAckResponse(IpReportResponse owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(byte[] bytes) {
        try {
            InvitationModifyResponse invitationResponse = InvitationModifyResponse.parseFrom(bytes);
            if (100 == invitationResponse.getResultCode()) {
                // owner.owner is the IpInfoReporter behind the IpReportResponse that sent this
                // upload, and it holds the application context.
                PreferenceUtils.putBoolean(owner.owner.context, PrefKeys.invitationModifySuccessKey, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
