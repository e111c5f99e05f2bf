/*
 * Passes Parcel decoding to NoticeDynamic's Parcel constructor and supplies sized arrays for the
 * Parcelable machinery.
 */
package com.ixdarix.whenchat.entity.notice;

import android.os.Parcel;
import android.os.Parcelable;

final class NoticeDynamicCreator
		implements Parcelable.Creator<NoticeDynamic> {
	
	@Override
	public NoticeDynamic createFromParcel(Parcel source) {
		return new NoticeDynamic(source);
	}
	
	@Override
	public NoticeDynamic[] newArray(int size) {
		return new NoticeDynamic[size];
	}
}
