/*
 * A plain holder that is filled through setters and passed between components as a Parcelable. The
 * parcel constructor and writeToParcel must keep the same field order.
 */
package com.ixdarix.whenchat.translate.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One result of the speech translation service: what was recognised in the speech and its
 * translation, with the message's id and type ("partial" or "final").
 */
public class TranslateResult implements Parcelable {

    /**
     * The Parcelable contract looks this public static field up by name when it rebuilds objects
     * from a parcel, so it must keep its name.
     */
    public static final Parcelable.Creator CREATOR = new TranslateResultCreator();

    private String id;
    private String type;
    private String recognition;
    private String translation;

    public TranslateResult() {
    }

    /**
     * Reads the four strings in the order writeToParcel writes them: id, type, recognition,
     * translation. Adding or reordering a field in one method but not the other shifts every later
     * field.
     */
    TranslateResult(Parcel in) {
        id = in.readString();
        type = in.readString();
        recognition = in.readString();
        translation = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(recognition);
        dest.writeString(translation);
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors.
        return 0;
    }

    /** True when neither a recognition nor a translation came with the result. */
    public boolean isEmpty() {
        // TextUtils.isEmpty treats null and "" alike. The id and type fields are not looked at, so
        // a result that has only an id still counts as empty.
        return TextUtils.isEmpty(recognition) && TextUtils.isEmpty(translation);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRecognition() {
        return recognition;
    }

    public void setRecognition(String recognition) {
        this.recognition = recognition;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }
}
