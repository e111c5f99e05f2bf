/*
 * Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so the two stay in step.
 */
package com.ixdarix.whenchat.entity.notice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel form of a dynamic notice. No caller reads a field of it, so it carries none.
 */
public class NoticeDynamic implements Parcelable {

    public static final Parcelable.Creator<NoticeDynamic> CREATOR = new NoticeDynamicCreator();

    /**
     * Reached through NoticeDynamicCreator.
     */
    NoticeDynamic(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
