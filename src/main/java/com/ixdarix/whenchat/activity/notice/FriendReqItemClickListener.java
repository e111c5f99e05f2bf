/*
 * Routes taps on child views of a friend-request row. The accept button marks the item read,
 * redraws it and starts the accept request. The avatar and the nickname both open that member's
 * personal page.
 */
package com.ixdarix.whenchat.activity.notice;

import android.view.View;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.mine.personal.PersonalHomepageActivity;
import com.ixdarix.whenchat.entity.notice.NoticeItem;
import com.ixdarix.whenchat.utils.recyclerviewutil.BaseRecyclerAdapter;

class FriendReqItemClickListener implements BaseRecyclerAdapter.OnItemChildClickListener {
    final FriendReqActivity activity;

    FriendReqItemClickListener(FriendReqActivity aThis) {
        activity = aThis;
    }

    @Override
    public boolean onItemChildClick(BaseRecyclerAdapter adapter, View view, int position) {
        int viewId = view.getId();
        NoticeItem noticeItem = (NoticeItem) adapter.getItem(position);
        if (viewId == R.id.vActionAccept) {
            // The accept response and error listeners set read back to false once the request
            // finishes.
            noticeItem.read = true;
            adapter.notifyItemChanged(position);
            activity.agreeFriendRequest(noticeItem);
        } else if (viewId == R.id.ivUserIcon) {
            //查看他人名片
            PersonalHomepageActivity.open(activity.context, noticeItem.memberId);
        } else if (viewId == R.id.tvNickname) {
            PersonalHomepageActivity.open(activity.context, noticeItem.memberId);
        }
        // Returns true for every tap, including taps on views not matched above.
        return true;
    }
}
