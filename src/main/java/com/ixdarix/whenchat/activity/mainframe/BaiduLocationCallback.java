/*
 * Receives a Baidu location fix and starts reverse geocoding on it, passing a LocationInfoCallback
 * that holds this object so the result can reach the activity's context.
 */
package com.ixdarix.whenchat.activity.mainframe;

import com.baidu.location.BDLocation;
import com.ixdarix.whenchat.utils.LocationHelper;

/**
 * 功能模块： 定位结果回调.
 */
class BaiduLocationCallback implements LocationHelper.BDLocationCallback {

    final MainFrameActivity activity;

    BaiduLocationCallback(MainFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocation(BDLocation location) {
        LocationHelper.reverseGeocodeBaidu(location, new LocationInfoCallback(this));
    }
}
