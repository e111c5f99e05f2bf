/*
 * Describes a paged detail-list query for one user. It also holds pageSize and totalCount, which
 * the caller fills from the last answer. getBody sends only userId, type, pageNo and keyword as a
 * ZbDetailProto.Request, logging it first, and getUrl targets the ZbDetailBrowse route.
 */
package com.ixdarix.whenchat.entity.api.wallet;

import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.EventLogger;
import com.ixdarix.whenchat.utils.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

import pay.ZbDetailProto;

/**
 * 功能：明细列表
 */
public class ZbDetailRequest extends BaseRequest {

    public final String routeCode = "14_110";
    public int userId;
    public int type;
    public int pageNo = 0;
    public String keyword = "";
    /** The page size and the number of entries of the month, as the last answer gave them. */
    public int pageSize;
    /**
     * getBody does not read pageSize or totalCount. They only hold paging state for the caller,
     * for example to judge from totalCount whether another page exists.
     */
    public int totalCount;

    public ZbDetailRequest(int userId) {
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
        return buildUrl("ZbDetailBrowse");
    }

    @Override
    public byte[] getBody() {
        ZbDetailProto.Request.Builder builder = ZbDetailProto.Request.newBuilder();
        builder.setUserId(userId)
                .setType(type)
                .setPageNo(pageNo)
                .setKeyword(keyword);
        // Building once and reusing the message keeps the logged text identical to the serialized
        // bytes.
        ZbDetailProto.Request request = builder.build();
        AppLogger.info(request.toString());
        return request.toByteArray();
    }
}
