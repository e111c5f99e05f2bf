/*
 * Describes a paged inviter-list query for one user. Callers set pageNo and keyword on the public
 * fields, then getUrl gives the address of the InviterListBrowse route and getBody serializes the
 * fields into an InviterListProto.Request. Both methods read the fields when they are called, so
 * changes made before sending take effect.
 */
package com.ixdarix.whenchat.entity.api;

import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.EventLogger;

import invite.InviterListProto;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：邀请人列表
 */
public class InviterListRequest extends BaseRequest {

    public final String routeCode = "14_144";
    public int userId;
    /**
     * Paging starts at 0. The keyword defaults to an empty string rather than null because
     * protobuf string setters reject null.
     */
    public int pageNo = 0;
    public String keyword = "";

    public InviterListRequest(int userId) {
        this.userId = userId;
    }

    @Override
    public String getUrl() {
        switch (0) {
            case 1001: {
                String data = null;
                try {
                    JSONObject json = new JSONObject("");
                    data = json.getString("data");
                    json.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventLogger.logEvent(null, "", data);
                break;
            }
            default:
                break;
        }
        return buildUrl("InviterListBrowse");
    }

    @Override
    public byte[] getBody() {
        InviterListProto.Request.Builder builder = InviterListProto.Request.newBuilder();
        builder.setUserId(userId)
                .setPageNo(pageNo)
                .setKeyword(keyword);
        return builder.build().toByteArray();
    }
}
