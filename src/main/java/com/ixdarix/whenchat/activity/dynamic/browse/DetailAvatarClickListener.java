/*
 * Opens the personal homepage of the dynamic's author when the bound view is clicked. It uses the
 * member id of the DynamicInfo captured at construction and the detail activity's context.
 */
package com.ixdarix.whenchat.activity.dynamic.browse;

import android.view.View;

import dynamicproto.DynamicDetailProto;
import com.ixdarix.whenchat.activity.mine.personal.PersonalHomepageActivity;

class DetailAvatarClickListener implements View.OnClickListener {
    final DynamicDetailActivity activity;
    final DynamicDetailProto.DynamicInfo member;

    DetailAvatarClickListener(DynamicDetailActivity activity, DynamicDetailProto.DynamicInfo member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        PersonalHomepageActivity.open(activity.context, member.getMemberId());
    }
}
