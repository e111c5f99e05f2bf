/*
 * Reacts to the gender radio choice by recording a gender code on the dialog (1 for male, 2 for
 * female), playing the chosen option's selection animation and enabling the confirm button.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import android.view.View;
import android.widget.RadioGroup;

import com.ixdarix.whenchat.R;

/**
 * description: 性别单选回调
 */
class GenderCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final GenderModifyDialog dialog;

    GenderCheckedListener(GenderModifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @android.support.annotation.IdRes int checkedId) {
        if (checkedId == R.id.rbtnMale) {
            dialog.gender = 1;
            // Choosing male makes the female animation view visible and animates the male one;
            // choosing female does the reverse.
            dialog.femaleAnimView.setVisibility(View.VISIBLE);
            dialog.playSelectedAnim(dialog.maleAnimView);
        } else if (checkedId == R.id.rbtnFemale) {
            dialog.gender = 2;
            dialog.maleAnimView.setVisibility(View.VISIBLE);
            dialog.playSelectedAnim(dialog.femaleAnimView);
        }
        // Runs for any checked id, including one matching neither button, which leaves gender as
        // it was.
        dialog.confirmView.setEnabled(true);
    }
}
