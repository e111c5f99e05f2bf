/*
 * BannerView whose content is clipped to a white shape with only the top corners rounded. draw()
 * paints a white rounded rectangle into an offscreen layer, then draws the banner in a second
 * layer composited with SRC_IN, so banner pixels survive only inside that shape. onLayout makes
 * the shape extend past the bottom edge by the corner radius plus 2 px, which pushes the lower
 * rounded corners out of the visible area.
 */
package com.ixdarix.whenchat.activity.mainframe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixdarix.whenchat.utils.DisplayUtils;
import com.ixdarix.whenchat.view.convenientbanner.BannerView;

@SuppressWarnings("unused")
public class NoCertBanner extends BannerView {

    /**
     * 圆角半径.
     */
    private float cornerRadius;

    /**
     * 边界.
     */
    private final RectF bounds = new RectF();

    /**
     * 画笔.
     */
    private final Paint maskPaint = new Paint();

    /**
     * 底色.
     */
    private final Paint backgroundPaint = new Paint();

    public NoCertBanner(Context context) {
        this(context, null);
    }

    public NoCertBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoCertBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Rendering is set to a software layer before any drawing, so draw() builds its saveLayer
        // and SRC_IN steps on a software canvas.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setBackgroundColor(Color.WHITE);
        initPaints();
    }

    private void initPaints() {
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.WHITE);
        // The radius is set in the constructor, before the first layout, because onLayout uses it
        // to size bounds.
        cornerRadius = DisplayUtils.dp2px(getContext(), 16.0F);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        int height = getHeight();
        // For a 300 px tall view with a 48 px radius, bounds reach 350 px, so the lower corners
        // lie 50 px below the view and are never seen.
        bounds.set(0, 0, width, height + cornerRadius + 2);
    }

    @Override
    public void draw(Canvas canvas) {
        // This first layer holds the rounded white rectangle that serves as the destination shape
        // for SRC_IN.
        canvas.saveLayer(bounds, backgroundPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint);
        canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        // The two restores match the two saveLayer calls: the inner one merges the banner onto the
        // shape with SRC_IN, and the outer one draws the result onto the canvas.
        canvas.restore();
        canvas.restore();
    }
}
