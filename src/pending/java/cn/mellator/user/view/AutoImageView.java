/*
 * ImageView that scales its padding, layout params and minimum sizes through the shared
 * AutoFitManager. The three-argument constructor reads the enable and square attributes and then
 * re-applies the current padding, so that padding is scaled once. Padding and layout params are
 * scaled only on their first call made while auto fit is on; minimum sizes are scaled on every
 * call.
 */
package cn.mellator.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import cardoor.util.AutoFitHost;
import cardoor.util.AutoFitManager;

public class AutoImageView extends ImageView implements AutoFitHost {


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
    public boolean enabledAutoFit = true;

    public boolean isSquare = false;

    public AutoImageView(Context context) {
        super(context);
    }

    public AutoImageView(Context context, AttributeSet attrs) {
        // Default style 0, so no theme style is applied beyond the XML attributes.
        this(context, attrs, 0);
    }

    public AutoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //读取合适属性
        initAttributes(context, attrs);
    }

    /**
     * 实现 isSquare 属性
     *
     * @return 宽高一样
     */
    @Override
    public boolean shouldAutoFit() {
        return isSquare;
    }

    /**
     * Runs after the superclass constructor, so it re-applies the padding that constructor left in
     * place. The one-argument constructor never calls it, which leaves auto fit on and the padding
     * unscaled.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        enabledAutoFit = AutoFitManager.getInstance().readEnabledAutoFit(context, attrs);
        isSquare = AutoFitManager.getInstance().readIsSquare(context, attrs);
        // Scales the XML padding once, unless the layout turned auto fit off.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    public boolean getEnabledAutoFit() {
        return enabledAutoFit;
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
        // Scales once per view. If auto fit is off at the first call, the counter stays 0, so a
        // later call made after turning it on is still scaled.
        if (layoutApplied == 0 && enabledAutoFit) {
            super.setLayoutParams(AutoFitManager.getInstance().scaleLayoutParams(this, params));
            layoutApplied++;
        } else {
            super.setLayoutParams(params);
        }
    }

    @Override
    public void setMinimumHeight(int minHeight) {
        // Always scaled, even with auto fit disabled.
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
        // For example, a first call of (10, 10, 10, 10) turns each side into the manager's width
        // or height scaling of 10 and sets paddingApplied to 1. A second call of (10, 10, 10, 10)
        // is applied unchanged.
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
}
