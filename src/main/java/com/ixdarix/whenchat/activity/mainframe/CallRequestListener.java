/*
 * Handles the server's answer to accepting a call order. After hiding the overlay and letting
 * ResponseHandler inspect the bytes, it parses an AcquireChatCallResponse and branches on its
 * result code. Code 100 starts VideoAcquireActivity with a CallInfo built from the order and the
 * response. Codes 202 to 204 drop the order from the list, 201 shows a dialog, 205 opens the
 * certification alert, and other codes toast the message. Parse failures end in a parse-error
 * toast.
 */
package com.ixdarix.whenchat.activity.mainframe;

import android.content.Intent;
import android.view.View;

import com.android.volley.Response;
import com.ixdarix.whenchat.activity.nimcall.video.VideoAcquireActivity;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.c.notice.FriendDatabase;
import com.ixdarix.whenchat.entity.ResponseHandler;
import com.ixdarix.whenchat.entity.nimcall.AcquireChatCallRequest;
import com.ixdarix.whenchat.entity.nimcall.CallInfo;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.utils.ToastUtils;

import app.profile.HomeProto;

class CallRequestListener implements Response.Listener<byte[]> {
    final AcquireOrderFragment owner;
    final AcquireChatCallRequest callInfo;
    /**
     * Order being accepted; it fills the CallInfo on success and is removed from the adapter on
     * codes 202 to 204.
     */
    final HomeProto.SelectedItem order;

    CallRequestListener(AcquireOrderFragment owner, AcquireChatCallRequest callInfo, HomeProto.SelectedItem order) {
        this.owner = owner;
        this.callInfo = callInfo;
        this.order = order;
    }

    @Override
    public void onResponse(byte[] result) {
        handleCallResponse(result);
    }

    public void handleCallResponse(byte[] result) {
        // Hidden before any branching, so every outcome, including a parse failure, clears the
        // overlay.
        owner.loadingView.setVisibility(View.GONE);

        // Parsing happens only when handleResponse returns false for these bytes.
        if (!ResponseHandler.handleResponse(owner.context, result, "13_102")) {
            try {
                HomeProto.AcquireChatCallResponse response = HomeProto.AcquireChatCallResponse.parseFrom(result);
                int code = response.getResult();
                String message = response.getResultMessage();

                if (100 == code) {
                    Intent intent2Chat = new Intent(owner.context, VideoAcquireActivity.class);

                    // This local callInfo shadows the field of the same name, so the assignments
                    // below fill the new CallInfo.
                    CallInfo callInfo = new CallInfo();
                    callInfo.callId = this.order.getOrderId();
                    callInfo.peerId = this.order.getCallerId();
                    callInfo.userId = AppConfig.loginState;
                    String remarkName = FriendDatabase.getInstance(owner.context).getRemarkName(callInfo.peerId);
                    // The peer's local remark name wins when non-empty; otherwise the order's
                    // nickname is used.
                    callInfo.nickname = (!StringUtils.isNotEmpty(remarkName)) ? this.order.getNickName() : remarkName;
                    callInfo.iconImage = this.order.getIconImage();

                    callInfo.price = this.order.getPrice();
                    callInfo.currencyType = this.order.getPriceUnit();

                    // Channel, token, room and billing values come from the response; price,
                    // identity and tags come from the order.
                    callInfo.channelName = response.getChannelName();
                    callInfo.channelId = response.getChannelId();

                    callInfo.countryFlag = this.order.getCountryFlag();
                    callInfo.orderType = this.order.getOrderType();

                    // chatType takes the same order type as orderType, and sessionToken below
                    // takes the same call token as callToken.
                    callInfo.chatType = this.order.getOrderType();
                    callInfo.orderTag = this.order.getOrderTag();
                    callInfo.calleeAccount = response.getCalleeAccount();
                    callInfo.callToken = response.getCallToken();

                    callInfo.sessionToken = response.getCallToken();
                    callInfo.roomName = response.getRoomName();


                    callInfo.roomToken = response.getRoomToken();
                    callInfo.billingUnit = response.getBillingUnit();
                    callInfo.billingPrice = response.getBillingPrice();

                    callInfo.callTimeLimit = response.getCallTimeLimit();

                    // The CallInfo reaches VideoAcquireActivity under the CALLINFO extra key.
                    intent2Chat.putExtra("CALLINFO", callInfo);
                    owner.startActivity(intent2Chat);
                } else if (200 == code) {
                    ToastUtils.show(owner.context, message);
                } else if (201 == code) {
                    owner.showInfoDialog(message);
                } else if (202 == code) {
                    // Codes 202, 203 and 204 act alike. The order is removed from the adapter's
                    // list by equality and the whole list is redrawn; if the order is no longer
                    // there, nothing is removed.
                    owner.adapter.getData().remove(this.order);
                    owner.adapter.notifyDataSetChanged();
                    ToastUtils.show(owner.context, message);
                } else if (203 == code) {
                    owner.adapter.getData().remove(this.order);
                    owner.adapter.notifyDataSetChanged();
                    ToastUtils.show(owner.context, message);
                } else if (204 == code) {
                    owner.adapter.getData().remove(this.order);
                    owner.adapter.notifyDataSetChanged();
                    ToastUtils.show(owner.context, message);
                } else if (205 == code) {
                    owner.showCertAlertWithMessage(message);
                } else if (206 == code) {
                    ToastUtils.show(owner.context, message);
                } else if (207 == code) {
                    ToastUtils.show(owner.context, message);
                } else {
                    ToastUtils.show(owner.context, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ResponseHandler.showParseErrorToast(owner.context, "13_102");
            }
        }
    }
}
