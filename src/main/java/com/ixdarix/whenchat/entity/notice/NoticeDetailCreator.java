/*
 * Rebuilds a NoticeDetail from a Parcel by reading its fields one at a time, and makes typed
 * arrays for the Parcelable machinery.
 */
package com.ixdarix.whenchat.entity.notice;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.protobuf.ByteString;

final class NoticeDetailCreator
		implements Parcelable.Creator<NoticeDetail> {
	
	@Override
	public NoticeDetail createFromParcel(Parcel source) {
		// Parcel reads are positional, so this sequence has to match the order in which the fields
		// were written.
		NoticeDetail detail = new NoticeDetail();
		detail.noticeId = source.readString();
		detail.type = source.readInt();
		detail.subType = source.readInt();
		detail.bodyType = source.readInt();
		detail.title = source.readString();
		detail.content = source.readString();
		detail.priority = source.readInt();
		detail.sortKey = source.readString();
		detail.setBodyBytes((ByteString) source.readSerializable());
		detail.extraInfo = source.readString();
		detail.extraCount = source.readInt();
		detail.source = source.readInt();
		detail.flag = source.readInt();
		return detail;
	}

	@Override
	public NoticeDetail[] newArray(int size) {
		return new NoticeDetail[size];
	}
	
}
