/*
 * Opens a screen for a tapped notice list entry. The entry with member id 1000 goes to
 * NoticeOfficialActivity, and any other entry opens NoticePersonActivity with its member id,
 * nickname and icon image. When the adapter returns null for the position, the tap is ignored.
 */
package com.ixdarix.whenchat.activity.notice;

import android.content.Intent;
import android.view.View;

import com.ixdarix.whenchat.entity.notice.NoticeDisplay;
import com.ixdarix.whenchat.utils.recyclerviewutil.BaseRecyclerAdapter;

class NoticeItemClickListener implements BaseRecyclerAdapter.OnItemClickListener {
    final NoticeActivity activity;

    NoticeItemClickListener(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
        NoticeDisplay item = (NoticeDisplay) adapter.getItem(position);
        if (item != null) {
            // id 1000 is the official notice entry
            if (item.memberId == 1000) {
                Intent intent = new Intent(activity.context, NoticeOfficialActivity.class);
                activity.startActivity(intent);
            } else {
                NoticePersonActivity.open(activity.context, item.memberId, item.nickName, item.iconImage);
            }
        }
    }
}
