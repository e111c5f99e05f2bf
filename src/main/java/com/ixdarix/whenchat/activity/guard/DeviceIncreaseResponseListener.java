/*
 * Success callback paired with DeviceIncreaseErrorListener. Its onResponse body is empty, so the
 * reply bytes are never read.
 */
package com.ixdarix.whenchat.activity.guard;

import com.android.volley.Response;

class DeviceIncreaseResponseListener implements Response.Listener<byte[]> {

    final DeviceIncreaseReporter parent;

    /**
     * Keeps the reporter that created this listener.
     */
    DeviceIncreaseResponseListener(DeviceIncreaseReporter parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(byte[] response) {
    }
}
