/*
 * Ends the location step of LoginFlowHelper: it stores the geocoded address on the flow before
 * starting the invitation lookup, so registerPhone attaches it.
 */
package com.ixdarix.whenchat.activity.guard;

import com.ixdarix.whenchat.entity.LocationInfo;
import com.ixdarix.whenchat.utils.LocationHelper;

class LocationInfoCallback implements LocationHelper.ReverseGeocodeCallback {

    final LocationCallback locationTask;

    LocationInfoCallback(LocationCallback param) {
        locationTask = param;
    }

    @Override
    public void onGeocoded(LocationInfo entity) {
        locationTask.task.callback.flow.entity = entity;
        locationTask.task.callback.flow.sendInvitationQuery();
    }
}
