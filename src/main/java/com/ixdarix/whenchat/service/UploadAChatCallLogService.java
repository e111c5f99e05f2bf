package com.ixdarix.whenchat.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixdarix.whenchat.db.DbManager;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.nimcall.CallRecord;
import com.ixdarix.whenchat.greendao.AChatCallMainDao;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.StringUtils;

import proto.achat.AChatCallHangVerify;
import proto.achat.AChatCallTouchVerify;

/**
 * 上传呼叫记录
 */
public class UploadAChatCallLogService extends Service {

    public static void startUpload(Context context, String sourceTag) {
        Intent intent = new Intent(context, UploadAChatCallLogService.class);
        intent.putExtra("action", sourceTag);
        context.startService(intent);
    }

    public static void startUploadWithCallId(Context context, String sourceTag, String callId) {
        Intent intent = new Intent(context, UploadAChatCallLogService.class);
        intent.putExtra("action", sourceTag);
        intent.putExtra("callID", callId);
        context.startService(intent);
    }

    private RequestQueue requestQueue;

    AChatCallMainDao callMainDao;

    @Override
    public void onCreate() {
        super.onCreate();
        requestQueue = RequestManager.getInstance(this).getRequestQueue();
        callMainDao = (AChatCallMainDao) DbManager.getInstance().getDao(UploadAChatCallLogService.this,
                DbManager.DbTarget.ACHATCALLMAIN);
    }

    private Handler handler = new Handler();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getStringExtra("action");
            String callId = intent.getStringExtra("callID");
            handler.postDelayed(new UploadAChatCallLogTask(this, callId, action), 1000);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    final void uploadHangVerify(final CallRecord callLog) {
        AChatCallHangVerify.Request.Builder builder = AChatCallHangVerify.Request.newBuilder();
        builder.setTitle(callLog.getTitle()).setStatus(callLog.getStatus()).setDuration(callLog.getDuration()).setAvatarUrl(
                callLog.getAvatarUrl()).setCoverUrl(callLog.getCoverUrl()).setContent(callLog.getContent()).setLocation(callLog.getLocation()).setRemark(
                callLog.getRemark()).setTag(callLog.getTag()).setLevel(callLog.getLevel()).setExtra(callLog.getExtra());
        if (StringUtils.isNotEmpty(callLog.getNote())) {
            builder.setNote(callLog.getNote());
        }

        AChatCallHangVerify.Request request = builder.build();
        ConfiguredByteRequest configuredByteRequest = new ConfiguredByteRequest(
                Request.Method.POST, BaseRequest.buildUrl("AChatCallHangVerify"),
                new AChatCallHangListener(this,callLog), new AChatCallHangErrorListener(this), null);
        configuredByteRequest.setBody(request.toByteArray());
        requestQueue.add(configuredByteRequest);
    }

    final void uploadTouchVerify(final CallRecord callLog) {
        AChatCallTouchVerify.Request.Builder builder = AChatCallTouchVerify.Request.newBuilder();
        builder.setTitle(callLog.getTitle()).setStatus(callLog.getStatus()).setDuration(callLog.getDuration()).setAvatarUrl(
                callLog.getAvatarUrl()).setCoverUrl(callLog.getCoverUrl()).setContent(callLog.getContent()).setLocation(callLog.getLocation()).setRemark(
                callLog.getRemark()).setTag(callLog.getTag()).setLevel(callLog.getLevel()).setExtra(callLog.getExtra());
        if (StringUtils.isNotEmpty(callLog.getNote())) {
            builder.setNote(callLog.getNote());
        }

        AChatCallTouchVerify.Request request = builder.build();
        ConfiguredByteRequest configuredByteRequest = new ConfiguredByteRequest(
                Request.Method.POST, BaseRequest.buildUrl("AChatCallTouchVerify"),
                new AChatCallTouchListener(this,callLog), new AChatCallTouchErrorListener(this), null);
        configuredByteRequest.setBody(request.toByteArray());
        requestQueue.add(configuredByteRequest);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
