/*
 * Rebuilds DynamicInfo objects from a Parcel for Android's Parcelable machinery. Both interface
 * methods only forward to public helpers, and all decoding is left to the DynamicInfo(Parcel)
 * constructor.
 */
package com.ixdarix.whenchat.entity.dynamic;

import android.os.Parcel;
import android.os.Parcelable;

final class DynamicInfoCreator implements Parcelable.Creator<DynamicInfo> {

    @Override
    public DynamicInfo createFromParcel(Parcel source) {

        return createInfo(source);
    }

    @Override
    public DynamicInfo[] newArray(int size) {

        return newInfoArray(size);
    }

    public DynamicInfo createInfo(Parcel source) {

        return new DynamicInfo(source);
    }

    public DynamicInfo[] newInfoArray(int size) {

        // Slots start as null; newArray never fills them.
        return new DynamicInfo[size];
    }

}
