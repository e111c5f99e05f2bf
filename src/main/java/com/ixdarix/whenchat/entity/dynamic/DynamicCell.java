/*
 * Holds one cached browse-list dynamic and moves it between Android components as a Parcelable.
 * writeToParcel writes the twelve fields in a fixed order, and the Parcel constructor, reached
 * through DynamicCellCreator, reads them back in that same order, so the two lists must change
 * together.
 */
package com.ixdarix.whenchat.entity.dynamic;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One dynamic of the browse list as DynamicCache stores it, one field per column.
 */
public class DynamicCell implements Parcelable {

    /**
     * Android looks up this static CREATOR field by name when unparceling, so it must stay public
     * and keep this name.
     */
    public static final Parcelable.Creator<DynamicCell> CREATOR = new DynamicCellCreator();

    public String dynamicId;
    public int memberId;
    public String nickName;
    public String iconImage;
    public String issueDateTime;
    public String introduction;
    public String imageUrl1;
    public String imageUrl2;
    public String imageUrl3;
    public String cityName;
    public int bePraisedNumber;
    public int hasPraised;

    public DynamicCell() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    DynamicCell(Parcel in) {
        // A field read out of order takes another field's bytes; for example, swapping two string
        // reads silently mixes their values.
        dynamicId = in.readString();
        memberId = in.readInt();
        nickName = in.readString();
        iconImage = in.readString();
        issueDateTime = in.readString();
        introduction = in.readString();
        imageUrl1 = in.readString();
        imageUrl2 = in.readString();
        imageUrl3 = in.readString();
        cityName = in.readString();
        bePraisedNumber = in.readInt();
        hasPraised = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 says the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dynamicId);
        dest.writeInt(memberId);
        dest.writeString(nickName);
        dest.writeString(iconImage);
        dest.writeString(issueDateTime);
        dest.writeString(introduction);
        dest.writeString(imageUrl1);
        dest.writeString(imageUrl2);
        dest.writeString(imageUrl3);
        dest.writeString(cityName);
        dest.writeInt(bePraisedNumber);
        dest.writeInt(hasPraised);
    }
}
