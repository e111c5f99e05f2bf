/*
 * First step of locating the release screen. It takes a Baidu location fix and requests its
 * reverse geocode, whose address AddressCallback then applies to the activity.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import com.baidu.location.BDLocation;
import com.ixdarix.whenchat.utils.LocationHelper;

class LocationCallback implements LocationHelper.BDLocationCallback {
    final ReleaseDynamicActivity activity;

    LocationCallback(ReleaseDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocation(BDLocation location) {
        LocationHelper.reverseGeocodeBaidu(location, new AddressCallback(this));
    }
}
