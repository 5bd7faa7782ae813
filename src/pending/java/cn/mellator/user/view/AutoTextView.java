/*
 * TextView whose text size, padding, layout params, spacing and size limits are scaled through
 * AutoFitManager as they are set. Every constructor reaches initAttributes, which rescales the
 * inflated text size and padding and reads the auto-fit attributes. Unlike in AutoRelativeLayout,
 * the scaling here does not check enabledAutoFit.
 */
package cn.mellator.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import cardoor.util.AutoFitHost;
import cardoor.util.AutoFitManager;

public class AutoTextView extends TextView implements AutoFitHost {

    public boolean enabledAutoFit = true;
    public boolean isSquare = false;

    public int paddingApplied = 0;
    public int layoutParamsApplied = 0;


    public AutoTextView(Context context) {
        this(context, null);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @Override
    public boolean shouldAutoFit() {
        return isSquare;
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        // Re-applies the current size, already in pixels, through setTextSize(float), which scales
        // it and stores it in pixels.
        setTextSize(getTextSize());
        enabledAutoFit = AutoFitManager.getInstance().readEnabledAutoFit(context, attrs);
        isSquare = AutoFitManager.getInstance().readIsSquare(context, attrs);
        // Passing the current padding back through setPadding uses up its one scaled call. Padding
        // from XML is scaled here, and later setPadding calls are applied unscaled.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    public boolean getEnabledAutoFit() {
        return enabledAutoFit;
    }

    @Override
    public void setCompoundDrawablePadding(int padding) {
        // Scaled with scaleSize on every call.
        super.setCompoundDrawablePadding(AutoFitManager.getInstance().scaleSize(this, padding));
    }

    @Override
    public void setEnabledAutoFit(boolean enabledAutoFit) {
        this.enabledAutoFit = enabledAutoFit;
    }

    @Override
    public void setIsSquare(boolean isSquare) {
        this.isSquare = isSquare;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // Only the first layout params are scaled
        if (layoutParamsApplied == 0) {
            super.setLayoutParams(AutoFitManager.getInstance().scaleLayoutParams(this, layoutParams));
            layoutParamsApplied++;
        } else {
            super.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        // add is truncated to an int before scaling, so 4.7 becomes 4; the multiplier is passed on
        // unchanged.
        super.setLineSpacing(AutoFitManager.getInstance().scaleVertical(getContext(), (int) add, true), mult);
    }

    @Override
    public void setMaxWidth(int maxPixels) {
        // -1 and Integer.MAX_VALUE are passed through as given, so a no-limit value is not turned
        // into a real width.
        super.setMaxWidth(maxPixels != -1 && maxPixels != Integer.MAX_VALUE
                ? AutoFitManager.getInstance().scaleHorizontal(getContext(), maxPixels, true, false) : maxPixels);
    }

    @Override
    public void setMinimumHeight(int minHeight) {
        super.setMinimumHeight(AutoFitManager.getInstance().scaleHeight(this, minHeight));
    }

    @Override
    public void setMinimumWidth(int minWidth) {
        super.setMinimumWidth(AutoFitManager.getInstance().scaleWidth(this, minWidth));
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Only the first padding is scaled
        if (paddingApplied == 0) {
            super.setPadding(AutoFitManager.getInstance().scaleWidth(this, left), AutoFitManager.getInstance().scaleHeight(this, top),
                    AutoFitManager.getInstance().scaleWidth(this, right), AutoFitManager.getInstance().scaleHeight(this, bottom));
            paddingApplied++;
        } else {
            super.setPadding(left, top, right, bottom);
        }
    }

    /**
     * The float is truncated to an int, scaled, and then passed on as a pixel size.
     */
    @Override
    public void setTextSize(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoFitManager.getInstance().scaleSize(this, (int) size));
    }

    /**
     * The unit argument is replaced by COMPLEX_UNIT_PX, so the size value is always taken as
     * pixels.
     */
    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
