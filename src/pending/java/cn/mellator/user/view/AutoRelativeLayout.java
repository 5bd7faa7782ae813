/*
 * RelativeLayout whose sizes are rescaled through AutoFitManager as they are set. The attribute
 * constructors read enabledAutoFit and isSquare from XML. When auto-fit is enabled, the first
 * layout params and the first padding are scaled and later ones pass through unchanged, while
 * minimum sizes are scaled on every call.
 */
package cn.mellator.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cardoor.util.AutoFitHost;
import cardoor.util.AutoFitManager;

public class AutoRelativeLayout extends RelativeLayout implements AutoFitHost {

    /**
     * These defaults stay in force for the one-argument constructor, which reads no attributes.
     */
    public boolean enabledAutoFit = true;
    public boolean isSquare = false;

    /**
     * Counters used as flags: once above zero, later padding or layout params are applied
     * unscaled, so values that were already scaled are not scaled again.
     */
    public int paddingApplied = 0;
    public int layoutParamsApplied = 0;


    public AutoRelativeLayout(Context context) {
        super(context);
    }

    @Override
    public boolean shouldAutoFit() {
        return isSquare;
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        enabledAutoFit = AutoFitManager.getInstance().readEnabledAutoFit(context, attrs);
        isSquare = AutoFitManager.getInstance().readIsSquare(context, attrs);
    }

    @Override
    public boolean getEnabledAutoFit() {
        return enabledAutoFit;
    }

    /**
     * Scales even when enabledAutoFit is false. It also marks layout params as applied, so a
     * following setLayoutParams call passes its values through unchanged.
     */
    public void setAutoLayoutParams(ViewGroup.LayoutParams layoutParams) {
        layoutParamsApplied = 1;
        super.setLayoutParams(AutoFitManager.getInstance().scaleLayoutParams(this, layoutParams));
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
        if (enabledAutoFit && layoutParamsApplied == 0) {
            super.setLayoutParams(AutoFitManager.getInstance().scaleLayoutParams(this, layoutParams));
            layoutParamsApplied++;
        } else {
            super.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setMinimumHeight(int minHeight) {
        // Unlike padding, minimum sizes are scaled on every call while auto-fit is enabled.
        super.setMinimumHeight(enabledAutoFit ? AutoFitManager.getInstance().scaleHeight(this, minHeight) : minHeight);
    }

    @Override
    public void setMinimumWidth(int minWidth) {
        super.setMinimumWidth(enabledAutoFit ? AutoFitManager.getInstance().scaleWidth(this, minWidth) : minWidth);
    }

    @Override
    public void setPadding(int start, int top, int end, int bottom) {
        // Only the first padding is scaled
        if (enabledAutoFit && paddingApplied == 0) {
            super.setPadding(
                    AutoFitManager.getInstance().scaleWidth(this, start),
                    AutoFitManager.getInstance().scaleHeight(this, top),
                    AutoFitManager.getInstance().scaleWidth(this, end),
                    AutoFitManager.getInstance().scaleHeight(this, bottom)
            );
            paddingApplied++;
        } else {
            super.setPadding(start, top, end, bottom);
        }
    }


    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }
}
