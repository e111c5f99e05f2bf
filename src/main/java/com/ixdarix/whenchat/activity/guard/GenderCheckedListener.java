/*
 * Reacts to a gender radio choice on the profile-completion screen. It writes the activity's
 * selectedGender, which GenderSubmitResponseListener later saves on success. It then recomputes
 * the image position from view coordinates each time the choice changes.
 */
package com.ixdarix.whenchat.activity.guard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.ixdarix.whenchat.R;

/**
 * Takes the gender picked on the completion screen (1 = male, 2 = female), marks the chosen icon
 * with the "you" image and shows the prompt.
 */
class GenderCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final PerfectGenderActivity activity;

    GenderCheckedListener(PerfectGenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        View checked = group.findViewById(checkedId);
        // A checked id with no matching child leaves the gender and the image unchanged. For
        // example, RadioGroup reports -1 when it is cleared.
        if (checked == null) {
            return;
        }
        // Any id other than rbtnFemale counts as male.
        activity.selectedGender = checkedId == R.id.rbtnFemale ? 2 : 1;

        // The "you" image sits over the top corner of the chosen icon.
        ViewGroup.LayoutParams params = activity.youView.getLayoutParams();
        params.width = activity.imageSize;
        params.height = activity.imageSize;
        activity.youView.setLayoutParams(params);
        // The x coordinate is group left plus button left plus button width minus image size,
        // which lines up the right edges. For example, 0 + 100 + 200 − 48 gives 252.
        activity.youView.setX(group.getX() + checked.getX() + checked.getWidth() - activity.imageSize);
        activity.youView.setY(group.getY() + checked.getY());
        activity.youView.setVisibility(View.VISIBLE);

        activity.showPrompt();
    }
}
