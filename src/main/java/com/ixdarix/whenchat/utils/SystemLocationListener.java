/*
 * Receives system location updates and stores each fix in the owning LocationHelper's
 * lastSystemLocation. Provider status changes are ignored.
 */
package com.ixdarix.whenchat.utils;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Keeps the latest fix of the system's location providers for GpsTimeoutTask, which hands it on.
 */
class SystemLocationListener implements LocationListener {

	final LocationHelper owner;

	SystemLocationListener(final LocationHelper locationHelper) {
		this.owner = locationHelper;
	}

	@Override
	public void onLocationChanged(Location location) {
		// Only the newest fix is kept; an earlier one is overwritten, not queued.
		owner.lastSystemLocation = location;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
