/*
 * Receives the Baidu geocoder's reply for one fix and passes the stored callback either a
 * LocationInfo or null; both reply methods invoke the callback.
 */
package com.ixdarix.whenchat.utils;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ixdarix.whenchat.entity.LocationInfo;

/**
 * Turns a Baidu fix into LocationInfo, keeping the fix's own coordinates and taking country and
 * city from the reverse geocode.
 */
final class BaiduReverseGeocodeListener implements OnGetGeoCoderResultListener {

	final LocationHelper.ReverseGeocodeCallback callback;
	final BDLocation bdLocation;

	BaiduReverseGeocodeListener(final LocationHelper.ReverseGeocodeCallback callbackIn, final BDLocation bdLocationIn) {
		this.callback = callbackIn;
		this.bdLocation = bdLocationIn;
	}

	@Override
	public void onGetGeoCodeResult(final GeoCodeResult geoCodeResult) {
		// Only reverse lookups are issued with this listener, so a forward result carries nothing
		// usable and is reported as null.
		this.callback.onGeocoded(null);
	}

	@Override
	public void onGetReverseGeoCodeResult(final ReverseGeoCodeResult reverseGeoCodeResult) {
		ReverseGeoCodeResult.AddressComponent addressDetail = reverseGeoCodeResult
				.getAddressDetail();
		// A reply without address detail still produces a callback, with null in place of a
		// location.
		if (addressDetail != null) {
			// Argument order is latitude, longitude, country code, country name, city.
			LocationInfo locationInfo = new LocationInfo(bdLocation.getLatitude(),
					bdLocation.getLongitude(),
					addressDetail.countryCode,
					addressDetail.countryName,
					addressDetail.city);
			this.callback.onGeocoded(locationInfo);
		} else {
			this.callback.onGeocoded(null);
		}

	}

}
