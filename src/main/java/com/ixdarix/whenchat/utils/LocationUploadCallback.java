/*
 * Holds the report callback only to reach its context once the geocoded address arrives.
 */
package com.ixdarix.whenchat.utils;

import com.ixdarix.whenchat.entity.LocationInfo;

/**
 * Last step of requestAndUpload: a null result means geocoding failed and nothing is uploaded.
 */
class LocationUploadCallback implements LocationHelper.ReverseGeocodeCallback {

	final LocationReportCallback owner;

	LocationUploadCallback(final LocationReportCallback locationReportCallback) {
		owner = locationReportCallback;
	}

	@Override
	public void onGeocoded(final LocationInfo locationInfo) {
		if (locationInfo != null) {
			// Uploads with the context stored in the report callback passed to the constructor.
			LocationHelper.uploadLocation(owner.context, locationInfo);
		}
	}

}
