/*
 * Passes the height chosen in HeightPickerDialog to submitPersonInfo as text under modify type 2,
 * e.g. 172 becomes "172".
 */
package com.ixdarix.whenchat.activity.mine.personal;

class HeightPickedListener implements HeightPickerDialog.HeightPickedCallback {
    final PersonalInfoActivity activity;

    HeightPickedListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeightPicked(int height) {
        activity.submitPersonInfo(height + "", 2);
    }
}
