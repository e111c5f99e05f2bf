/*
 * Stand-in for the Baidu map SDK's initializer (com.baidu.mapapi.SDKInitializer), which is not
 * available. The stand-in search needs no set-up.
 */
package com.baidu.mapapi;

import android.content.Context;

/**
 * Prepares the map SDK for the application.
 */
public class SDKInitializer {

    /** Nothing to prepare: the stand-in GeoCoder answers from StandInPlace. */
    public static void initialize(Context context) {
    }
}
