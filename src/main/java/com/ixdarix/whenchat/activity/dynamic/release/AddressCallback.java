/*
 * Receives the reverse-geocoding result for the release screen's location. It stores the address
 * in the activity's locationName and, unless the location hint is showing, shows it in the
 * location label. It reaches the activity through the LocationCallback that created it.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import android.view.View;

import com.ixdarix.whenchat.entity.LocationInfo;
import com.ixdarix.whenchat.utils.LocationHelper;
import com.ixdarix.whenchat.utils.StringUtils;

class AddressCallback implements LocationHelper.ReverseGeocodeCallback {
    final LocationCallback locationCallback;

    AddressCallback(LocationCallback locationCallback) {
        this.locationCallback = locationCallback;
    }

    @Override
    public void onGeocoded(LocationInfo locationInfo) {
        if (locationInfo != null) {
            String s = locationInfo.address;
            if (StringUtils.isNotEmpty(s)) {
                locationCallback.activity.locationName = s;
                // The label is updated only while the hint is not shown, though
                // locationName is always stored.
                if (locationCallback.activity.locationHintText.getVisibility() != View.VISIBLE) {
                    locationCallback.activity.locationText.setText(s);
                }
                return;
            }
        }
        // Reached when the result is null or its address is empty. The fixed name "WhenChat"
        // replaces whatever locationName held before, so an earlier address is not kept.
        locationCallback.activity.locationName = "WhenChat";
        if (locationCallback.activity.locationHintText.getVisibility() != View.VISIBLE) {
            locationCallback.activity.locationText.setText(locationCallback.activity.locationName);
        }
    }
}
