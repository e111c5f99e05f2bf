package com.ixdarix.whenchat.activity.dynamic.browse;

import android.view.View;

import proto.DynamicDetailProto;
import com.ixdarix.whenchat.activity.mine.personal.PersonalHomepageActivity;

class DetailAvatarClickListener implements View.OnClickListener {
    final DynamicDetailActivity activity;
    final DynamicDetailProto.DynamicDetailInfo member;

    DetailAvatarClickListener(DynamicDetailActivity activity, DynamicDetailProto.DynamicDetailInfo member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        // Opens the homepage of the dynamic's author.
        PersonalHomepageActivity.openHomepage(activity.context, member.getMemberId());
    }
}
