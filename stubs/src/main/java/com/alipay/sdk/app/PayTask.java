/*
 * Stand-in for the Alipay client SDK's payment call (com.alipay.sdk.app.PayTask), which is not
 * available. It answers unpaid: no payment screen opens and every payment ends as cancelled by the
 * user (resultStatus 6001), so nothing is ever paid through it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Pays a signed order string. The call blocks, so the app makes it off the main thread.
 */
public class PayTask {

    /** The status of a payment the user cancelled. */
    private static final String STATUS_CANCELLED = "6001";

    /**
     * The activity is ignored here, whereas the real PayTask uses it to show the payment screen.
     */
    public PayTask(Activity activity) {
    }

    /**
     * Returns the result string "resultStatus={..};memo={..};result={..}". Without the Alipay client
     * no payment is made, so the status is always "cancelled" and the result is empty.
     */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={" + STATUS_CANCELLED + "};memo={No payment made.};result={}";
    }
}
