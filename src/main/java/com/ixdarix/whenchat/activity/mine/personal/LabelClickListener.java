/*
 * Toggles a label's selection when it is tapped. Selected labels are tracked in two activity
 * lists, preset ids and custom names, and their combined size must stay between one and five. A
 * newly selected label is tinted with the next color from the activity's rotating color list; a
 * deselected one gets its plain background back. Each accepted toggle ends with the activity
 * refreshing its save button.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.TextView;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.entity.api.UserLabel;
import com.ixdarix.whenchat.utils.ToastUtils;

/**
 * description: 标签点击监听器
 */
class LabelClickListener implements View.OnClickListener {

    final LabelsModifyActivity activity;

    LabelClickListener(LabelsModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The view's tag must hold the UserLabel it shows, or the cast and the field reads fail.
        UserLabel label = (UserLabel) v.getTag();
        if (label.selected == 1) {
            // 至少选择一个
            if (activity.selectedIds.size() + activity.selectedNames.size() <= 1) {
                ToastUtils.show(activity.context, R.string.wc_label_min_selectable);
                return;
            }
        } else {
            // 最多选择五个
            if (activity.selectedIds.size() + activity.selectedNames.size() >= 5) {
                ToastUtils.show(activity.context, R.string.wc_label_max_selectable);
                return;
            }
        }
        // Toggles selected between 0 and 1: 0 gives 1, and 1 gives 2 % 2 = 0.
        label.selected = ++label.selected % 2;

        TextView labelText = v.findViewById(R.id.tvLabelText);
        View selectedFlag = v.findViewById(R.id.vSelectedFlag);
        if (label.selected == 1) {
            // Id -1 marks a custom label, tracked by name; preset labels are tracked by id.
            if (label.labelId == -1) {
                // Custom labels are tracked by their text in the activity's language, so removal
                // must use the same language.
                activity.selectedNames.add(label.getText(activity.languageType));
            } else {
                activity.selectedIds.add(new Integer(label.labelId));
            }

            labelText.setTextColor(0xffffffff);
            // selectedColors must be set and not empty here; the tint uses the color at
            // colorIndex.
            labelText.getBackground().setColorFilter(activity.selectedColors.get(activity.colorIndex), PorterDuff.Mode.SRC_IN);
            // The index wraps around: with four colors, index 3 moves on to 0.
            activity.colorIndex = (activity.colorIndex + 1) % activity.selectedColors.size();
            selectedFlag.setVisibility(View.VISIBLE);
        } else {
            if (label.labelId == -1) {
                activity.selectedNames.remove(label.getText(activity.languageType));
            } else {
                // Passing an Integer object picks remove(Object), which removes by value; a bare
                // int would remove by position.
                activity.selectedIds.remove(new Integer(label.labelId));
            }

            // The background is reset to the default drawable, with dark text and the flag hidden
            // but still taking space.
            labelText.setBackground(null);
            labelText.setTextColor(0xff22242a);
            labelText.setBackgroundResource(R.drawable.personal_homepage_advantage_table);
            selectedFlag.setVisibility(View.INVISIBLE);
        }

        activity.updateSaveButtonState();
    }
}
