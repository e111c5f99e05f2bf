/*
 * Parcelable creator for TranslateResult. The untyped createFromParcel and newArray hand off to
 * typed helpers, which either build a TranslateResult from the parcel or allocate an empty array
 * of the requested size.
 */
package com.ixdarix.whenchat.translate.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class TranslateResultCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public TranslateResult fromParcel(Parcel in) {
        return new TranslateResult(in);
    }

    public TranslateResult[] createArray(int size) {
        return new TranslateResult[size];
    }
}
