/*
 * Writes the state of the notice sound switch to RingStatusDatabase for the current
 * AppConfig.loginState. The stored value is 0 when the switch is checked and 1 when it is not.
 */
package com.ixdarix.whenchat.activity.mine.setup;

import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.c.notice.RingStatusDatabase;
import com.ixdarix.whenchat.view.SwitchButton;

/**
 * Stores the notice sound choice. Checked writes 0 and unchecked writes 1, matching the ring == 0
 * check in SetupActivity.
 */
class NoticeSoundSwitchListener implements SwitchButton.OnCheckedChangeListener {
    final SetupActivity activity;

    NoticeSoundSwitchListener(SetupActivity setupActivity) {
        activity = setupActivity;
    }

    @Override
    public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
        // Both branches write to the same row of the RingStatusDatabase singleton, chosen by
        // AppConfig.loginState at the moment of the change, so a later change of login state
        // writes to a different row.
        if (isChecked) RingStatusDatabase.getInstance(activity.context).updateRing(AppConfig.loginState, 0);
        else RingStatusDatabase.getInstance(activity.context).updateRing(AppConfig.loginState, 1);
    }
}
