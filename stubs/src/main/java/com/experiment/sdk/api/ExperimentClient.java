/*
 * Stand-in for the A/B test SDK's client (com.experiment.sdk.api.ExperimentClient), which is not
 * available. No experiment runs here, so every key has its default value.
 */
package com.experiment.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Looks up the value of an experiment key for a device.
 */
public class ExperimentClient {

    private static ExperimentClient instance;

    public static synchronized ExperimentClient getInstance(Context context) {
        if (instance == null) {
            instance = new ExperimentClient();
        }
        return instance;
    }

    /** The default value: no experiment runs. */
    public String getValue(String key, String defaultValue, String uniqueId) {
        return defaultValue;
    }

    /** Hands the default value to the listener on the main thread. */
    public void getValueAsync(String key, final String defaultValue, String uniqueId, final OnFetchValueListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFetchValue(defaultValue);
            }
        });
    }
}
