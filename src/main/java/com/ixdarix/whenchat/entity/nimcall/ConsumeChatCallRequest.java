/*
 * Describes one network request: the URL comes from BaseRequest.buildUrl with the name
 * "ConsumeChatCall", and the body is a serialized ConsumeCallProtos.ConsumeCallMessage. getBody
 * reads the public fields when it runs, so they can still be changed after construction.
 */
package com.ixdarix.whenchat.entity.nimcall;

import app.profile.ConsumeCallProtos;
import com.ixdarix.whenchat.entity.BaseRequest;

public class ConsumeChatCallRequest extends BaseRequest {

    @Override
    public String getUrl() {

        return BaseRequest.buildUrl("ConsumeChatCall");
    }

    @Override
    public byte[] getBody() {

        ConsumeCallProtos.ConsumeCallMessage.Builder consumeChatCallMessageBuilder = ConsumeCallProtos.ConsumeCallMessage.newBuilder();
        // The body carries only the two accounts, the paging values and chatLevel; none of the
        // other public fields is read here. A null account makes the protobuf setter throw.
        consumeChatCallMessageBuilder
                .setCallerAccount(callerAccount)
                .setCalleeAccount(calleeAccount)
                .setPageIndex(pageIndex)
                .setPageSize(pageSize)
                .setChatLevel(chatLevel);
        ConsumeCallProtos.ConsumeCallMessage consumeChatCallMessage = consumeChatCallMessageBuilder.build();
        return consumeChatCallMessage.toByteArray();
    }

    public final String command = "13_100";
    public String callerAccount;
    public String calleeAccount;
    public int pageIndex;
    public int pageSize;
    /**
     * The constructor always overwrites this 0 with its chatLevel argument.
     */
    public int chatLevel = 0;
    /**
     * The constructor does not set these fields, so they keep Java defaults: null for the strings
     * and 0 for the ints.
     */
    public String channel;
    public int priority;
    public String sourceTag;
    public int batchSize;
    public int timeoutSeconds;
    public int retryCount;

    public ConsumeChatCallRequest(String callerAccount, String calleeAccount, int pageIndex, int pageSize, int chatLevel) {

        this.callerAccount = callerAccount;
        this.calleeAccount = calleeAccount;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.chatLevel = chatLevel;
    }

}
