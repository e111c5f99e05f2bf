/*
 * Describes a paged invite-detail query for one user, filtered by type and keyword. The caller
 * adjusts the public fields, and getBody reads them at call time into an IvDetailProto.Request.
 * getUrl points at the IvDetailBrowse route.
 */
package com.ixdarix.whenchat.entity.api;

import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.EventLogger;

import invite.IvDetailProto;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：邀请详情列表
 */
public class IvDetailRequest extends BaseRequest {

    public final String routeCode = "14_142";
    public int userId;
    /**
     * The constructor does not set type and it has no default, so it is sent as 0 unless the
     * caller assigns it.
     */
    public int type;
    public int pageNo = 0;
    /**
     * The keyword is kept non-null because protobuf setters throw on null strings.
     */
    public String keyword = "";

    public IvDetailRequest(int userId) {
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
        return buildUrl("IvDetailBrowse");
    }

    @Override
    public byte[] getBody() {
        IvDetailProto.Request.Builder builder = IvDetailProto.Request.newBuilder();
        builder.setUserId(userId)
                .setType(type)
                .setPageNo(pageNo)
                .setKeyword(keyword);
        return builder.build().toByteArray();
    }
}
