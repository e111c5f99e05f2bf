/*
 * Receives the IP string fetched by IpInfoReporter and uploads it as an InvitationModify protobuf
 * POSTed through EncryptedByteRequest. The upload also carries the reporter's device model and OS
 * version and the device UUID. Its ack listeners are given this object, so they reach the
 * reporter, and through it the context, as owner.owner.
 */
package com.ixdarix.whenchat.activity.guard;

import com.android.volley.Request;
import com.android.volley.Response;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.network.EncryptedByteRequest;
import com.ixdarix.whenchat.utils.DeviceUtils;

import proto.InvitationDetailModifyProto.InvitationModify;

/**
 * 获取自身IP地址 回调[IpInfoReporter]
 */
class IpReportResponse implements Response.Listener {

    final IpInfoReporter owner;

    IpReportResponse(IpInfoReporter owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object object) {
        // The raw listener receives Object. The cast assumes the GET request delivers its body as
        // a String; anything else would throw ClassCastException.
        submitInvitationDetail((String) object);
    }

    /**
     * 修改邀请码详情上传
     *
     * @param iniIP 用户IP地址
     */
    public void submitInvitationDetail(String iniIP) {
        String deviceId = DeviceUtils.getDeviceUuid();
        InvitationModify.Builder builder = InvitationModify.newBuilder();
        // Protobuf string setters reject null, so the IP and the device id must be non-null here.
        builder.setDeviceModel(owner.deviceModel).setOsVersion(owner.osVersion).setIp(iniIP).setDeviceId(deviceId);
        InvitationModify invitationDetail = builder.build();
        EncryptedByteRequest invitationRequest = new EncryptedByteRequest(Request.Method.POST,
                BaseRequest.buildUrl("InvitationDetailModify"),
                new IpReportAckResponse(this), new IpReportAckError(this), null);
        invitationRequest.setBody(invitationDetail.toByteArray());
        // Uses the reporter's queue, so the upload goes through the same RequestManager queue as
        // the IP fetch.
        owner.requestQueue.add(invitationRequest);
    }

}
