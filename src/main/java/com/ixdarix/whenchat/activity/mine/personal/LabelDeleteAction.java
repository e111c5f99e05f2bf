/*
 * Menu action for a label's long-press popup: choosing delete asks the activity, reached through
 * the long-click listener, to request deletion of the label the action was built for.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import com.ixdarix.whenchat.activity.notice.LongPressPopupWindow;
import com.ixdarix.whenchat.entity.api.UserLabel;

/**
 * description: 删除标签操作
 */
class LabelDeleteAction extends LongPressPopupWindow.LongPressMenuListener {

    final LabelLongClickListener listener;
    final UserLabel label;

    LabelDeleteAction(LabelLongClickListener listener, UserLabel label) {
        this.listener = listener;
        this.label = label;
    }

    @Override
    public void onDeleteClick() {
        LabelsModifyActivity.requestDeleteLabel(listener.activity, label);
    }
}
