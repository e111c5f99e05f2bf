/*
 * Rebuilds CallInfo objects for Android's Parcelable machinery by reading each field straight from
 * the Parcel into a fresh instance, so the read sequence is the format.
 */
package com.ixdarix.whenchat.entity.nimcall;

import android.os.Parcel;
import android.os.Parcelable;


final class CallInfoCreator implements Parcelable.Creator<CallInfo> {
    @Override
    public CallInfo createFromParcel(Parcel in) {
        return createInfo(in);
    }

    @Override
    public CallInfo[] newArray(int size) {
        return newInfoArray(size);
    }

    public CallInfo createInfo(Parcel in) {
        // The reads must follow the same order and types the writing side used. A single mismatch
        // shifts every later field, for example making price read bytes that were written as a
        // string.
        CallInfo i = new CallInfo();
        i.callId = in.readString();
        i.userId = in.readInt();
        i.peerId = in.readInt();
        i.nickname = in.readString();
        i.iconImage = in.readString();
        i.price = in.readDouble();
        i.currencyType = in.readInt();
        i.countryFlag = in.readString();
        i.friendState = in.readInt();
        i.localLanCode = in.readString();
        return i;
    }

    public CallInfo[] newInfoArray(int size) {

        return new CallInfo[size];
    }
}
