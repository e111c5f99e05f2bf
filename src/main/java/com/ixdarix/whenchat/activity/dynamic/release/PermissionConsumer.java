/*
 * Handles the location-permission result for the release screen, either starting location or
 * guiding the user to the settings page.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.view.CommonDialog;

import io.reactivex.functions.Consumer;

class PermissionConsumer implements Consumer<Boolean> {
    final ReleaseDynamicActivity activity;

    PermissionConsumer(ReleaseDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean granted) throws Exception {
        // On grant, location is marked enabled, the label shows the current locationName, and a
        // new location fix is requested.
        if (granted) {
            activity.locationEnabled = true;
            activity.locationText.setText(activity.locationName + "");
            activity.requestLocation();
        } else {
            // On denial, the hint is shown along with a dialog that touching outside cannot
            // dismiss, offering cancel or go to settings.
            activity.showLocationHint();
            CommonDialog dialog = new CommonDialog(activity.context);
            dialog.setMessage(R.string.wc_allow_location_permission);
            dialog.setLeftButton(R.string.wc_cancel, new CancelClickListener(this));
            dialog.setRightButton(R.string.wc_goto_set, new SettingsClickListener(this));
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }
}
