/*
 * Runs every 1.2 s after requestLocation. Once a fix is stored it stops the client and delivers
 * the fix; on the third empty check, about 3.6 s in, it stops the client and delivers null.
 */
package com.ixdarix.whenchat.utils;

class LocationRetryTask implements Runnable {

	final LocationHelper owner;

	LocationRetryTask(final LocationHelper ownerIn) {
		owner = ownerIn;
	}

	@Override
	public void run() {
		owner.retryCount += 1;
		AppLogger.info("第 " + owner.retryCount + " 次检查结果");
		if (owner.lastBaiduLocation != null) {
			AppLogger.info("~~~~~~取到定位结果~~~~~~~");
			owner.handler.removeCallbacks(this);
			owner.stopLocation();
			owner.retryCount = 0;
			owner.onLocation(owner.lastBaiduLocation);
		} else if (owner.retryCount == 3) {
			AppLogger.info("-------3次后还未取到结果-----");
			owner.handler.removeCallbacks(this);
			owner.stopLocation();
			owner.retryCount = 0;
			owner.onLocation(null);
		} else {
			owner.handler.postDelayed(owner.checkResultTask, 1200);
		}
	}
}
