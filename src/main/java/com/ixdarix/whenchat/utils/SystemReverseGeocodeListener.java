/*
 * Turns the Baidu reverse geocode of an Android Location into a LocationInfo. The Android fix
 * supplies the coordinates, and the geocode supplies the country and city.
 */
package com.ixdarix.whenchat.utils;

import android.location.Location;

import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ixdarix.whenchat.entity.LocationInfo;

final class SystemReverseGeocodeListener implements OnGetGeoCoderResultListener {

	final LocationHelper.ReverseGeocodeCallback callback;
	final Location location;

	SystemReverseGeocodeListener(final LocationHelper.ReverseGeocodeCallback callbackIn, final Location locationIn) {
		this.callback = callbackIn;
		this.location = locationIn;
	}

	@Override
	public void onGetGeoCodeResult(final GeoCodeResult geoCodeResult) {
		// Only reverse lookups use this listener, so a forward result is reported as null.
		this.callback.onGeocoded(null);
	}

	@Override
	public void onGetReverseGeoCodeResult(final ReverseGeoCodeResult reverseGeoCodeResult) {
		ReverseGeoCodeResult.AddressComponent addressDetail = reverseGeoCodeResult.getAddressDetail();
		// When the reply has no address detail, no callback is made, so a caller waiting on this
		// lookup hears nothing.
		if (addressDetail != null) {
			// Logs the country code, country name and full address, visible only when AppLogger is
			// enabled.
			AppLogger.info("经纬度逆转：" + addressDetail.countryCode + "--" + addressDetail.countryName + "--" + reverseGeoCodeResult.getAddress() );
			LocationInfo locationInfo = new LocationInfo(location.getLatitude(),
					location.getLongitude(),
					addressDetail.countryCode,
					addressDetail.countryName,
					addressDetail.city);
			this.callback.onGeocoded(locationInfo);
		}
	}
}
