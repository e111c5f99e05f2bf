/*
 * Last step of the location chain: it uploads the geocoded address with the fragment's context,
 * which it reaches through the parent LocationCallbackListener.
 */
package com.ixdarix.whenchat.activity.mainframe;

import com.ixdarix.whenchat.entity.LocationInfo;
import com.ixdarix.whenchat.utils.LocationHelper;

/** 解析地址结果 */
class LocationResultListener implements LocationHelper.ReverseGeocodeCallback {
    final LocationCallbackListener parent;

    LocationResultListener(LocationCallbackListener parent) {
        this.parent = parent;
    }

    @Override
    public void onGeocoded(LocationInfo locationInfo) {
        // A null result ends the chain, and nothing is uploaded.
        if (locationInfo != null) {
            LocationHelper.uploadLocation(parent.fragment.context, locationInfo);
        }
    }
}
