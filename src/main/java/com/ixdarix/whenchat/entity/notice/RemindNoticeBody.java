/*
 * Carries a reminder notice (body type 100) as a JSON object with keys RemindType and RemindText,
 * serialized as UTF-8 text in a ByteString. One constructor builds it locally and the other parses
 * a received payload; the reminder text is shown directly.
 */
package com.ixdarix.whenchat.entity.notice;

import android.content.Context;

import com.google.protobuf.ByteString;
import com.ixdarix.whenchat.utils.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class RemindNoticeBody extends NoticeBody {

    /**
     * Values for remindType.
     */
    public static final int REMIND_TYPE_PLAIN = 0x00;
    public static final int REMIND_TYPE_LINK = 0x01;

    public int remindType;
    public String remindText = "";

    /**
     * Local constructor; remindText is used as given, so a null here reaches JSONObject.put and
     * the display methods unchanged.
     */
    public RemindNoticeBody(int remindType, String remindText){
        this.type = 100;
        this.remindType = remindType;
        this.remindText = remindText;
    }

    public RemindNoticeBody(ByteString payload){
        this.type = 100;
        try {
            // A missing key throws, leaving remindType 0 or remindText empty depending on where
            // parsing stopped.
            JSONObject jsonObj = new JSONObject(payload.toStringUtf8());
            AppLogger.info(jsonObj.toString());
            this.remindType = jsonObj.getInt("RemindType");
            this.remindText = jsonObj.getString("RemindText");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ByteString serialize(DataSource dataSrouce) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("RemindType", remindType);
            jsonObj.put("RemindText", remindText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ByteString.copyFromUtf8(jsonObj.toString());
    }

    @Override
    public String getDisplayText(Context context) {
        return this.remindText;
    }

    @Override
    public String getSummaryText(Context context) {
        return this.remindText;
    }
}
