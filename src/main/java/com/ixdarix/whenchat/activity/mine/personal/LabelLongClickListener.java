package com.ixdarix.whenchat.activity.mine.personal;

import android.view.View;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.notice.LongPressPopupWindow;
import com.ixdarix.whenchat.entity.api.UserLabel;

/**
 * description: 标签长按监听器
 */
class LabelLongClickListener implements View.OnLongClickListener {

    final LabelsModifyActivity activity;

    LabelLongClickListener(LabelsModifyActivity activity) {
        this.activity = activity;
    }

    /**
     * Only an unselected custom label (id -1) can be deleted; returning false lets other
     * long-press handling go on.
     */
    @Override
    public boolean onLongClick(View v) {
        UserLabel label = (UserLabel) v.getTag();
        if (label.labelId == -1 && label.selected != 1) {
            activity.deletePopup = new LongPressPopupWindow(activity.context, new LabelDeleteAction(this, label));
            activity.deletePopup.showAt(v.findViewById(R.id.tvLabelText), 2);
            return true;
        } else {
            return false;
        }
    }
}
