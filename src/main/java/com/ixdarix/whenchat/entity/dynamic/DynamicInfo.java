/*
 * Holds a dynamic that is being released and moves it between components as a Parcelable, nesting
 * its images through DynamicImage's own CREATOR. writeToParcel and the Parcel constructor share
 * one field order. equals compares dynamicId alone, so list lookups find an entry by id even after
 * its other fields change.
 */
package com.ixdarix.whenchat.entity.dynamic;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A dynamic of one's own that is being released: kept by DynamicReleaseManager while it uploads
 * and sent in the release-result broadcast. Equality uses dynamicId only.
 */
public class DynamicInfo implements Parcelable {

    public static final Parcelable.Creator<DynamicInfo> CREATOR = new DynamicInfoCreator();

    public String dynamicId;
    public int userId;
    public ArrayList<DynamicImage> images;
    public String content;
    public String nickName;
    public String iconImage;
    public String location;
    public int showLocation;
    public int likeCount;
    public String releaseTime;
    public int dynamicType;
    public int position;

    public DynamicInfo() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    DynamicInfo(Parcel in) {
        dynamicId = in.readString();
        userId = in.readInt();
        // createTypedArrayList returns null when writeTypedList was given a null list, so images
        // may come back null.
        images = in.createTypedArrayList(DynamicImage.CREATOR);
        content = in.readString();
        nickName = in.readString();
        iconImage = in.readString();
        location = in.readString();
        showLocation = in.readInt();
        likeCount = in.readInt();
        releaseTime = in.readString();
        dynamicType = in.readInt();
        position = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dynamicId);
        dest.writeInt(userId);
        // Each DynamicImage is written with its own writeToParcel, so changing DynamicImage's
        // layout changes this parcel too.
        dest.writeTypedList(images);
        dest.writeString(content);
        dest.writeString(nickName);
        dest.writeString(iconImage);
        dest.writeString(location);
        dest.writeInt(showLocation);
        dest.writeInt(likeCount);
        dest.writeString(releaseTime);
        dest.writeInt(dynamicType);
        dest.writeInt(position);
    }

    @Override
    public boolean equals(Object obj) {
        // Example: two infos that both have dynamicId "d1" are equal even if one has position 0
        // and the other 3.
        return obj instanceof DynamicInfo && dynamicId.equals(((DynamicInfo) obj).dynamicId);
    }
}
