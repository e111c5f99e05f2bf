package com.ixdarix.whenchat.entity.nimcall;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * What one video call needs to know about itself and the other side; passed to the call screen
 * as the "CALLINFO" extra. CallInfoCreator reads the fields in the order writeToParcel writes
 * them.
 */
public class CallInfo implements Parcelable {

    public static final Parcelable.Creator<CallInfo> CREATOR = new CallInfoCreator();

    public int callType;
    public String callerAccount;
    public String calleeAccount;
    public int callState;
    public String nickname;
    public String avatarUrl;
    public String channelName;
    public long startTime;
    public int duration;
    public double price;
    public int gender;
    public int age;
    public int level;
    public String country;
    public String city;
    public String language;
    public String signature;
    public String coverUrl;
    public String videoUrl;
    public String voiceUrl;
    public String extra;
    public int vipLevel;
    public int chatLevel;
    public int status;
    public String roomId;
    public String token;
    public ArrayList<String> tags = new ArrayList<>();
    public String remark;

    public CallInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(callType);
        dest.writeString(callerAccount);
        dest.writeString(calleeAccount);
        dest.writeInt(callState);
        dest.writeString(nickname);
        dest.writeString(avatarUrl);
        dest.writeString(channelName);
        dest.writeLong(startTime);
        dest.writeInt(duration);
        dest.writeDouble(price);
        dest.writeInt(gender);
        dest.writeInt(age);
        dest.writeInt(level);
        dest.writeString(country);
        dest.writeString(city);
        dest.writeString(language);
        dest.writeString(signature);
        dest.writeString(coverUrl);
        dest.writeString(videoUrl);
        dest.writeString(voiceUrl);
        dest.writeString(extra);
        dest.writeInt(vipLevel);
        dest.writeInt(chatLevel);
        dest.writeInt(status);
        dest.writeString(roomId);
        dest.writeString(token);
        dest.writeList(tags);
        dest.writeString(remark);
    }
}
