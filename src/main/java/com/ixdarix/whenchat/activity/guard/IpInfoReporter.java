/*
 * Reports the device model, OS version, an IP address string from the server and a device id, but
 * only while the first-register flag is still set and no successful report has been saved. start()
 * reads the two preference flags. If a report is due, it fills deviceModel and osVersion and
 * queues a GET for the IP. IpReportResponse then uploads the details, and IpReportRetryError
 * re-queues the GET after a failure. These listeners read this reporter's fields and queue, so the
 * fields must be filled before the GET goes out.
 */
package com.ixdarix.whenchat.activity.guard;

import android.content.Context;
import android.os.Build;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.network.ParamStringRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.InvitationUtils;
import com.ixdarix.whenchat.utils.PreferenceUtils;

/*
 邀请码使用情况上报 - 封装类
 */

public class IpInfoReporter {

    /**
     * Application context, which the callbacks reach through their owner references. Holding it
     * instead of the caller's context means requests still in the queue do not keep an Activity
     * alive.
     */
    Context context;
    String deviceModel = "";
    String osVersion = "";
    /**
     * Counts failed IP fetches for this reporter. IpReportRetryError raises it and stops retrying
     * once it passes 3, and start() does not reset it.
     */
    int retryCount = 0;
    RequestQueue requestQueue;

    public IpInfoReporter(Context context) {
        this.context = context.getApplicationContext();
        requestQueue = RequestManager.getInstance(this.context).getRequestQueue();
    }

    public void start() {
        reportIfNeeded();
    }

    private void reportIfNeeded() {
        InvitationUtils.getClipboardInvitation(context);
        // The defaults are true and false, so on a device where neither flag was ever stored the
        // report goes ahead.
        boolean isRegisterFirst = PreferenceUtils.getBoolean(context, PrefKeys.isFirstRegistKey, true);
        boolean isInvitationSuccess = PreferenceUtils.getBoolean(context, PrefKeys.invitationModifySuccessKey, false);
        if (isRegisterFirst && !isInvitationSuccess) {
            // Set before fetchIpAddress because IpReportResponse reads these when the IP arrives.
            // Retries go straight to fetchIpAddress and reuse these values.
            deviceModel = Build.MODEL.toLowerCase();
            osVersion = "android " + Build.VERSION.RELEASE;
            fetchIpAddress();
        }
    }

    /**
     * 获取自身IP地址
     */
    final void fetchIpAddress() {
        String urlGetIpInfo = AppConfig.h5BaseUrl + "GetIP.aspx";
        // Each call, including each retry, builds a new request with new listener objects that
        // point back to this reporter.
        ParamStringRequest ipInfoRequest = new ParamStringRequest(Request.Method.GET, urlGetIpInfo, new IpReportResponse(this),new IpReportRetryError(this), null);
        ipInfoRequest.setBody("");
        requestQueue.add(ipInfoRequest);
    }

}
