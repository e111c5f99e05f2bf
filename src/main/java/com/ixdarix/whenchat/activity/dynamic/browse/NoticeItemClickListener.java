/*
 * Opens DynamicDetailActivity for a tapped notice, passing the body's extraUrl as the dynamic id,
 * AppConfig.loginState as the member id, and KEY_FROM 0. It is started for REQUEST_NOTICE_DETAIL,
 * so DynamicNoticeActivity.onActivityResult can delete the notices of a dynamic removed on that
 * screen.
 */
package com.ixdarix.whenchat.activity.dynamic.browse;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.entity.notice.DynamicNoticeBody;
import com.ixdarix.whenchat.entity.notice.NoticeDetail;
import com.ixdarix.whenchat.utils.recyclerviewutil.BaseRecyclerAdapter;

class NoticeItemClickListener implements BaseRecyclerAdapter.OnItemClickListener {
    final DynamicNoticeActivity activity;

    NoticeItemClickListener(DynamicNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
        NoticeDetail notice = activity.noticeList.get(position);
        DynamicNoticeBody body = (DynamicNoticeBody) notice.body;
        // A notice with a null body or an empty extraUrl does nothing when tapped.
        if (body != null) {
            String dynamicId = body.extraUrl;
            if (!TextUtils.isEmpty(dynamicId)) {
                Intent intent = new Intent(activity, DynamicDetailActivity.class);
                intent.putExtra(DynamicDetailActivity.KEY_DYNAMIC_ID, dynamicId);
                intent.putExtra(DynamicDetailActivity.KEY_MEMBER_ID, AppConfig.loginState);
                intent.putExtra(DynamicDetailActivity.KEY_FROM, 0);
                activity.startActivityForResult(intent, DynamicNoticeActivity.REQUEST_NOTICE_DETAIL);
            }
        }
    }
}
