/*
 * Resets the waiting filter when chatSupported is false. talkMode becomes 0 and is saved under
 * consumeFilterKey, the waiting tips are reloaded, and waiting restarts. When chatSupported is
 * true, a click does nothing.
 */
package com.ixdarix.whenchat.activity.nimcall.video;

import android.view.View;

import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.utils.PreferenceUtils;

class ResetClickListener implements View.OnClickListener {

    final VideoConsumeActivity activity;

    ResetClickListener(VideoConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.chatSupported) {
            activity.talkMode = 0;
            PreferenceUtils.putInt(activity.context, PrefKeys.consumeFilterKey, activity.talkMode);
            if (activity.consumeFragment != null) {
                activity.consumeFragment.loadWaitingTips();
            }
            // callCount is zeroed before the restart, so CallTimerHandler counts up to waitTimeout
            // from the start again.
            activity.callCount = 0;
            activity.restartWaiting();
        }
    }
}
