/*
 * Report reason picker. onCreate loads the reason strings from a resource array and shows them in
 * a ListView built in code. The same array goes to ReportReasonClickListener, which maps a tapped
 * position back to its text, closes the dialog and calls ReportListener.
 */
package com.ixdarix.whenchat.activity.nimcall;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixdarix.whenchat.R;

/**
 * Lets the user pick why they report someone; the reason picked goes to the listener.
 */
public class CallReportDialog extends Dialog {

    /**
     * Package-private so ReportReasonClickListener can call it after a reason is tapped. It may be
     * null, and that case is checked there.
     */
    final ReportListener listener;

    /**
     * Told the reason picked.
     */
    public interface ReportListener {

        void onReportSelected(String reason);
    }

    public CallReportDialog(Context context, ReportListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.wc_report);
        // One array feeds both the adapter and the click listener, so a list position always
        // indexes the string shown at that row.
        String[] reasons = getContext().getResources().getStringArray(R.array.wc_report_reasons);
        ListView listView = new ListView(getContext());
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, reasons));
        listView.setOnItemClickListener(new ReportReasonClickListener(this, reasons));
        // The ListView built in code is the whole content, with no layout resource behind it.
        setContentView(listView);
    }
}
