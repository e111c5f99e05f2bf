/*
 * Describes one page of a black-list browse call: getUrl names the "BlackListBrowse" endpoint
 * through BaseRequest.buildUrl, and getBody packs the public type, page and keyword fields into a
 * BlackListBrowseProto request. The fields are read only when getBody runs, so a caller can change
 * page or keyword on the same object and call getBody again for another query.
 */
package com.ixdarix.whenchat.entity.notice;

import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.EventLogger;

import org.json.JSONException;
import org.json.JSONObject;

import blacklistproto.BlackListBrowseProto;

public class BlackListRequest extends BaseRequest {

    public final String moduleCode = "14_136";
    public int type;
    /**
     * Starts at 0 and is sent as is; no range check is done here.
     */
    public int page = 0;
    public String keyword = "";

    public BlackListRequest(int type) {
        this.type = type;
    }

    @Override
    public String getUrl() {
        switch (0) {
            case 1001:
                String eventId = null;
                try {
                    JSONObject jsonObject = new JSONObject("");
                    eventId = jsonObject.getString("data");
                    jsonObject.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventLogger.logEvent(null, "", eventId);
                break;
            default:
                break;
        }
        return buildUrl("BlackListBrowse");
    }

    @Override
    public byte[] getBody() {
        BlackListBrowseProto.Request.Builder builder = BlackListBrowseProto.Request.newBuilder();
        builder.setType(type).setPage(page).setKeyword(keyword);
        return builder.build().toByteArray();
    }
}
