/*
 * Handles the ACCESS_FINE_LOCATION result for MainMaleFragment's type-2 filter. A grant calls
 * locate, which updates the label and starts positioning, and a denial shows the location-settings
 * dialog.
 */
package com.ixdarix.whenchat.activity.mainframe;

/** 定位权限申请结果处理 */
class LocationPermissionResultHandler implements io.reactivex.functions.Consumer<Boolean> {
    final MainMaleFragment fragment;

    LocationPermissionResultHandler(MainMaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Boolean aBoolean) throws Exception {
        if (aBoolean) { //同意权限申请
            fragment.locate();
        } else { //不同意定位权限申请
            fragment.showLocationDialog();
        }
    }
}
