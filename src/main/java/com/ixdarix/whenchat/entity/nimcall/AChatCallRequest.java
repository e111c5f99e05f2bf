/*
 * Describes one network request: the URL comes from BaseRequest.buildUrl with the name
 * "AChatCall", and the body is a serialized ProfileProto.Measurement message. The call parameters
 * are public mutable fields that the constructor sets, and getBody reads them each time it runs,
 * so changes made after construction are sent.
 */
package com.ixdarix.whenchat.entity.nimcall;

import app.profile.ProfileProto;
import com.ixdarix.whenchat.entity.BaseRequest;

public class AChatCallRequest extends BaseRequest {

    @Override
    public String getUrl() {

        return BaseRequest.buildUrl("AChatCall");
    }

    @Override
    public byte[] getBody() {

        // The values go into Measurement fields whose names do not match them: sessionId into
        // name, targetAccount into unit, the paging values into index and depth, extra into
        // description and token into comment. Protobuf string setters reject null, so a null
        // string field makes getBody throw.
        ProfileProto.Measurement.Builder aChatCallMessageBuilder = ProfileProto.Measurement.newBuilder();
        aChatCallMessageBuilder
                .setName(sessionId)
                .setUnit(targetAccount)
                .setIndex(pageIndex)
                .setDepth(pageSize)
                .setDescription(extra)
                .setComment(token);
        ProfileProto.Measurement aChatCallMessage = aChatCallMessageBuilder.build();
        return aChatCallMessage.toByteArray();
    }

    public String command = "17_101";

    public String sessionId;
    public String targetAccount;
    public int pageIndex;
    public int pageSize;
    public String extra = "";
    /**
     * The constructor does not set token, so it is sent as "" unless it is assigned before getBody
     * runs.
     */
    public String token = "";

    public AChatCallRequest(String sessionId, String targetAccount, int pageIndex, int pageSize, String extra) {

        this.sessionId = sessionId;
        this.targetAccount = targetAccount;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.extra = extra;
    }

}
