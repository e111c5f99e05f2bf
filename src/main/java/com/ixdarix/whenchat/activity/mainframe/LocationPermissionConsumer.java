/*
 * Receives the result of the fine-location permission request made by MainFrameActivity. A grant
 * calls the activity's startLocation; a denial shows a reminder dialog unless the stored reminder
 * date equals today. Only the cancel button stores today's date, so choosing settings lets the
 * dialog appear again on the next denial that day.
 */
package com.ixdarix.whenchat.activity.mainframe;

import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.utils.DateUtils;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.view.CommonDialog;

import io.reactivex.functions.Consumer;

/**
 * 功能模块：请求定位权限Consumer.
 */
class LocationPermissionConsumer implements Consumer<Boolean> {

    final MainFrameActivity activity;

    LocationPermissionConsumer(MainFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean granted) throws Exception {
        if (granted) {
            activity.startLocation();
        } else {
            String dateCache = PreferenceUtils.getString(activity.context, PrefKeys.locationPermissionRemindTimeKey);
            // The date is formatted as yyyy-MM-dd and its dashes are removed, giving an
            // eight-digit yyyyMMdd string compared with the saved one.
            final String today = DateUtils.formatNow("yyyy-MM-dd").replaceAll("-", "");
            if (!StringUtils.isEqual(dateCache, today)) {
                CommonDialog dialog = new CommonDialog(activity.context);
                dialog.setMessage(R.string.wc_allow_location_permission_tips);
                dialog.setLeftButton(R.string.wc_cancel,
                        new SaveDateClickListener(this, today)
                );
                dialog.setRightButton(R.string.wc_goto_set, new GotoSettingsClickListener(this));
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }
    }


}
