/*
 * Rounds the corners of a RelativeLayout's rendered content. draw renders the view and its
 * children into an offscreen layer, then fills a shape over each corner with a DST_OUT paint,
 * which erases the layer under it, and restores the layer onto the canvas. The shapes use the
 * width and height stored by onSizeChanged and the four per-corner radii, which the constructor
 * and setRadius both copy from radius. drawRound chooses between this and plain drawing.
 */
package com.quamedex.bases.upgrade.impl.universal.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundCornerRelativeLayout extends RelativeLayout {
    public static final int DEFAULT_RADIUS = 30;
    public static final int DEFAULT_SMALL_RADIUS = 15;

    public Paint paint;
    public Path path;
    public RectF rect;
    public int width;
    public int height;
    /**
     * Field initializers run before the constructor body, so initView sees true here and always
     * creates paint, path and rect, which draw and the corner methods use without null checks.
     */
    public boolean drawRound = true;

    public float radius = DEFAULT_RADIUS;
    public int smallRadius = DEFAULT_SMALL_RADIUS;
    public float topLeftRadius;
    public float topRightRadius;
    public float bottomLeftRadius;
    public float bottomRightRadius;

    public RoundCornerRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundCornerRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
        topLeftRadius = radius;
        topRightRadius = radius;
        bottomLeftRadius = radius;
        bottomRightRadius = radius;
    }

    public final void drawBottomLeftCorner(Canvas canvas) {
        if (bottomLeftRadius > 0) {
            int h = getHeight();
            // Each corner shape is the r-by-r square minus its quarter circle. Here it runs from
            // (0, h - r) down to (0, h), across to (r, h), then along the arc of the 2r square
            // from 90° (its bottom point) to 180° (its left point). With r = 30 and h = 200, the
            // erased area lies outside the circle centred at (30, 170), between y 170 and 200.
            path.reset();
            path.moveTo(0, h - bottomLeftRadius);
            path.lineTo(0, h);
            path.lineTo(bottomLeftRadius, h);
            rect.set(0, h - 2 * bottomLeftRadius, 2 * bottomLeftRadius, h);
            path.arcTo(rect, 90, 90);
            path.close();
            canvas.drawPath(path, paint);
        }
    }

    public final void drawBottomRightCorner(Canvas canvas) {
        if (bottomRightRadius > 0) {
            path.reset();
            path.moveTo(width - bottomRightRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - bottomRightRadius);
            rect.set(width - 2 * bottomRightRadius, height - 2 * bottomRightRadius, width, height);
            path.arcTo(rect, 0, 90);
            path.close();
            canvas.drawPath(path, paint);
        }
    }

    public final void drawTopLeftCorner(Canvas canvas) {
        if (topLeftRadius > 0) {
            path.reset();
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            rect.set(0, 0,  2 * topLeftRadius, 2 * topLeftRadius);
            // Starting at -90 and sweeping -90 runs counter-clockwise from the top point (r, 0) to
            // the left point (0, r), so the arc meets the path's start and close seals the piece
            // outside the curve.
            path.arcTo(rect, -90, -90);
            path.close();
            canvas.drawPath(path, paint);
        }
    }

    public final void drawTopRightCorner(Canvas canvas) {
        if (topRightRadius > 0) {
            path.reset();
            path.moveTo(width - topRightRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, topRightRadius);
            rect.set(width - 2 * topRightRadius, 0, width, 2 * topRightRadius);
            path.arcTo(rect, 0, -90);
            path.close();
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawRound) {
            rect.set(0, 0, width, height);
            // Without the layer, DST_OUT would erase pixels already drawn behind this view, not
            // just this view's output; the layer bounds keep the effect inside width by height.
            canvas.saveLayer(rect, null, Canvas.ALL_SAVE_FLAG);
            // Content must be in the layer before the corner shapes are drawn, since DST_OUT only
            // removes what is already there.
            super.draw(canvas);
            drawTopLeftCorner(canvas);
            drawTopRightCorner(canvas);
            drawBottomLeftCorner(canvas);
            drawBottomRightCorner(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    public final float[] buildRadii(float radius) {
        return new float[]{
                radius, radius,         // top left
                radius, radius,         // top right
                radius, radius,         // bottom right
                radius, radius          // bottom left
        };
    }

    public final Path createRoundRectPath(int w, int h, float radius) {
        Path roundRectPath = new Path();
        roundRectPath.addRoundRect(new RectF(0, 0, w, h), buildRadii(radius),
                Path.Direction.CW);
        return roundRectPath;
    }

    public final void initView(Context context, AttributeSet attrs) {
        // A ViewGroup is flagged as not drawing by default, which lets its own draw be skipped;
        // clearing the flag makes the overridden draw run.
        setWillNotDraw(false);
        if (drawRound)
            initPaint();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setColor(0xffffffff);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // DST_OUT keeps the destination only where the source is transparent, so the opaque fill
        // removes the content under each corner path and its colour never shows.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        path = new Path();
        rect = new RectF();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // These bound the layer in draw and place the right and bottom corners; they stay 0 until
        // the first size change.
        this.width = w;
        this.height = h;
    }

    public void setDrawRound(boolean round) {
        drawRound = round;
        invalidate(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public void setRadius(float radius) {
        // All four corner radii follow the new value, replacing any earlier per-corner setting.
        this.radius = radius;
        topLeftRadius = radius;
        topRightRadius = radius;
        bottomLeftRadius = radius;
        bottomRightRadius = radius;
        invalidate(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

}
