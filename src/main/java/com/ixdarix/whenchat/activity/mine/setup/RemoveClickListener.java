/*
 * Handles a row's remove button by opening a dialog with the removal tip, a cancel button and a
 * confirm button. The confirm button's ConfirmRemoveClickListener reads the holder and user kept
 * here. The holder supplies the activity's context for the dialog and, later, the activity that
 * sends the request.
 */
package com.ixdarix.whenchat.activity.mine.setup;

import android.view.View;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.entity.notice.UserSummary;
import com.ixdarix.whenchat.view.CommonDialog;

class RemoveClickListener implements View.OnClickListener {
    final BlackListActivity.BlackListAdapter.ViewHolder holder;
    final UserSummary item;

    RemoveClickListener(BlackListActivity.BlackListAdapter.ViewHolder viewHolder, UserSummary userSummary) {
        holder = viewHolder;
        item = userSummary;
    }

    @Override
    public void onClick(View v) {
        CommonDialog dialog = new CommonDialog(holder.getActivity().context);
        dialog.setMessage(R.string.wc_blacklist_remove_tips)
                .setCancelButton()
                .setRightButton(R.string.wc_blacklist_remove, new ConfirmRemoveClickListener(this))
            .show();
    }
}
