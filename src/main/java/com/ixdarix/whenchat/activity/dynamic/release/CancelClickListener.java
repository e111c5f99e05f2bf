/*
 * Handler for the cancel button of the location-permission dialog built in PermissionConsumer. Its
 * click runs no action of its own.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final PermissionConsumer consumer;

    CancelClickListener(PermissionConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onClick(View view) {
    }
}
