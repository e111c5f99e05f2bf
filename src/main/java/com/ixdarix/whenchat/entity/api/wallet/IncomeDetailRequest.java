/*
 * Describes a paged income-detail query for one user, narrowed by type and keyword. Callers change
 * the public fields between pages. getBody reads them when called into an
 * IncomeDetailProto.Request, and getUrl targets the IncomeDetailBrowse route.
 */
package com.ixdarix.whenchat.entity.api.wallet;

import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.EventLogger;

import income.IncomeDetailProto;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：收入明细列表
 */
public class IncomeDetailRequest extends BaseRequest {

    public final String routeCode = "14_141";
    public int userId;
    /**
     * type is never set by the constructor, so it goes out as 0 unless the caller assigns it.
     */
    public int type;
    /**
     * The first page is 0. keyword starts empty because protobuf string setters reject null.
     */
    public int pageNo = 0;
    public String keyword = "";

    public IncomeDetailRequest(int userId) {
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
        return buildUrl("IncomeDetailBrowse");
    }

    @Override
    public byte[] getBody() {
        IncomeDetailProto.Request.Builder builder = IncomeDetailProto.Request.newBuilder();
        builder.setUserId(userId)
                .setType(type)
                .setPageNo(pageNo)
                .setKeyword(keyword);
        return builder.build().toByteArray();
    }
}
