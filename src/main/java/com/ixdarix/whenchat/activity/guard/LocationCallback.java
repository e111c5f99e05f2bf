/*
 * Takes a Baidu location fix and passes it to reverse geocoding, handing on the retry task so the
 * result can reach the login flow.
 */
package com.ixdarix.whenchat.activity.guard;

import com.baidu.location.BDLocation;
import com.ixdarix.whenchat.utils.LocationHelper;

class LocationCallback implements LocationHelper.BDLocationCallback {

    final PhoneDeviceIdRetryTask task;

    LocationCallback(PhoneDeviceIdRetryTask param) {
        task = param;
    }

    @Override
    public void onLocation(BDLocation location) {
        LocationHelper.reverseGeocodeBaidu(location, new LocationInfoCallback(this));
    }

}
