/*
 * Dialog button handler that switches the screenshot tip off for the process by clearing both
 * static fields of ScreenshotTipHelper.
 */
package com.ixdarix.whenchat.activity.mine;

import android.view.View;

final class ScreenshotTipDismissListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        ScreenshotTipHelper.screenshotTipEnabled = false;
        ScreenshotTipHelper.screenshotTipMessage = "";
    }

}
