/*
 * Builds a request for one user's dynamic page, paged by an opaque server cursor instead of a page
 * number. The constructor picks dynamicId from AppConfig.loginState. getBody then sends userId,
 * type, dynamicId and cursor as a QueryDynamicProto.Request, logging it first. getUrl names the
 * QueryDynamicPage route.
 */
package com.ixdarix.whenchat.entity.api;

import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.EventLogger;
import com.ixdarix.whenchat.utils.AppLogger;

import dynamic.QueryDynamicProto;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：查询动态页
 */
public class QueryDynamicRequest extends BaseRequest {

    public final String routeCode = "14_176";
    public int userId;
    public int type = 0;
    public int dynamicId = 0;
    /**
     * The server's cursor of the page after the last one received; empty for the first page.
     */
    public String cursor = "";

    public QueryDynamicRequest(int userId) {
        this.userId = userId;
        // dynamicId is set only when userId differs from AppConfig.loginState. For example, userId
        // 7 with loginState 3 sends dynamicId 3, while userId 3 with loginState 3 leaves it at 0.
        if (userId != AppConfig.loginState) {
            this.dynamicId = AppConfig.loginState;
        }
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
        return buildUrl("QueryDynamicPage");
    }

    @Override
    public byte[] getBody() {
        QueryDynamicProto.Request.Builder builder = QueryDynamicProto.Request.newBuilder();
        builder.setUserId(userId)
                .setType(type)
                .setDynamicId(dynamicId)
                .setCursor(cursor);
        QueryDynamicProto.Request request = builder.build();
        // The logged text and the returned bytes come from the same built message, so the log
        // shows exactly what is sent.
        AppLogger.info(request.toString());
        return request.toByteArray();
    }
}
