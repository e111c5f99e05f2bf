/*
 * Routes clicks on the child views of a chatted-person row by view id: add friend, call, message,
 * or the personal homepage for the nickname and the avatar. The row's CallItem is fetched from the
 * adapter by position, and each branch passes its fields to the activity or to another screen's
 * open method. Every click returns true.
 */
package com.ixdarix.whenchat.activity.notice;

import android.view.View;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.mine.personal.PersonalHomepageActivity;
import com.ixdarix.whenchat.entity.nimcall.CallItem;
import com.ixdarix.whenchat.utils.recyclerviewutil.BaseRecyclerAdapter;

class ChattedPersonItemClickListener implements BaseRecyclerAdapter.OnItemChildClickListener {
    private final ChattedPersonActivity activity;

    ChattedPersonItemClickListener(ChattedPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemChildClick(BaseRecyclerAdapter adapter, View v, int position) {
        CallItem callItem = (CallItem) adapter.getItem(position);
        switch (v.getId()) {
            case R.id.vAddFriend:
                activity.addFriend(callItem);
                break;
            case R.id.vCall:
                // The selected row is stored on the activity before the permission check starts.
                activity.currentPerson = callItem;
                activity.checkCallPermission();
                break;
            case R.id.vMsg:
                // itemType, subtitle and title fill the slots that FriendListItemClickListener
                // fills with userId, nickname and avatarUrl.
                NoticePersonActivity.open(activity.context, callItem.itemType, callItem.subtitle, callItem.title);
                break;
            case R.id.tvNickname:
                PersonalHomepageActivity.open(activity.context, callItem.itemType);
                break;
            case R.id.ivUserIcon:
                PersonalHomepageActivity.open(activity.context, callItem.itemType);
                break;
        }
        return true;
    }
}
