/*
 * EditText that scales its sizes through the shared AutoFitManager, so a layout drawn for one
 * screen fits another. Attributes read from XML decide whether scaling is on and whether the view
 * is square. Padding and layout params are scaled only on their first call, tracked by counters.
 * Minimum sizes are scaled on every call, and text sizes are scaled whenever auto fit is on and
 * then applied as pixels.
 */
package cn.mellator.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.EditText;

import cardoor.util.AutoFitHost;
import cardoor.util.AutoFitManager;

public class AutoEditText extends EditText implements AutoFitHost {


    /**
     * 记录是否已经根据宽高来自动调节了padding,
     * 因为layout可能会调用多次，但是我们只需要第一次生效即可
     */
    public int paddingApplied = 0;
    /**
     * 标记是否已经适配过 布局宽高
     * layout可能会调用多次，但是我们只需要第一次生效即可
     */
    public int layoutApplied = 0;
    /**
     * Read from XML in initAttributes. The one-argument constructor skips initAttributes, so there
     * this stays true.
     */
    public boolean enabledAutoFit = true;

    /**
     * Handed to AutoFitManager through shouldAutoFit.
     */
    public boolean isSquare = false;

    public AutoEditText(Context context) {
        super(context);
    }

    public AutoEditText(Context context, AttributeSet attrs) {
        // Passes the platform edit text style, so the widget keeps its default look.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public AutoEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    @Override
    public boolean shouldAutoFit() {
        return isSquare;
    }

    /**
     * 初始化相关属性值
     *
     * @param attrs   属性
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        // Java field initializers run after the superclass constructor returns, so when this runs
        // the counters are 0 and enabledAutoFit is true, whatever the superclass constructor did.
        enabledAutoFit = AutoFitManager.getInstance().readEnabledAutoFit(context, attrs);
        isSquare = AutoFitManager.getInstance().readIsSquare(context, attrs);
        // Re-applies the current padding so the XML padding is scaled once, unless the layout
        // turned auto fit off.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    public boolean getEnabledAutoFit() {
        return enabledAutoFit;
    }

    @Override
    public void setCompoundDrawablePadding(int pad) {
        if (enabledAutoFit) {
            // Scaled on every call rather than once, so passing an already scaled value scales it
            // again.
            pad = AutoFitManager.getInstance().scaleSize(this, pad);
        }
        super.setCompoundDrawablePadding(pad);
    }

    @Override
    public void setEnabledAutoFit(boolean enabledAutoFit) {
        this.enabledAutoFit = enabledAutoFit;
    }

    @Override
    public void setIsSquare(boolean square) {
        isSquare = square;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Only the first call made while auto fit is on is scaled; later calls pass their params
        // through unchanged.
        if (layoutApplied == 0 && enabledAutoFit) {
            super.setLayoutParams(AutoFitManager.getInstance().scaleLayoutParams(this, params));
            layoutApplied++;
        } else {
            super.setLayoutParams(params);
        }
    }

    @Override
    public void setMinimumHeight(int minHeight) {
        // Scaled on every call, even when auto fit is off.
        minHeight = AutoFitManager.getInstance().scaleHeight(this, minHeight);
        super.setMinimumHeight(minHeight);
    }

    @Override
    public void setMinimumWidth(int minWidth) {
        minWidth = AutoFitManager.getInstance().scaleWidth(this, minWidth);
        super.setMinimumWidth(minWidth);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // The first call made while auto fit is on, normally the one from initAttributes, scales
        // widths horizontally and heights vertically. Later calls pass through, so padding set in
        // code afterwards must already be in pixels.
        if (paddingApplied == 0 && enabledAutoFit) {
            left = AutoFitManager.getInstance().scaleWidth(this, left);
            top = AutoFitManager.getInstance().scaleHeight(this, top);
            right = AutoFitManager.getInstance().scaleWidth(this, right);
            bottom = AutoFitManager.getInstance().scaleHeight(this, bottom);
            super.setPadding(left, top, right, bottom);
            paddingApplied++;
        } else {
            super.setPadding(left, top, right, bottom);
        }
    }

    @Override
    public void setTextSize(float size) {
        if (enabledAutoFit) {
            // The float is cut to an int before scaling, so 14.6 scales as 14. super.setTextSize
            // calls the platform method directly, so the override below never scales the size a
            // second time.
            size = AutoFitManager.getInstance().scaleSize(this, (int) size);
        }
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * Whatever unit is passed in, the size is treated as pixels; it is neither converted nor
     * scaled.
     */
    @Override
    public void setTextSize(int unit, float size) {
        // skip;
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
