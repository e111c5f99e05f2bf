/*
 * Stand-in for the Tuputech content-check SDK's frame checker (com.tuputech.sdk.a.a_2, a shrunk
 * name of that SDK), which is not available. It keeps the configuration and counts the frames it
 * is given; with no checking service it finds nothing in them (result 0).
 */
package com.tuputech.sdk.a;

import android.content.Context;

import java.nio.ByteBuffer;

/**
 * Checks captured video frames.
 */
public class a_2 {

    private b_2 config;
    private int framesChecked;

    private a_2() {
    }

    /** A checker for the app. */
    public static a_2 a(Context context) {
        return new a_2();
    }

    /** Starts the checker with its configuration. */
    public void a(b_2 config) {
        this.config = config;
    }

    /** Checks one frame (width x height); 0 means nothing was found. */
    public int a(ByteBuffer frame, int width, int height) {
        if (config != null) {
            framesChecked++;
        }
        return 0;
    }

    /** Releases the checker. */
    public void a() {
        config = null;
    }

    /** Stand-in entry: the frames checked since the checker started. */
    public int standInFramesChecked() {
        return framesChecked;
    }
}
