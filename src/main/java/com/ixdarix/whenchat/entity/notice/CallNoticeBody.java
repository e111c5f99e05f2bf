/*
 * Holds a call-record notice (body type 101) as a JSON object inside a protobuf ByteString, with
 * the two parties, an outcome code, a duration in seconds and a ready-made prompt string. The
 * Context constructor builds the prompt from string resources, choosing wording by outcome and by
 * whether the dialer equals AppConfig.loginState. The ByteString constructor reads all five fields
 * back, prompt included, so a receiver shows the text the sender built. serialize and the parsing
 * constructor share the same five JSON keys, so renaming one on either side breaks round trips.
 */
package com.ixdarix.whenchat.entity.notice;

import android.content.Context;

import com.google.protobuf.ByteString;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.utils.AppLogger;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class CallNoticeBody extends NoticeBody{

    /**
     * Outcome codes stored in callState; the Context constructor leaves callInfo at its empty
     * default for any other value.
     */
    public static final int STATE_MISSED = 0x01;
    public static final int STATE_CANCEL = 0x02;
    public static final int STATE_DURATION = 0x03;
    public static final int STATE_REFUSE = 0x04;
    public static final int STATE_BUSY = 0x05;

    public int dialer;
    public int picker;
    public int callState;
    public int callDuration;

    /**
     * Defaults to empty so serialize still writes a string when no branch below sets it.
     */
    public String callInfo = "";

    @Override
    public ByteString serialize(DataSource dataSrouce) {
        // Keys must match those read by the ByteString constructor; put only throws for non-finite
        // numbers or a null key, neither possible here.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("Dialer", dialer);
            jsonObj.put("Picker", picker);
            jsonObj.put("CallState", callState);
            jsonObj.put("CallDuration", callDuration);
            jsonObj.put("CallInfo", callInfo);
        } catch (JSONException jsonEx){
            jsonEx.printStackTrace();
        }
        return ByteString.copyFromUtf8(jsonObj.toString());
    }

    /**
     * Builds a call notice and its prompt text
     * @param dialer  dialer userId
     * @param picker  picker userId
     * @param callState  call state: missed, cancelled, finished with duration, refused or busy
     * @param callDuration Call duration in seconds
     */
    public CallNoticeBody(Context mContext, int dialer, int picker, int callState, int callDuration){
        // Must equal the case in NoticeBody.create that routes payloads back to this class.
        this.type = 101;
        this.dialer = dialer;
        this.picker = picker;
        this.callState = callState;
        this.callDuration = callDuration;
        if(callState == STATE_MISSED){
            // Wording depends on whether the dialer equals AppConfig.loginState.
            if(dialer == AppConfig.loginState){
                this.callInfo = mContext.getString(R.string.wc_notice_dialer_prompt_picker_missed);
            }else{
                this.callInfo = mContext.getString(R.string.wc_notice_picker_prompt_picker_missed);
            }
        }else if(callState == STATE_CANCEL){
            if(dialer == AppConfig.loginState){
                this.callInfo = mContext.getString(R.string.wc_notice_dialer_prompt_dialer_cancel);
            }else{
                this.callInfo = mContext.getString(R.string.wc_notice_picker_prompt_dialer_cancel);
            }
        }else if(callState == STATE_DURATION){
            // The "00" pattern pads each part to at least two digits; hours above 99 print in
            // full, for example 360000 seconds gives "100:00:00".
            DecimalFormat timeFormatter = new DecimalFormat("00");
            long hour = (long)callDuration/3600;
            // Worked example for 3725 seconds: hour 3725/3600 = 1, minute (3725/60 = 62) % 60 = 2,
            // second 3725 % 60 = 5, giving "01:02:05".
            long minute = (long)(callDuration/60)%60;
            long second = (long)callDuration%60;
            String callTime = timeFormatter.format(hour)+":"+timeFormatter.format(minute)+":"+timeFormatter.format(second);
            // The resource is used as a format string with callTime filling its placeholder; this
            // branch does not look at who dialed.
            this.callInfo = String.format(mContext.getString(R.string.wc_notice_dialer_prompt_call_duration),callTime);
        }else if(callState == STATE_REFUSE){
            if(dialer == AppConfig.loginState){
                this.callInfo = mContext.getString(R.string.wc_notice_dialer_prompt_picker_refuse);
            }else{
                this.callInfo = mContext.getString(R.string.wc_notice_picker_prompt_picker_refuse);
            }
        }else if(callState == STATE_BUSY){
            if(dialer == AppConfig.loginState){
                this.callInfo = mContext.getString(R.string.wc_notice_dialer_prompt_picker_busy);
            }else{
                this.callInfo = mContext.getString(R.string.wc_notice_picker_prompt_picker_missed);
            }
        }
    }

    public CallNoticeBody(ByteString payload){
        this.type = 101;
        try {
            // getInt and getString throw on a missing key, so fields read before the failure keep
            // parsed values and later ones keep their defaults.
            JSONObject jsonObj = new JSONObject(payload.toStringUtf8());
            AppLogger.info(jsonObj.toString());
            this.dialer = jsonObj.getInt("Dialer");
            this.picker = jsonObj.getInt("Picker");
            this.callState = jsonObj.getInt("CallState");
            this.callDuration = jsonObj.getInt("CallDuration");
            this.callInfo = jsonObj.getString("CallInfo");
        } catch (JSONException jsonEx){
            jsonEx.printStackTrace();
        }
    }

    @Override
    public String getDisplayText(Context context) {
        // Display and summary text are the same fixed resource whatever the call outcome.
        return context.getString(R.string.wc_notice_main_video);
    }

    @Override
    public String getSummaryText(Context context) {
        return context.getString(R.string.wc_notice_main_video);
    }
}
