/*
 * Starts a reverse geocode for each Baidu fix it receives; a null fix makes reverseGeocodeBaidu
 * report null to LocationUploadCallback.
 */
package com.ixdarix.whenchat.utils;

import android.content.Context;

import com.baidu.location.BDLocation;

final class LocationReportCallback implements LocationHelper.BDLocationCallback {

	final Context context;

	LocationReportCallback(final Context contextIn) {
		context = contextIn;
	}

	@Override
	public void onLocation(final BDLocation bdLocation) {
		LocationHelper.reverseGeocodeBaidu(bdLocation, new LocationUploadCallback(this));
	}

}
