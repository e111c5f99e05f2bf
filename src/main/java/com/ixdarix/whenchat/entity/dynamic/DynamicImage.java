/*
 * Carries one release image as a Parcelable, writing the path and the three upload URLs in a fixed
 * order that the Parcel constructor reads back.
 */
package com.ixdarix.whenchat.entity.dynamic;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of a dynamic being released: the local file, then the three URLs the clip upload
 * returns.
 */
public class DynamicImage implements Parcelable {

    public static final Parcelable.Creator<DynamicImage> CREATOR = new DynamicImageCreator();

    public String path;
    public String imageUrl;
    public String previewUrl;
    public String thumbUrl;

    public DynamicImage() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    DynamicImage(Parcel in) {
        path = in.readString();
        imageUrl = in.readString();
        previewUrl = in.readString();
        thumbUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field has to be written here and read in the Parcel constructor at the same
        // position.
        dest.writeString(path);
        dest.writeString(imageUrl);
        dest.writeString(previewUrl);
        dest.writeString(thumbUrl);
    }
}
