/*
 * Saves the activity's preset and custom labels together into the local label database, presets
 * first, using the application context rather than the activity itself.
 */
package com.ixdarix.whenchat.activity.mine.personal;

import com.ixdarix.whenchat.c.notice.UserLabelDatabase;
import com.ixdarix.whenchat.entity.api.UserLabel;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 标签保存线程
 */
class LabelsSaveRunnable implements Runnable {

    final LabelsModifyActivity activity;

    LabelsSaveRunnable(LabelsModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UserLabelDatabase labelDatabase = UserLabelDatabase.getInstance(activity.getApplicationContext());
        // The combined list is built when run() executes, so it holds whatever labels the activity
        // has at that moment.
        List<UserLabel> labels = new ArrayList<>();
        labels.addAll(activity.labels);
        labels.addAll(activity.customLabels);
        labelDatabase.saveLabels(labels);
    }
}
