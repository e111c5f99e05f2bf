package com.ixdarix.whenchat.activity.dynamic.browse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class DeleteClickListener implements View.OnClickListener{

    final DynamicDetailActivity activity;

    DeleteClickListener(DynamicDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The result is set at once, without waiting for the delete response. Because the incoming
        // intent is reused, its dynamicId goes back with the KEY_NOTICE_DELETE flag.
        activity.deleteDynamic();
        /*标记状态用于刷新列表*/
        Intent intent = activity.getIntent();
        intent.putExtra(DynamicDetailActivity.KEY_NOTICE_DELETE, true);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

}
