/*
 * Sends the weight confirmed in WeightPickerDialog to submitPersonInfo as text under modify type
 * 3, e.g. 55 becomes "55".
 */
package com.ixdarix.whenchat.activity.mine.personal;

class WeightPickedListener implements WeightPickerDialog.OnWeightConfirmListener {
    final PersonalInfoActivity activity;

    WeightPickedListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWeightConfirmed(int weight) {
        activity.submitPersonInfo(weight + "", 3);
    }
}
