/*
 * Item click handler for CallReportDialog. It closes the dialog, then passes the reason string at
 * the tapped position to the dialog's listener.
 */
package com.ixdarix.whenchat.activity.nimcall;

import android.view.View;
import android.widget.AdapterView;

/**
 * Hands the reason tapped in a {@link CallReportDialog} to its listener and closes it.
 */
class ReportReasonClickListener implements AdapterView.OnItemClickListener {

    private final CallReportDialog dialog;
    private final String[] reasons;

    ReportReasonClickListener(CallReportDialog dialog, String[] reasons) {
        this.dialog = dialog;
        this.reasons = reasons;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog closes before the listener runs, so a listener that opens its own UI is not
        // covered by this list.
        dialog.dismiss();
        if (dialog.listener != null) {
            // position indexes the same array the adapter shows, so the reason passed is the row's
            // text.
            dialog.listener.onReportSelected(reasons[position]);
        }
    }
}
