/*
 * Opens DynamicDetailActivity for the tapped feed row, passing KEY_FROM 1 and the row's person id
 * and dynamic id, and starts it for REQUEST_DYNAMIC_DETAIL. The tapped index is stored in
 * selectedPosition first, because DynamicListActivity.onActivityResult uses it to remove or update
 * that same row.
 */
package com.ixdarix.whenchat.activity.dynamic.browse;

import android.content.Intent;
import android.view.View;

import dynamicproto.DynamicBrowse;
import com.ixdarix.whenchat.utils.recyclerviewutil.BaseRecyclerAdapter;

class DynamicItemClickListener implements BaseRecyclerAdapter.OnItemClickListener {

    final DynamicListActivity activity;

    DynamicItemClickListener(DynamicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
        activity.selectedPosition = position;
        DynamicBrowse.DynamicInfo dynamic = activity.dynamicList.get(position);
        Intent intent = new Intent(activity.context, DynamicDetailActivity.class);
        intent.putExtra(DynamicDetailActivity.KEY_FROM, 1);
        intent.putExtra(DynamicDetailActivity.KEY_MEMBER_ID, dynamic.getPersonID());
        intent.putExtra(DynamicDetailActivity.KEY_DYNAMIC_ID, dynamic.getDynamicID());
        activity.startActivityForResult(intent, DynamicListActivity.REQUEST_DYNAMIC_DETAIL);
    }

}
