/*
 * Shared click listener for GenderModifyDialog: the close view cancels the dialog, the confirm
 * view submits its current gender, and any other view is ignored.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import android.view.View;

class DialogClickListener implements View.OnClickListener {
    final GenderModifyDialog dialog;

    DialogClickListener(GenderModifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v == dialog.closeView) {
            dialog.cancel();
        } else if (v == dialog.confirmView) {
            dialog.submitGender(dialog.gender);
        }
    }
}
