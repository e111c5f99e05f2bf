/*
 * A view that draws a white rounded rectangle with a grey blurred shadow. The rectangle spans the
 * full width and runs from radius above the top edge to radius below it, so only its lower half,
 * with rounded bottom corners, falls inside the view. The shadow spills out around that shape.
 */
package com.ixdarix.whenchat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.ixdarix.whenchat.utils.DisplayUtils;

public class ShadowRoundView extends View{
    private int radius;
    private Paint fillPaint;
    private Paint shadowPaint;

    public ShadowRoundView(Context context) {
        this(context, null);
    }

    public ShadowRoundView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowRoundView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Paint中的setShadowLayer只有在 setLayerType(View.LAYER_TYPE_SOFTWARE, null)的情况下才起作用
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // The corner radius is 12 dp, converted to pixels for this screen.
        radius = DisplayUtils.dp2px(getContext(), 12);

        // 阴影
        shadowPaint = new Paint();
        /* 去除画笔锯齿 */
        shadowPaint.setAntiAlias(true);
        // A blur of 20 with no x or y offset, so the shadow spreads evenly on all sides.
        shadowPaint.setShadowLayer(20, 0, 0, Color.GRAY);

        // 填充
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing custom is drawn in the layout editor's preview.
        if (!isInEditMode()) {
            RectF rec = new RectF(0, -radius, getWidth(), radius);
            // The shadow shape is drawn first and then covered by the white fill, so only the
            // blurred spill around the edges stays visible.
            canvas.drawRoundRect(rec, radius, radius, shadowPaint);
            canvas.drawRoundRect(rec, radius, radius, fillPaint);
        }
        super.onDraw(canvas);
    }
}
