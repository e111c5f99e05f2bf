/*
 * Describes one network request: the URL comes from BaseRequest.buildUrl with the name
 * "AcquireChatCall", and the body is a serialized ProfileProto.Measurement message. The public
 * fields are read when getBody runs, so the caller can set values the constructor leaves alone
 * before the body is built.
 */
package com.ixdarix.whenchat.entity.nimcall;

import app.profile.ProfileProto;
import com.ixdarix.whenchat.entity.BaseRequest;

public class AcquireChatCallRequest extends BaseRequest {

    @Override
    public String getUrl() {

        return BaseRequest.buildUrl("AcquireChatCall");
    }

    @Override
    public byte[] getBody() {

        ProfileProto.Measurement.Builder acquireChatCallMessageBuilder = ProfileProto.Measurement.newBuilder();
        // Caller and callee go into name and unit, paging into index and depth, extra into
        // description, amount into value and remark into comment. A null string field makes the
        // protobuf setter throw.
        acquireChatCallMessageBuilder
                .setName(callerAccount)
                .setUnit(calleeAccount)
                .setIndex(pageIndex)
                .setDepth(pageSize)
                .setDescription(extra)
                .setValue(amount)
                .setComment(remark);
        ProfileProto.Measurement acquireChatCallMessage = acquireChatCallMessageBuilder.build();
        return acquireChatCallMessage.toByteArray();
    }

    public final String command = "13_102";
    public String callerAccount;
    public String calleeAccount;
    public int pageIndex;
    public int pageSize;
    /**
     * The constructor does not set amount, so it is sent as 0.0 unless it is assigned first;
     * remark likewise stays "".
     */
    public double amount;
    public String extra = "";
    public String remark = "";


    public AcquireChatCallRequest(String callerAccount, String calleeAccount, int pageIndex, int pageSize, String extra) {

        this.callerAccount = callerAccount;
        this.calleeAccount = calleeAccount;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.extra = extra;
    }

}
