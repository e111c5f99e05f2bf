/*
 * First step of the location upload started by MainMaleFragment.locate. The Baidu fix goes to
 * LocationHelper.reverseGeocodeBaidu, whose result reaches a LocationResultListener that holds
 * this listener in order to reach the fragment.
 */
package com.ixdarix.whenchat.activity.mainframe;

import com.baidu.location.BDLocation;
import com.ixdarix.whenchat.utils.LocationHelper;

/** 定位结果 */
class LocationCallbackListener implements LocationHelper.BDLocationCallback {
    final MainMaleFragment fragment;

    LocationCallbackListener(MainMaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocation(BDLocation bdLocation) {
        LocationHelper.reverseGeocodeBaidu(bdLocation, new LocationResultListener(this));
    }
}
