/*
 * Passes the location client's callback on to LocationHelper by writing into one of its fields.
 */
package com.ixdarix.whenchat.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Keeps the latest fix of the location client for LocationRetryTask, which hands it on.
 */
class BaiduLocationListener implements BDLocationListener {

	final LocationHelper owner;

	BaiduLocationListener(final LocationHelper locationHelper) {
		this.owner = locationHelper;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Each fix replaces the previous one and nothing is queued, so readers only ever see the
		// newest fix.
		owner.lastBaiduLocation = location;
	}
}
