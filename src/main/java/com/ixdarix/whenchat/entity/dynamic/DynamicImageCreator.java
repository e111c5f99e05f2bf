/*
 * Rebuilds DynamicImage objects from a Parcel for Android's Parcelable machinery. Both interface
 * methods only forward to public helpers, and all decoding is left to the DynamicImage(Parcel)
 * constructor.
 */
package com.ixdarix.whenchat.entity.dynamic;

import android.os.Parcel;
import android.os.Parcelable;

final class DynamicImageCreator implements Parcelable.Creator<DynamicImage> {

    @Override
    public DynamicImage createFromParcel(Parcel source) {

        return createImage(source);
    }

    @Override
    public DynamicImage[] newArray(int size) {

        return newImageArray(size);
    }

    public DynamicImage createImage(Parcel source) {

        return new DynamicImage(source);
    }

    public DynamicImage[] newImageArray(int size) {

        // Slots start as null; newArray never fills them.
        return new DynamicImage[size];
    }

}
