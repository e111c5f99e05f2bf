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
import com.ixdarix.whenchat.entity.nimcall.ChatRecord;
import com.ixdarix.whenchat.greendao.WhenCallMainDao;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;
import com.ixdarix.whenchat.utils.StringUtils;

import proto.CAChatCallHangVerify;
import proto.CAChatCallTouchVerify;

/**
 * 上传即遇呼叫记录
 */
public class UploadWhenCallLogService extends Service {

    public static void startUpload(Context context, String sourceTag) {
        Intent intent = new Intent(context, UploadWhenCallLogService.class);
        intent.putExtra("action", sourceTag);
        context.startService(intent);
    }

    public static void startUploadWithCallId(Context context, String sourceTag, String callId) {
        Intent intent = new Intent(context, UploadWhenCallLogService.class);
        intent.putExtra("action", sourceTag);
        intent.putExtra("callID", callId);
        context.startService(intent);
    }

    private RequestQueue requestQueue;

    WhenCallMainDao callMainDao;

    @Override
    public void onCreate() {
        super.onCreate();
        requestQueue = RequestManager.getInstance(this).getRequestQueue();
        callMainDao = (WhenCallMainDao) DbManager.getInstance().getDao(UploadWhenCallLogService.this,
                DbManager.DbTarget.WHENCALLMAIN);
    }

    private Handler handler = new Handler();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getStringExtra("action");
            String callId = intent.getStringExtra("callID");
            handler.postDelayed(new UploadWhenCallLogTask(this, callId, action), 1000);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    final void uploadHangVerify(final ChatRecord callLog) {
        CAChatCallHangVerify.Request.Builder builder = CAChatCallHangVerify.Request.newBuilder();
        builder.setTitle(callLog.getTitle()).setStatus(callLog.getStatus()).setDuration(callLog.getDuration()).setAvatarUrl(
                callLog.getAvatarUrl()).setCoverUrl(callLog.getCoverUrl()).setContent(callLog.getContent()).setLocation(callLog.getLocation()).setRemark(
                callLog.getRemark()).setTag(callLog.getTag()).setLevel(callLog.getLevel()).setExtra(callLog.getExtra());
        if (StringUtils.isNotEmpty(callLog.getNote())) {
            builder.setNote(callLog.getNote());
        }

        CAChatCallHangVerify.Request request = builder.build();
        ConfiguredByteRequest configuredByteRequest = new ConfiguredByteRequest(
                Request.Method.POST, BaseRequest.buildUrl("CAChatCallHangVerify"),
                new WhenCallHangListener(this,callLog), new WhenCallHangErrorListener(this), null);
        configuredByteRequest.setBody(request.toByteArray());
        requestQueue.add(configuredByteRequest);
    }

    final void uploadTouchVerify(final ChatRecord callLog) {
        CAChatCallTouchVerify.Request.Builder builder = CAChatCallTouchVerify.Request.newBuilder();
        builder.setTitle(callLog.getTitle()).setStatus(callLog.getStatus()).setDuration(callLog.getDuration()).setAvatarUrl(
                callLog.getAvatarUrl()).setCoverUrl(callLog.getCoverUrl()).setContent(callLog.getContent()).setLocation(callLog.getLocation()).setRemark(
                callLog.getRemark()).setTag(callLog.getTag()).setLevel(callLog.getLevel()).setExtra(callLog.getExtra());
        if (StringUtils.isNotEmpty(callLog.getNote())) {
            builder.setNote(callLog.getNote());
        }

        CAChatCallTouchVerify.Request request = builder.build();
        ConfiguredByteRequest configuredByteRequest = new ConfiguredByteRequest(
                Request.Method.POST, BaseRequest.buildUrl("CAChatCallTouchVerify"),
                new WhenCallTouchListener(this,callLog), new WhenCallTouchErrorListener(this), null);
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
