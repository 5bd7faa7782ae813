/*
 * ProgressBar that scales its layout params, padding and minimum sizes through the shared
 * AutoFitManager. Layout params and padding are scaled only on their first call, tracked by
 * layoutApplied and paddingApplied. enabledAutoFit is read from XML but these overrides do not
 * consult it. setAutoLayoutParams scales on demand and marks layout as applied.
 */
package cn.mellator.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cardoor.util.AutoFitHost;
import cardoor.util.AutoFitManager;

public class AutoProgressBar extends ProgressBar implements AutoFitHost {

    /**
     * These counters make the first setPadding and setLayoutParams calls the scaled ones; any
     * value above 0 means scaling was already applied.
     */
    public int paddingApplied = 0;
    public int layoutApplied = 0;
    public boolean enabledAutoFit = true;
    /**
     * Handed to AutoFitManager through shouldAutoFit.
     */
    public boolean isSquare = false;

    public AutoProgressBar(Context context) {
        super(context);
    }

    public AutoProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    @Override
    public boolean shouldAutoFit() {
        return isSquare;
    }

    /**
     * Reads the XML flags only and does not call setPadding.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        enabledAutoFit = AutoFitManager.getInstance().readEnabledAutoFit(context, attrs);
        isSquare = AutoFitManager.getInstance().readIsSquare(context, attrs);
    }

    @Override
    public boolean getEnabledAutoFit() {
        return enabledAutoFit;
    }

    /**
     * Always scales and sets layoutApplied to 1, so the next setLayoutParams passes its params
     * through unscaled.
     */
    public void setAutoLayoutParams(ViewGroup.LayoutParams params) {
        layoutApplied = 1;
        super.setLayoutParams(AutoFitManager.getInstance().scaleLayoutParams(this, params));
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
        // The first call is scaled even when XML turned auto fit off.
        if (layoutApplied == 0) {
            super.setLayoutParams(AutoFitManager.getInstance().scaleLayoutParams(this, params));
            layoutApplied++;
        } else {
            super.setLayoutParams(params);
        }
    }

    @Override
    public void setMinimumHeight(int minHeight) {
        // Scaled on every call.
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
        // Scales left and right by width and top and bottom by height, on the first call only.
        if (paddingApplied == 0) {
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

}
