/*
 * Volley error callback tied to a DeviceIncreaseReporter. Its onErrorResponse body is empty, so a
 * failure brings no message and no state change.
 */
package com.ixdarix.whenchat.activity.guard;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DeviceIncreaseErrorListener implements Response.ErrorListener {

    final DeviceIncreaseReporter parent;

    /**
     * Keeps the reporter that created this listener.
     */
    DeviceIncreaseErrorListener(DeviceIncreaseReporter parent) {
        this.parent = parent;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
