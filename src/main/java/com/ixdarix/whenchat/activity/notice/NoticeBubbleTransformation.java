package com.ixdarix.whenchat.activity.notice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.GradientDrawable;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.ixdarix.whenchat.utils.DisplayUtils;

/**
 * Glide transformation that crops the image into a rounded-rectangle bubble of a fixed size,
 * ignoring the size Glide asks for.
 */
public class NoticeBubbleTransformation extends BitmapTransformation {
    private Context appContext;
    private int width;
    private int height;
    private int radius;

    public NoticeBubbleTransformation(Context context, int width, int height, int radius) {
        super(context);
        appContext = context.getApplicationContext();
        this.width = width;
        this.height = height;
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap sourceBitmap, int outWidth, int outHeight) {
        // Reuses a pooled bitmap when one fits; the pool may return null, so a new bitmap is made
        // below.
        Bitmap targetBitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);

        if (targetBitmap == null) {
            targetBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(targetBitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);

        Bitmap mask = createBubbleMask(width, height);
        // The mask is drawn first so SRC_IN can keep only the image pixels that fall inside the
        // rounded shape.
        canvas.drawBitmap(mask, 0, 0, paint);

        // SRC_IN keeps source pixels only where the mask is opaque; a reused pooled bitmap is not
        // cleared first, so leftover pixels count as mask.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        sourceBitmap = centerCrop(sourceBitmap, width, height);
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);

        return targetBitmap;
    }

    @Override
    public String getId() {
        // Glide uses this id as a cache key, so it does not include width, height or radius.
        return "NoticeBubbleImage.com.bumptech.glide.load.resource.bitmap";
    }

    /**
     * Return an image corresponding to the input bitmap scaled to exactly fill the input width
     * and height. If the destination is not exactly the same aspect ratio the image will be
     * cropped to achieve that result. If the input size is smaller than the output size it will be
     * enlarged. A source that already has the output size is returned unchanged.
     * 
     * @param source  source bitmap object, may be null
     * @param outWidth  width of the output bitmap
     * @param outHeight  height of the output bitmap
     * 
     * @return destination bitmap, or null if the source is null.
     */
    private Bitmap centerCrop(Bitmap source, int outWidth, int outHeight) {
        if (source == null) {
            return null;
        }
        if (source.getWidth() == outWidth && source.getHeight() == outHeight) {
            return source;
        }

        float scale = 0;
        float dx = 0;
        float dy = 0;

        // Comparing the cross products avoids division. A wider source is scaled to fit the height
        // and cropped sideways: 200x100 into 100x100 gives scale 1.0 and dx -50.
        if (source.getWidth() * outHeight > outWidth * source.getHeight()) {
            scale = (float) outHeight / (float) source.getHeight();
            dx = (outWidth - source.getWidth() * scale) * 0.5f;
        } else {
            scale = (float) outWidth / (float) source.getWidth();
            dy = (outHeight - source.getHeight() * scale) * 0.5f;
        }

        Matrix srcMatrix = new Matrix();
        srcMatrix.setScale(scale, scale);
        // The offsets are rounded to whole pixels; adding 0.5 before the cast rounds positive
        // values but truncates toward zero for negative ones.
        srcMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));

        Bitmap destination = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(destination);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        canvas.drawBitmap(source, srcMatrix, paint);

        return destination;
    }

    /**
     * The radius passed to the constructor is not used here; corners are always 8dp.
     */
    private Bitmap createBubbleMask(int width, int height) {
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(DisplayUtils.dp2px(appContext, 8f));
        gd.setColor(Color.BLACK);
        gd.setBounds(0, 0, width, height);
        gd.draw(canvas);
        return mask;
    }
}
