/*
 * Polls for a system fix after each 800 ms delay. The first stored fix is delivered; if none has
 * arrived by the second run, about 1.6 s after the request, the callback gets null.
 */
package com.ixdarix.whenchat.utils;

class GpsTimeoutTask implements Runnable {

	final LocationHelper owner;

	GpsTimeoutTask(final LocationHelper locationHelper) {
		this.owner = locationHelper;
	}

	@Override
	public void run() {
		owner.systemRetryCount += 1;
		if (owner.lastSystemLocation != null) {
			if (owner.systemLocationCallback != null) {
				owner.systemLocationCallback.onLocation(owner.lastSystemLocation);
			}
		} else {
			if (owner.systemRetryCount == 2) {
				if (owner.systemLocationCallback != null) {
					owner.systemLocationCallback.onLocation(null);
				}
			} else {
				owner.handler.postDelayed(owner.systemTimeoutTask, 800);
			}
		}
	}
}
