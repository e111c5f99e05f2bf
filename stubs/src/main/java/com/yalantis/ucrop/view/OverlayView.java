/*
 * Stand-in for uCrop's OverlayView (com.yalantis.ucrop.view.OverlayView); uCrop is not available.
 * It dims the view outside the crop rectangle of its image and outlines the rectangle.
 */
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The dimmed frame around the crop.
 */
public class OverlayView extends View {

    private final GestureCropImageView cropImageView;
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    OverlayView(Context context, GestureCropImageView cropImageView) {
        super(context);
        this.cropImageView = cropImageView;
        dimPaint.setColor(0x8C000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
    }

    /**
     * The colour drawn over what lies outside the crop; it is drawn half see-through.
     */
    public void setDimmedColor(int color) {
        // Replaces the alpha of color with 0x8C, unlike uCrop, which draws the dimmed colour as
        // given.
        dimPaint.setColor((color & 0x00FFFFFF) | 0x8C000000);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF crop = cropImageView.getCropRect(getWidth(), getHeight());
        canvas.drawRect(0, 0, getWidth(), crop.top, dimPaint);
        canvas.drawRect(0, crop.bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, crop.top, crop.left, crop.bottom, dimPaint);
        canvas.drawRect(crop.right, crop.top, getWidth(), crop.bottom, dimPaint);
        // No crop grid is drawn, unlike uCrop's overlay by default.
        canvas.drawRect(crop, framePaint);
    }
}
