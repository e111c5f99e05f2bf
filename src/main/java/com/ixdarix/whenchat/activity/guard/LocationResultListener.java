/*
 * Ends the location chain by storing the reverse-geocoded LocationInfo on the owner reached
 * through both listeners' outer fields. Only after the entity is set does it ask that owner to
 * send the invitation query.
 */
package com.ixdarix.whenchat.activity.guard;

import com.ixdarix.whenchat.entity.LocationInfo;
import com.ixdarix.whenchat.utils.LocationHelper;

class LocationResultListener implements LocationHelper.ReverseGeocodeCallback {

    final LocationLoadListener outer;

    LocationResultListener(LocationLoadListener listener) {
        super();
        this.outer = listener;
    }

    @Override
    public void onGeocoded(LocationInfo entity) {
        this.outer.outer.owner.entity = entity;
        this.outer.outer.owner.sendInvitationQuery();
    }
}
