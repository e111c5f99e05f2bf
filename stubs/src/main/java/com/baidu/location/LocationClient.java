/*
 * Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient), which is not
 * available: while started, it reports the place of StandInPlace to the registered listeners on
 * the main thread, once or every scan span. With no place set it gets no fix and reports nothing,
 * as a device without a signal does.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Locates the device.
 */
public class LocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable locateTask = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (StandInPlace.isSet()) {
                BDLocation location = new BDLocation(StandInPlace.getLatitude(), StandInPlace.getLongitude());
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    /**
     * The context is ignored here, whereas the real client uses it to reach the location service.
     */
    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(locateTask);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(locateTask);
    }
}
