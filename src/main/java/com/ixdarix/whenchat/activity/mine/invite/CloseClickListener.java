/*
 * Dismisses the owning ShareSuccessDialog when its close view is clicked; clicks coming from any
 * other view are ignored.
 */
package com.ixdarix.whenchat.activity.mine.invite;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final ShareSuccessDialog dialog;

    CloseClickListener(ShareSuccessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v == dialog.closeView) {
            dialog.dismiss();
        }
    }
}
