/*
 * Opens the personal homepage of the bound post's author when its view is clicked, passing only
 * the member ID to PersonalHomepageActivity.open.
 */
package com.ixdarix.whenchat.activity.dynamic.browse;

import android.view.View;

import com.ixdarix.whenchat.activity.mine.personal.PersonalHomepageActivity;

import dynamicproto.DynamicDetailProto.DynamicInfo;

/**添加个人主页点击事件
 * */
class PersonHomepageClickListener implements View.OnClickListener {
    final DynamicDetailActivity activity;
    final DynamicInfo item;

    PersonHomepageClickListener(DynamicDetailActivity activity, DynamicInfo item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        //跳转到个人主页
        PersonalHomepageActivity.open(activity.context, item.getMemberId());
    }
}
