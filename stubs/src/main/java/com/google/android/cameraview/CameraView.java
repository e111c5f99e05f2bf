/*
 * Stand-in for Google's cameraview library (com.google.android.cameraview.CameraView), which is not
 * available. It opens no camera: start() and stop() report opening and closing, and takePicture()
 * hands the callbacks a JPEG of a solid placeholder picture (landscape, its colour telling the
 * back camera from the front one), on the main thread as the real view does.
 */
package com.google.android.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A camera preview that can take a picture.
 */
public class CameraView extends FrameLayout {

    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;

    public static final int FLASH_OFF = 0;
    public static final int FLASH_ON = 1;
    public static final int FLASH_AUTO = 3;

    private final List<Callback> callbacks = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int facing = FACING_BACK;
    private int flash = FLASH_AUTO;
    private boolean autoFocus = true;
    private boolean opened;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.DKGRAY);
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public int getFacing() {
        return facing;
    }

    /**
     * An open camera is closed and opened again facing the other way.
     */
    public void setFacing(int facing) {
        if (this.facing == facing) {
            return;
        }
        this.facing = facing;
        if (opened) {
            stop();
            start();
        }
    }

    public int getFlash() {
        return flash;
    }

    /**
     * Only stored and read back here; the library passes the flash mode to the open camera.
     */
    public void setFlash(int flash) {
        this.flash = flash;
    }

    /**
     * Only stored here and never read, while the library applies autofocus to the open camera.
     */
    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    public void start() {
        if (opened) {
            return;
        }
        opened = true;
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onCameraOpened(this);
        }
    }

    public void stop() {
        if (!opened) {
            return;
        }
        opened = false;
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onCameraClosed(this);
        }
    }

    /**
     * Does nothing while the camera is closed.
     */
    public void takePicture() {
        // This stub returns quietly while closed, where the library throws IllegalStateException.
        if (!opened) {
            return;
        }
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(facing == FACING_FRONT ? Color.rgb(0x4A, 0x90, 0xD9) : Color.rgb(0x7E, 0xC8, 0x50));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        picture.recycle();
        final byte[] jpeg = out.toByteArray();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Callback callback : new ArrayList<>(callbacks)) {
                    callback.onPictureTaken(CameraView.this, jpeg);
                }
            }
        });
    }

    /**
     * Told when the camera opens, closes and has taken a picture (JPEG bytes).
     */
    public abstract static class Callback {

        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }
}
