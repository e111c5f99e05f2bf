/*
 * Keeps a GIF animating without a thread of its own. draw picks the frame from the time elapsed
 * since the first draw. It then posts a single delayed runnable on the main thread, which asks the
 * listener to redraw, and that redraw calls draw again.
 */
package com.ixdarix.whenchat.activity.notice.gif;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.InputStream;

/**
 * Draws an animated GIF, decoded with Movie, scaled to the given size. While it is drawn it asks
 * its listener for a redraw once per frame, so the animation runs only as long as something shows
 * it.
 */
public class AnimatedGifDrawable extends Drawable {

    /** Time between two frames, in milliseconds. */
    private static final int FRAME_DELAY = 100;

    /** Told when a new frame is ready to be drawn. */
    public interface UpdateListener {
        void onImageLoaded();
    }

    private final Movie movie;
    private final int width;
    private final int height;
    private final UpdateListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            frameScheduled = false;
            listener.onImageLoaded();
        }
    };
    private long startTime;
    /**
     * Stops more than one frame request from being pending when draw runs several times within one
     * delay.
     */
    private boolean frameScheduled;

    public AnimatedGifDrawable(InputStream source, int width, int height, UpdateListener listener) {
        this.movie = Movie.decodeStream(source);
        this.width = width;
        this.height = height;
        this.listener = listener;
        // Bounds start at the given size; draw scales to the bounds, so a later setBounds resizes
        // the picture.
        setBounds(0, 0, width, height);
    }

    @Override
    public void draw(Canvas canvas) {
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (startTime == 0) {
            startTime = now;
        }
        int duration = movie.duration();
        // The position loops through the movie: with a duration of 800 ms, 2050 ms after the first
        // draw gives frame time 450. A zero duration always shows the first frame.
        movie.setTime(duration > 0 ? (int) ((now - startTime) % duration) : 0);
        canvas.save();
        canvas.translate(getBounds().left, getBounds().top);
        // Scales the movie's own size to the bounds; for example, a 96 by 96 GIF in 48 by 48
        // bounds is drawn at half size.
        canvas.scale((float) getBounds().width() / movie.width(), (float) getBounds().height() / movie.height());
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // A still image, with zero duration, never schedules a redraw.
        if (duration > 0 && !frameScheduled) {
            frameScheduled = true;
            handler.postDelayed(nextFrame, FRAME_DELAY);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
