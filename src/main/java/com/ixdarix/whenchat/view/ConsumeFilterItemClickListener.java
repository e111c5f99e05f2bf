/*
 * Handles a tap on a row of the consume filter list. It records the tapped item as the popup's
 * selected type, passes that type to the popup's listener when one is set, and then dismisses the
 * popup.
 */
package com.ixdarix.whenchat.view;

import android.view.View;

import com.ixdarix.whenchat.entity.nimcall.ConsumeFilterType;
import com.ixdarix.whenchat.utils.recyclerviewutil.BaseRecyclerAdapter;

class ConsumeFilterItemClickListener implements BaseRecyclerAdapter.OnItemClickListener {
    final ConsumeFilterPopup owner;

    ConsumeFilterItemClickListener(ConsumeFilterPopup consumeFilterPopup) {
        this.owner = consumeFilterPopup;
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter adapter, View view, int index) {
        owner.selectedType = (ConsumeFilterType) adapter.getItem(index);
        if (owner.listener != null) {
            owner.listener.onFilterSelected(owner.selectedType);
        }
        owner.dismiss();

    }


}
