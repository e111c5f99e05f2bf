/*
 * Parcelable creator for DynamicPhotoBean. createFromParcel and newArray delegate to the public
 * helpers fromParcel and newPhotoArray, which build a bean through its Parcel constructor or
 * return an empty array of the requested size.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 创建器
 */
final class DynamicPhotoBeanCreator implements Parcelable.Creator<DynamicPhotoBean> {
    @Override
    public DynamicPhotoBean createFromParcel(Parcel source) {
        return fromParcel(source);
    }

    @Override
    public DynamicPhotoBean[] newArray(int size) {
        return newPhotoArray(size);
    }

    public DynamicPhotoBean fromParcel(Parcel source) {
        return new DynamicPhotoBean(source);
    }

    public DynamicPhotoBean[] newPhotoArray(int size) {
        return new DynamicPhotoBean[size];
    }
}
