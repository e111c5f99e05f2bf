/*
 * Rebuilds DynamicCell objects from a Parcel for Android's Parcelable machinery. Both interface
 * methods only forward to public helpers, and all decoding is left to the DynamicCell(Parcel)
 * constructor.
 */
package com.ixdarix.whenchat.entity.dynamic;

import android.os.Parcel;
import android.os.Parcelable;

final class DynamicCellCreator implements Parcelable.Creator<DynamicCell> {

    @Override
    public DynamicCell createFromParcel(Parcel source) {

        return createCell(source);
    }

    @Override
    public DynamicCell[] newArray(int size) {

        return newCellArray(size);
    }

    public DynamicCell createCell(Parcel source) {

        return new DynamicCell(source);
    }

    public DynamicCell[] newCellArray(int size) {

        // Slots start as null; newArray never fills them.
        return new DynamicCell[size];
    }

}
