/*
 * Describes one video call and the other party, and crosses an Intent as a Parcelable.
 * writeToParcel writes only ten of the fields, and CallInfoCreator reads them back in the same
 * order. Any field that is not written, such as the tokens, billing values, labels and room data,
 * does not travel with the parcel.
 */
package com.ixdarix.whenchat.entity.nimcall;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * What a video call needs to know about itself and the other side. The order screen passes it to
 * the picker's call screen as the "CALLINFO" extra; the parcel carries the fields the order screen
 * sets and the call screen reads. CallInfoCreator reads them in the order writeToParcel writes
 * them.
 */
public class CallInfo implements Parcelable {

    public static final Parcelable.Creator<CallInfo> CREATOR = new CallInfoCreator();

    /** The app's id of the call (the order id of a paid call). */
    public String callId;
    /** This user's member id. */
    public int userId;
    /** The other side's member id. */
    public int peerId;
    public String nickname;
    public String iconImage;
    /** Price per minute of a paid call. */
    public double price;
    /** Currency of the price: 0 yuan, 1 dollar. */
    public int currencyType;
    public String countryFlag;

    public String countryNameScn;
    public String countryNameTcn;
    public String countryNameEcn;
    /** 1 when the other side is a friend already. */
    public int friendState;
    /**
     * Starts as an empty list, so code that adds labels needs no null check.
     */
    public ArrayList<String> personLabels = new ArrayList<>();
    /** The other side's language code. */
    public String localLanCode;
    public String distance;
    /** Seconds into the call when charging and the picker's reward start. */
    public int startChargeTime;
    public int startRewardTime;
    /** The server's status text of an accepted paid call, shown on the end page. */
    public String summary;
    public int rank;
    public String birthday;
    public String city;
    /** Whether the beauty filter of a friend call is on (1) or off (2). */
    public int beautyState;
    /** Seconds an incoming friend call rings before it expires. */
    public int expireTime;

    public String channelName;
    public String channelId;
    public String calleeAccount;
    public String callToken;
    public String sessionToken;
    public String roomName;
    public String roomToken;
    public int billingUnit;
    public double billingPrice;
    public int callTimeLimit;
    public int orderType;
    /** The kind of chat; a friend call with chat type 1 shows that it earns no reward. */
    public int chatType;
    public String orderTag;

    public CallInfo() {
    }

    @Override
    public int describeContents() {
        // 0 says the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is callId, userId, peerId, nickname, iconImage, price, currencyType,
        // countryFlag, friendState, localLanCode. CallInfoCreator must read the same sequence with
        // matching types, for example price as a double right after iconImage.
        dest.writeString(callId);
        dest.writeInt(userId);
        dest.writeInt(peerId);
        dest.writeString(nickname);
        dest.writeString(iconImage);
        dest.writeDouble(price);
        dest.writeInt(currencyType);
        dest.writeString(countryFlag);
        dest.writeInt(friendState);
        // A new field that has to be sent must be appended here and read at the same place in
        // CallInfoCreator, otherwise every later value shifts.
        dest.writeString(localLanCode);
    }
}
