/*
 * Handles clicks on the detail screen's author control: the owner gets the delete dialog, and
 * anyone else opens NoticePersonActivity for the post's author.
 */
package com.ixdarix.whenchat.activity.dynamic.browse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixdarix.whenchat.activity.notice.NoticePersonActivity;

import dynamicproto.DynamicDetailProto.DynamicInfo;

class NoticePersonClickListener implements View.OnClickListener {
    final DynamicDetailActivity activity;

    final DynamicInfo item;

    NoticePersonClickListener(DynamicDetailActivity activity, DynamicInfo item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        //如果当前是自己
        if (activity.isSelf) {
            activity.showDeleteDialog();
        } else {
            Intent intent = new Intent(activity.context, NoticePersonActivity.class);
            intent.putExtra("PersonID", item.getMemberId());// 联系人ID
            intent.putExtra("PersonNickName", item.getNickName());// 联系人昵称
            intent.putExtra("PersonIconImage", item.getIconImage());// 联系人头地址
            ((Activity) activity.context).startActivityForResult(intent, DynamicListActivity.REQUEST_NAME_CHANGED);
        }
    }
}
