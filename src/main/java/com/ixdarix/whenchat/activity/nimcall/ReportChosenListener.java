/*
 * Bridge from CallReportDialog back to CallMorePopup: the reason picked is passed to whatever
 * CallMoreListener the popup holds at that moment.
 */
package com.ixdarix.whenchat.activity.nimcall;

/**
 * Hands the reason chosen in the report dialog of the call menu to the menu's listener.
 */
class ReportChosenListener implements CallReportDialog.ReportListener {

    private final CallMorePopup popup;

    ReportChosenListener(CallMorePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onReportSelected(String reason) {
        // The popup's listener is read at selection time, and no reason is passed on when it is
        // null.
        if (popup.listener != null) {
            popup.listener.onReport(reason);
        }
    }
}
