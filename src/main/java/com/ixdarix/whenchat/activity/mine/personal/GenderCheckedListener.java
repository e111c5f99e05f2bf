package com.ixdarix.whenchat.activity.mine.personal;

import android.view.View;
import android.widget.RadioGroup;

import com.ixdarix.whenchat.R;

/**
 * description: 性别单选回调
 */
class GenderCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final GenderModifyDialog activity;

    GenderCheckedListener(GenderModifyDialog activity) {
        this.activity = activity;
    }

    /**
     * Gender 1 is male and 2 is female. The other option's view is made visible while the chosen
     * one plays its animation.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @android.support.annotation.IdRes int checkedId) {
        if (checkedId == R.id.rbtnMale) {
            activity.gender = 1;
            activity.femaleAnimView.setVisibility(View.VISIBLE);
            activity.playSelectedAnim(activity.maleAnimView);
        } else if (checkedId == R.id.rbtnFemale) {
            activity.gender = 2;
            activity.maleAnimView.setVisibility(View.VISIBLE);
            activity.playSelectedAnim(activity.femaleAnimView);
        }
        // Any check, either option, enables confirm.
        activity.confirmView.setEnabled(true);
    }
}
