/*
 * Carries one picked photo between screens through intents. The four fields are written to and
 * read from a Parcel in one fixed order, and identity rests on the source path alone.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A photo picked for a moment: the source file, the crop made of it, a name unique among the picks
 * (the media id, or a random id for a camera shot) and where it came from (1 = the camera).
 * Two beans of the same source file are equal, also after travelling through an intent.
 */
public class DynamicPhotoBean implements Parcelable {

    /**
     * Android needs this static CREATOR to rebuild beans from a Parcel.
     */
    public static final Parcelable.Creator<DynamicPhotoBean> CREATOR = new DynamicPhotoBeanCreator();

    public String path;
    public String croppedPath;
    public String name;
    public int source;

    public DynamicPhotoBean() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    DynamicPhotoBean(Parcel in) {
        path = in.readString();
        croppedPath = in.readString();
        name = in.readString();
        source = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(croppedPath);
        dest.writeString(name);
        dest.writeInt(source);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DynamicPhotoBean)) {
            return false;
        }
        String other = ((DynamicPhotoBean) obj).path;
        // Only path counts: a bean with a crop and a bean without one, both of the same file, are
        // equal, and two beans whose paths are both null are equal too.
        return path == null ? other == null : path.equals(other);
    }

    @Override
    public int hashCode() {
        // The hash is taken from path alone, matching equals, so equal beans always give the same
        // hash.
        return path == null ? 0 : path.hashCode();
    }
}
