package com.ixdarix.whenchat.entity.nimcall;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Rebuilds CallInfo field by field; the read sequence must match the order in which CallInfo
 * writes itself, or every later field is misread.
 */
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
        CallInfo i = new CallInfo();

        i.callType = in.readInt();
        i.callerAccount = in.readString();
        i.calleeAccount = in.readString();
        i.callState = in.readInt();
        i.nickname = in.readString();
        i.avatarUrl = in.readString();
        i.channelName = in.readString();
        i.startTime = in.readLong();


        i.duration = in.readInt();
        i.price = in.readDouble();
        i.gender = in.readInt();
        i.age = in.readInt();
        i.level = in.readInt();
        i.country = in.readString();
        i.city = in.readString();
        i.language = in.readString();
        i.signature = in.readString();
        i.coverUrl = in.readString();
        i.videoUrl = in.readString();
        i.voiceUrl = in.readString();
        i.extra = in.readString();
        i.vipLevel = in.readInt();

        i.chatLevel = in.readInt();
        i.status = in.readInt();
        i.roomId = in.readString();
        i.token = in.readString();

        // readList appends into an existing list, so it must be created first or the read fails.
        i.tags = new ArrayList<>(); // 需要实例化
        // Elements are resolved with this creator's class loader.
        in.readList(i.tags, getClass().getClassLoader());
        i.remark = in.readString();
        return i;
    }

    public CallInfo[] newInfoArray(int size) {

        return new CallInfo[size];
    }
}
