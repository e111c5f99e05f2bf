/*
 * Receives the reverse-geocoded address at the end of the step-2 location chain and stores it on
 * the activity before loading invitation info.
 */
package com.ixdarix.whenchat.activity.guard;

import com.ixdarix.whenchat.entity.LocationInfo;
import com.ixdarix.whenchat.utils.LocationHelper;

class RegisterAddressCallback implements LocationHelper.ReverseGeocodeCallback {
    final RegisterLocationListener parent;

    RegisterAddressCallback(RegisterLocationListener parent) {
        this.parent = parent;
    }

    @Override
    public void onGeocoded(LocationInfo info) {
        // Reaches the step-2 activity through the location listener, then the retry runnable, then
        // the retry callback.
        parent.parent.parent.activity.location = info;
        parent.parent.parent.activity.loadInvitationInfo();
    }
}
