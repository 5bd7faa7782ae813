/*
 * Draws a 5 by 5 grid of short line segments over this view, each showing the view's velocity at
 * one fractional position as reported by the enclosing MotionLayout. XML attributes set the tail
 * colour, the mode passed through to getViewVelocity, and the length multiplier, and
 * readAttributes applies the colour and stroke to the shared Paint. The MotionLayout reference is
 * found lazily inside onDraw. The first draw that finds it only stores it and returns, so segments
 * appear from the next draw on. onLayout posts an invalidate after every layout, which supplies
 * that later draw.
 */
package app.motion;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewParent;

import androidx.constraintlayout.widget.R;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.utils.widget.MockView;

/**
 * This shows telltales indicating what a path will be.
 */
public class MotionTelltales extends MockView {
    /**
     * Shared by every segment drawn. readAttributes sets its colour and a 5-pixel stroke width.
     */
    public Paint paint = new Paint();// 画笔
    /**
     * Null until an onDraw call finds that the parent is a MotionLayout. If the parent is some
     * other ViewGroup, it stays null and onDraw never draws anything.
     */
    public MotionLayout motionLayout;// 布局动画实现类
    // 点
    public float[] point = new float[2];
    // 逆矩阵
    public Matrix inverseMatrix = new Matrix();
    /**
     * Not interpreted here. It is forwarded unchanged as the last argument of getViewVelocity and
     * is read from the velocityMode attribute.
     */
    public int drawMode = 0;
    public int color = 0xFFFF00FF;
    /**
     * Multiplies the velocity to get the tail length. With velocity (200, -40) and the default
     * 0.25, the segment runs from the grid point to an offset of (-50, +10), so it points opposite
     * to the motion.
     */
    public float scale = 0.25F;
    public static final String TAG = "MotionTelltales";

    /**
     * toString is called on the argument, so a null text throws. requestLayout then triggers
     * onLayout, which in turn invalidates the view.
     */
    public void setText(CharSequence text) {
        mText = text.toString();
        requestLayout();
    }

    public MotionTelltales(Context context) {
        super(context);
        // Without an attribute set, only the field defaults are used, and the paint still receives
        // its colour and stroke.
        readAttributes(context, null);
    }

    public MotionTelltales(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MotionTelltales(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    // 读取属性
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.MotionTelltales);
            int count = arr.getIndexCount();
            for (int i = 0; i < count; i++) {
                int attr = arr.getIndex(i);
                if (attr == R.styleable.MotionTelltales_telltales_tailColor) {
                    color = arr.getColor(attr, color);
                } else if (attr == R.styleable.MotionTelltales_telltales_velocityMode) {
                    drawMode = arr.getInt(attr, drawMode);
                } else if (attr == R.styleable.MotionTelltales_telltales_tailScale) {
                    scale = arr.getFloat(attr, scale);
                }
            }
            // The TypedArray must be recycled after the loop has finished reading it.
            arr.recycle();
        }
        // Runs after the loop so that an XML tail colour replaces the default magenta. It also
        // runs when attrs is null.
        paint.setColor(color);
        paint.setStrokeWidth(5);
    }

    /**
     * 附加到根视图树，开始接收视图更新
     */
    @Override
    public void onAttachedToWindow() {
        // Only delegates to the superclass. The MotionLayout lookup happens in onDraw instead.
        super.onAttachedToWindow();
    }

    /**
     * 实现视图绘制
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 矩阵求逆
        getMatrix().invert(inverseMatrix);
        // Lookup pass. The method returns even when the lookup succeeds, so no segments are drawn
        // until the next invalidation.
        if (motionLayout == null) {
            ViewParent  layout = getParent();
            if (layout instanceof MotionLayout) {
                motionLayout = (MotionLayout) layout;
            }
            return;
        }
        int w = getWidth();
        int h = getHeight();
        // Fractions of width and height used for both axes, giving 25 sample points. On a 400 by
        // 200 view, u = 0.25 and v = 0.75 give the point (100, 150).
        float[] fav = {0.1f, 0.25f, 0.5f, 0.75f, 0.9f};
        for (int j = 0; j < 5; j++) {
            float v = fav[j];
            for (int i = 0; i < 5; i++) {
                float u = fav[i];
                // 获取该位置的速度向量
                motionLayout.getViewVelocity(this, u, v, point, drawMode);
                // 逆转
                inverseMatrix.mapVectors(point);
                // These are the pixel coordinates of the sample point where this tail starts.
                float x = w * u;
                float y = h * v;
                float dx = point[0];
                float dy = point[1];
                float pen_len = scale;
                // 画一条线
                canvas.drawLine(x, y, x - dx * pen_len, y - dy * pen_len, paint);
                // 再逆转
                inverseMatrix.mapVectors(point);
            }
        }
    }

    /**
     * 布局完成后重绘
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Posting an invalidation after each layout guarantees a second draw, which is the first
        // one that can actually draw once the MotionLayout has been found.
        super.onLayout(changed, left, top, right, bottom);
        // 刷新UI
        postInvalidate();
    }
}
