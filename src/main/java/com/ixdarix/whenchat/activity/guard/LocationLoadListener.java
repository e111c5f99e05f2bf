/*
 * Receives a location fix and passes it to reverse geocoding with a LocationResultListener. That
 * listener continues the authorization-exist response handling once an address is known.
 */
package com.ixdarix.whenchat.activity.guard;

import com.baidu.location.BDLocation;
import com.ixdarix.whenchat.utils.LocationHelper;

class LocationLoadListener implements LocationHelper.BDLocationCallback {

    final AuthorizeExistResponseListener outer;

    LocationLoadListener(AuthorizeExistResponseListener listener) {
        super();
        this.outer = listener;
    }

    @Override
    public void onLocation(BDLocation bdLocation) {
        LocationHelper.reverseGeocodeBaidu(bdLocation, new LocationResultListener(this));
    }
}
