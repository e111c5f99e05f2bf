/*
 * Routes clicks on the child views of a friend row by view id. Message opens NoticePersonActivity,
 * and call stores the friend before starting the permission check. Nickname or avatar opens the
 * personal homepage. The row's FriendInfo comes from the adapter by position.
 */
package com.ixdarix.whenchat.activity.notice;

import android.view.View;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.mine.personal.PersonalHomepageActivity;
import com.ixdarix.whenchat.entity.notice.FriendInfo;
import com.ixdarix.whenchat.utils.recyclerviewutil.BaseRecyclerAdapter;

class FriendListItemClickListener implements BaseRecyclerAdapter.OnItemChildClickListener {
    private final FriendListActivity activity;

    FriendListItemClickListener(FriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemChildClick(BaseRecyclerAdapter adapter, View v, int position) {
        FriendInfo friend = (FriendInfo) adapter.getItem(position);
        // A missing item returns false, reporting the click as unhandled; every other click, even
        // one with an unmatched id, returns true.
        if (null == friend)
            return false;
        switch (v.getId()) {
            case R.id.vMsg:
                NoticePersonActivity.open(activity.context, friend.userId, friend.nickname, friend.avatarUrl);
                break;
            case R.id.vCall:
                activity.currentFriend = friend;
                activity.checkCallPermission();
                break;
            case R.id.tvNickname:
                PersonalHomepageActivity.open(activity.context, friend.userId);
                break;
            case R.id.ivUserIcon:
                PersonalHomepageActivity.open(activity.context, friend.userId);
                break;
        }
        return true;
    }
}
