/*
 * Second stage of the location chain: it uploads the reverse-geocoded LocationInfo using the main
 * activity's context, reached through its parent, and skips the upload when the result is null.
 */
package com.ixdarix.whenchat.activity.mainframe;

import com.ixdarix.whenchat.entity.LocationInfo;
import com.ixdarix.whenchat.utils.LocationHelper;

// 第二次回调.
class LocationInfoCallback implements LocationHelper.ReverseGeocodeCallback {

    final BaiduLocationCallback parent;

    LocationInfoCallback(BaiduLocationCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onGeocoded(LocationInfo locationInfo) {
        if (locationInfo != null) {
            LocationHelper.uploadLocation(parent.activity.context, locationInfo);
        }
    }
}
