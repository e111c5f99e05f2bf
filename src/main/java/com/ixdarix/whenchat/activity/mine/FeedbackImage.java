/*
 * Holds one feedback picture: its content Uri, the file path resolved from it and the URL set
 * after upload; a null uri marks the grid's add slot. Being Parcelable lets the activity save and
 * restore the whole list.
 */
package com.ixdarix.whenchat.activity.mine;

import android.app.Activity;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixdarix.whenchat.utils.FileUtils;

import java.io.File;

/**
 * 反馈图像
 */
public class FeedbackImage implements Parcelable{

    public static final Creator<FeedbackImage> CREATOR = new FeedbackImageCreator();

    public Uri uri;
    public String path;
    public String uploadUrl;

    protected FeedbackImage() {
    }

    protected FeedbackImage(Activity activity, Uri uri) {
        this.uri = uri;
        this.path = FileUtils.getFilePath(activity, uri);
    }

    public boolean isFileReady() {
        // A null path makes the File constructor throw NullPointerException.
        File file = new File(path);
        return file.exists() && file.length() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as uri, path, uploadUrl, and CREATOR must read them back in exactly
        // this order.
        dest.writeParcelable(this.uri, flags);
        dest.writeString(this.path);
        dest.writeString(this.uploadUrl);
    }
}
