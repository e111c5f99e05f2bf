/*
 * Supplies the no-certification dialog's banner with a new inner BannerImageHolder on each call,
 * bound to the dialog passed in.
 */
package com.ixdarix.whenchat.activity.mainframe;

import com.ixdarix.whenchat.view.convenientbanner.HolderCreator;

class BannerHolderCreator implements HolderCreator {

    final NoCertAlertDialog dialog;

    BannerHolderCreator(NoCertAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public NoCertAlertDialog.BannerImageHolder createHolder() {
        return dialog.new BannerImageHolder();
    }
}
