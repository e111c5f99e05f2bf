/*
 * Step-2 location callback that sends the Baidu location to reverse geocoding. The
 * RegisterAddressCallback it passes stores the resulting address and then loads invitation info.
 */
package com.ixdarix.whenchat.activity.guard;

import com.baidu.location.BDLocation;
import com.ixdarix.whenchat.utils.LocationHelper;

class RegisterLocationListener implements LocationHelper.BDLocationCallback {
    final RegisterDeviceIdRetryRunnable parent;

    RegisterLocationListener(RegisterDeviceIdRetryRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onLocation(BDLocation location) {
        LocationHelper.reverseGeocodeBaidu(location, new RegisterAddressCallback(this));
    }
}
