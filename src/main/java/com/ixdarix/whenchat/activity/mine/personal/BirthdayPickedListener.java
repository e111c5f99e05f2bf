package com.ixdarix.whenchat.activity.mine.personal;

import com.ixdarix.whenchat.view.BirthDatePickerDialog;

/**
 * Turns the picked date into a birthday string and submits it as field type 1.
 */
class BirthdayPickedListener implements BirthDatePickerDialog.DateSetListener {
    final PersonalInfoActivity activity;

    BirthdayPickedListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(int year, int month, int day) {
        // Month and day are padded to two digits, so the result reads, for example, 1990-05-07.
        activity.birthday = year + "-" + activity.twoDigitFormat.format(month) + "-" + activity.twoDigitFormat
                .format(day);
        activity.submitPersonInfo(activity.birthday, 1);
    }

    @Override
    public void onCancel() {

    }
}
