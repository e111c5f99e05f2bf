package com.ixdarix.whenchat.service;

import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.ClipInfo;
import com.ixdarix.whenchat.entity.nimcall.CallEndInfo;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.FileUploader;
import com.ixdarix.whenchat.utils.FileUtils;
import com.ixdarix.whenchat.utils.StringUtils;
import com.ixdarix.whenchat.utils.ZipUtils;

import java.io.File;

import proto.AcquireChatCallEvaluate;
import proto.AcquireChatCallReport;
import proto.ConsumeChatCallEvaluate;
import proto.ConsumeChatCallReport;

/**
 * 上传呼叫记录和提交评价
 */
public class ChatCallUploadTask extends AsyncTask<CallEndInfo, Void, Void> {

    Context context;
    private RequestQueue requestQueue;

    @Override
    protected Void doInBackground(CallEndInfo... args) {
        return processCallRecord(args);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        handleResult(aVoid);
    }

    public ChatCallUploadTask(Context context) {
        this.context = context.getApplicationContext();
        this.requestQueue = RequestManager.getInstance(this.context).getRequestQueue();
    }

    protected Void processCallRecord(CallEndInfo... args) {
        CallEndInfo call = args[0];
        uploadYellowZip(call);
        if ("Dialer".equals(call.callRole)) {
            if (StringUtils.isNotEmpty(call.reportReason) || call.weight < 4) { // 先上传通话录屏再提交评价
                uploadCallRecord(call);
            } else { // 直接由客户端提交评价
                submitDialerEvaluate(call);
                cleanupFiles(call);
            }
        } else if ("Picker".equals(call.callRole)) {
            if (StringUtils.isNotEmpty(call.reportReason)) { // 先上传通话录屏再提交评价
                uploadCallRecord(call);
            } else { // 直接由客户端提交评价
                submitPickerEvaluate(call);
                cleanupFiles(call);
            }
        }
        return null;
    }

    private void cleanupFiles(final CallEndInfo call) {
        FileUtils.deleteDirectory(AppConfig.sdcardPath + File.separator + "whenchat/clip/.videoPic" + File.separator
                + call.callId + File.separator + "report" );
        if (StringUtils.isNotEmpty(call.thumbUrl)) {
            FileUtils.deleteRecursively(new File(call.thumbUrl));
        }
        FileUtils.clearSnapshots(context);
    }

    protected void handleResult(Void aVoid) {
        super.onPostExecute(aVoid);
    }

    /**
     * 上传 yellow.zip
     */
    private void uploadYellowZip(final CallEndInfo call) {
        final String sourcePath = AppConfig.sdcardPath + File.separator + "whenchat/clip/.videoPic" + File.separator
                + call.callId + File.separator + "yellow";
        final File source = new File(sourcePath);
        try {
            ZipUtils.compress(sourcePath, source.getParent(), "yellow.zip");
        } catch (Exception ignored) {
        }
        String destination = source.getParent() + File.separator + "yellow.zip";
        File destFile = new File(destination);
        ClipInfo clipInfo = new ClipInfo(destination, AppConfig.loginState, "CallImageSurveillanceClip");
        if ("Dialer".equals(call.callRole)) {
            clipInfo.extra = call.callId + "" + "_0";
        } else {
            clipInfo.extra = call.callId + "" + "_1";
        }
        FileUploader.uploadClip(clipInfo, new ZipCleanupCallback(this, sourcePath, destFile));
    }

    /**
     * 上传通话录屏
     *
     * @param call 通话记录对象
     */
    private void uploadCallRecord(final CallEndInfo call) {
        ClipInfo clipInfo = new ClipInfo(call.thumbUrl, AppConfig.loginState, "CallRecordClip");
        FileUploader.uploadClip(clipInfo, new RecordClipCallback(this, call));
    }

