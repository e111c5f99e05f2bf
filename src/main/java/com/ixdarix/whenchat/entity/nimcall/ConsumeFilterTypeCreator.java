/*
 * Rebuilds ConsumeFilterType objects for Android's Parcelable machinery. Both interface methods
 * forward to public helpers, and the protected Parcel constructor does the actual reading.
 */
package com.ixdarix.whenchat.entity.nimcall;

import android.os.Parcel;
import android.os.Parcelable;

final class ConsumeFilterTypeCreator implements Parcelable.Creator<ConsumeFilterType> {

    @Override
    public ConsumeFilterType createFromParcel(Parcel source) {

        return createFilterType(source);
    }

    @Override
    public ConsumeFilterType[] newArray(int size) {

        return newFilterTypeArray(size);
    }

    public ConsumeFilterType createFilterType(Parcel source) {

        return new ConsumeFilterType(source);
    }

    public ConsumeFilterType[] newFilterTypeArray(int size) {

        // Slots start as null; newArray never fills them.
        return new ConsumeFilterType[size];
    }

}
