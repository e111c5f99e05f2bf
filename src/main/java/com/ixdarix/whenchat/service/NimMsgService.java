package com.ixdarix.whenchat.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * 云信消息的后台服务
 */
public class NimMsgService extends Service {

    private Observer<List<IMMessage>> messageObserver = new NimMessageObserver(this);

    public NimMsgService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        registerMessageObserver(false);
        super.onCreate();
        registerMessageObserver(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        registerMessageObserver(false);
        super.onDestroy();
    }

    /**
     * 注册或注销消息监听
     *
     * @param register true 为注册，false 为注销
     */
    private void registerMessageObserver(boolean register) {
        NIMSDK.getMsgServiceObserve().observeReceiveMessage(messageObserver, register);
    }


}
