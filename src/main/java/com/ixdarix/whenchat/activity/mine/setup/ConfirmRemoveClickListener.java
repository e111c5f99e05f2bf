/*
 * Confirm button of the blacklist removal dialog. It passes the row's user from the owning
 * RemoveClickListener to removeFromBlacklist on the holder's activity.
 */
package com.ixdarix.whenchat.activity.mine.setup;

import android.view.View;

class ConfirmRemoveClickListener implements View.OnClickListener {
    final RemoveClickListener owner;

    ConfirmRemoveClickListener(RemoveClickListener host) {
        owner = host;
    }

    @Override
    public void onClick(View v) {
        owner.holder.getActivity().removeFromBlacklist(owner.item);
    }
}
