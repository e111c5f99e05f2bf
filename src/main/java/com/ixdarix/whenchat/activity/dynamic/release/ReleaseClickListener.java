/*
 * Release button handler. It stores false for the first-release preference key before calling
 * submitDynamic, so the flag is written whatever the submission's outcome.
 */
package com.ixdarix.whenchat.activity.dynamic.release;

import android.view.View;

import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.utils.PreferenceUtils;

class ReleaseClickListener implements View.OnClickListener {
    final ReleaseDynamicActivity activity;

    ReleaseClickListener(ReleaseDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PreferenceUtils.putBoolean(activity.context, PrefKeys.firstReleaseDynamicKey, false);
        activity.submitDynamic();
    }
}