    /**
     * 上传 report.zip
     */
    final void uploadReportZip(final CallEndInfo call) {
        final String sourcePath = AppConfig.sdcardPath + File.separator + "whenchat/clip/.videoPic" + File.separator
                + call.callId + File.separator + "report";
        final File source = new File(sourcePath);
        try {
            ZipUtils.compress(sourcePath, source.getParent(), "report.zip");
        } catch (Exception ignored) {
        }
        String destination = source.getParent() + File.separator + "report.zip";
        File destFile = new File(destination);
        ClipInfo clipInfo = new ClipInfo(destination, AppConfig.loginState, "CallImageSurveillance2Clip");
        if ("Dialer".equals(call.callRole)) {
            clipInfo.extra = call.callId + "" + "_0";
        } else {
            clipInfo.extra = call.callId + "" + "_1";
        }
        FileUploader.uploadClip(clipInfo, new ReportClipCallback(this, sourcePath, destFile, call));
    }

    final void submitDialerEvaluate(final CallEndInfo call) {
        ConsumeChatCallEvaluate.Request.Builder builder = ConsumeChatCallEvaluate.Request.newBuilder();
        builder.setTitle(call.callId).setLabel(call.label).setWeight("" + Float.valueOf(call.weight).intValue()).setThumbUrl(
                call.thumbUrl == null ? "" : call.thumbUrl).setLevel(call.peerId).setScore(call.userId).setIconUrl(call.iconUrl);
        ConsumeChatCallEvaluate.Request request = builder.build();
        ConfiguredByteRequest configuredByteRequest = new ConfiguredByteRequest(
                Request.Method.POST, BaseRequest.buildUrl("ConsumeChatCallEvaluate"),
                new ConsumeEvaluateSuccessListener(this), new ConsumeEvaluateErrorListener(this), null);
        configuredByteRequest.setBody(request.toByteArray());
        requestQueue.add(configuredByteRequest);
    }

    final void submitPickerEvaluate(final CallEndInfo call) {
        AcquireChatCallEvaluate.Request.Builder builder = AcquireChatCallEvaluate.Request.newBuilder();
        builder.setTitle(call.callId).setLabel(call.label).setWeight("" + Float.valueOf(call.weight).intValue()).setLevel(call.peerId).setScore(call.userId)
                .setIconUrl(call.iconUrl);
        AcquireChatCallEvaluate.Request request = builder.build();
        ConfiguredByteRequest configuredByteRequest = new ConfiguredByteRequest(
                Request.Method.POST, BaseRequest.buildUrl("AcquireChatCallEvaluate"),
                new AcquireEvaluateSuccessListener(this), new AcquireEvaluateErrorListener(this), null);
        configuredByteRequest.setBody(request.toByteArray());
        requestQueue.add(configuredByteRequest);
    }

    final void submitReport(final CallEndInfo call) {
        if ("Dialer".equals(call.callRole)) {
            submitDialerReport(call);
        } else  {
            submitPickerReport(call);
        }
    }

    private void submitDialerReport(final CallEndInfo call) {
        ConsumeChatCallReport.Request.Builder builder = ConsumeChatCallReport.Request.newBuilder();
        builder.setTitle(call.callId).setFooter(call.reportReason).setThumbUrl(call.thumbUrl == null ? "" : call.thumbUrl);
        ConsumeChatCallReport.Request request = builder.build();
        ConfiguredByteRequest configuredByteRequest = new ConfiguredByteRequest(
                Request.Method.POST, BaseRequest.buildUrl("ConsumeChatCallReport"),
                new ConsumeReportSuccessListener(this), new ConsumeReportErrorListener(this), null);
        configuredByteRequest.setBody(request.toByteArray());
        requestQueue.add(configuredByteRequest);
    }

    private void submitPickerReport(final CallEndInfo call) {
        AcquireChatCallReport.Request.Builder builder = AcquireChatCallReport.Request.newBuilder();
        builder.setTitle(call.callId).setFooter(call.reportReason).setThumbUrl(call.thumbUrl == null ? "" : call.thumbUrl);
        AcquireChatCallReport.Request request = builder.build();
        ConfiguredByteRequest configuredByteRequest = new ConfiguredByteRequest(
                Request.Method.POST, BaseRequest.buildUrl("AcquireChatCallReport"),
                new AcquireReportSuccessListener(this), new AcquireReportErrorListener(this), null);
        configuredByteRequest.setBody(request.toByteArray());
        requestQueue.add(configuredByteRequest);
    }

}
