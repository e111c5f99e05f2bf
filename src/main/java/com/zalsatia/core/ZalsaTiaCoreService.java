/*
 * Runs the device's link to the message node on three threads. A scheduled thread sends heartbeats
 * and opens the link on its first run. A receiving thread reads frames until the link closes. The
 * main thread gets each frame's body and handles quit. The link field is shared by all three and
 * set only by the heartbeat thread. onDestroy stops heartbeats, then closes the link from a
 * separate thread after telling the node that the device went offline.
 */
package com.zalsatia.core;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.ixdarix.whenchat.activity.notice.NoticeManager;
import com.ixdarix.whenchat.utils.DeviceUtils;
import com.zalsatia.core.entity.HeartBeatPack;
import com.zalsatia.core.entity.ZalsaTia;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Keeps this device online at the message node: it sends a heartbeat (HeartBeatPack) every
 * HEARTBEAT_INTERVAL_MS, answers each frame that the node pushes (ZalsaTia) with its receipt and
 * hands the frame's body to NoticeManager, which stores and broadcasts the notice. A quit command
 * ends the service; when it ends, the node is told that the device went offline.
 */
public class ZalsaTiaCoreService extends Service {

    /**
     * The node's address, "host:port". A setting: while it is empty the service stays idle.
     */
    public static String nodeAddress = "";

    private static final long HEARTBEAT_INTERVAL_MS = 30000L;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because the heartbeat thread sets it and onDestroy reads it on the main thread.
     */
    private volatile ZalsaTiaCoreImpl core;
    private ScheduledExecutorService heartbeat;
    private String nodeUnid;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // MainFrameActivity starts the service again on each new intent; one link is kept.
        if (heartbeat == null && !nodeAddress.isEmpty()) {
            nodeUnid = DeviceUtils.getDeviceUuid().replace("-", "");
            heartbeat = Executors.newSingleThreadScheduledExecutor();
            // The first run starts at once, so the link opens without waiting a full interval.
            heartbeat.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    sendHeartBeat(HeartBeatPack.Status.ONLINE);
                }
            }, 0, HEARTBEAT_INTERVAL_MS, TimeUnit.MILLISECONDS);
        }
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    /**
     * Runs on the heartbeat thread; the first call opens the link and starts the receiving thread.
     */
    private void sendHeartBeat(HeartBeatPack.Status status) {
        try {
            if (core == null) {
                // Splits at the last colon: "host:9000" gives host "host" and port 9000; an
                // address without a colon throws here and is tried again on the next heartbeat.
                int colon = nodeAddress.lastIndexOf(':');
                core = new ZalsaTiaCoreImpl(nodeAddress.substring(0, colon),
                        Integer.parseInt(nodeAddress.substring(colon + 1)));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        receiveFrames(core);
                    }
                }).start();
            }
            core.send(new HeartBeatPack(nodeUnid, status).getByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void receiveFrames(ZalsaTiaCoreImpl link) {
        while (true) {
            final byte[] bytes;
            try {
                bytes = link.receive();
            } catch (Exception e) {
                // The link was closed.
                return;
            }
            final ZalsaTia frame = ZalsaTia.parse(bytes);
            // Frames that do not parse get no receipt.
            if (frame == null) {
                continue;
            }
            ZalsaTia.sendReceipt(link, bytes);
            // NoticeManager and stopSelf run on the main thread; the receipt has already gone out
            // from this thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    NoticeManager.getInstance(ZalsaTiaCoreService.this).onNoticeReceived(frame.noticeBody);
                    if (frame.command == ZalsaTia.COMMAND_CMD_QUIT) {
                        stopSelf();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        if (heartbeat != null) {
            heartbeat.shutdownNow();
            final ZalsaTiaCoreImpl link = core;
            if (link != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Sent from a new thread because Android forbids network use on the
                            // main thread; closing afterwards ends the receiving loop.
                            link.send(new HeartBeatPack(nodeUnid, HeartBeatPack.Status.OFFLINE).getByteArray());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        link.close();
                    }
                }).start();
            }
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
