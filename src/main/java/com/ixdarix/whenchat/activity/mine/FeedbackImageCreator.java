/*
 * Parcelable creator that rebuilds FeedbackImage objects and arrays from a Parcel.
 */
package com.ixdarix.whenchat.activity.mine;

import android.os.Parcel;
import android.os.Parcelable;

final class FeedbackImageCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readFeedbackImage(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newFeedbackImageArray(size);
    }

    public FeedbackImage[] newFeedbackImageArray(int size) {
        return new FeedbackImage[size];
    }

    /**
     * Fields are read in a fixed order, uri, then path, then uploadUrl, and this must match the
     * order they were written in, or the values land in the wrong fields.
     */
    public FeedbackImage readFeedbackImage(Parcel source) {
        final FeedbackImage image = new FeedbackImage();
        image.uri = source.readParcelable(ClassLoader.getSystemClassLoader());
        image.path = source.readString();
        image.uploadUrl = source.readString();
        return image;
    }
}
