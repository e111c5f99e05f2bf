package com.ixdarix.whenchat.activity.guard;

import com.android.volley.Response;

class GuardDataListener implements Response.Listener<byte[]> {

    final DeviceIncreaseReporter parent;

    /**
     * Keeps the reporter that created this listener.
     */
    GuardDataListener(DeviceIncreaseReporter parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(byte[] response) {
    }
}
