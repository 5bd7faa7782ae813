/*
 * LinearLayout that scales its layout params, padding and minimum sizes through the shared
 * AutoFitManager. Its padding and layout param overrides scale the first call whether or not auto
 * fit is enabled, and initAttributes does not re-apply padding. enabledAutoFit is only stored and
 * reported through getEnabledAutoFit. setAutoLayoutParams forces a scaled set at any time and
 * marks layout as applied.
 */
package cn.mellator.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cardoor.util.AutoFitHost;
import cardoor.util.AutoFitManager;

/**
 * 自适应屏幕的线性布局视图;
 */
public class AutoLinearLayout extends LinearLayout implements AutoFitHost {


    /**
     * 标记是否已经适配过 padding
     * padding适配会调用多次，但是我们只需要第一次生效即可
     */
    public int paddingApplied = 0;
    /**
     * 标记是否已经适配过 布局宽高
     * layout可能会调用多次，但是我们只需要第一次生效即可
     */
    public int layoutApplied = 0;
    public boolean enabledAutoFit = true;

    /**
     * 是否根据宽度规则来设置高度，比如：需要整个view是正方形的话，就根据宽度来设置
     */
    public boolean isSquare = false;

    public AutoLinearLayout(Context context) {
        super(context);
    }

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoLinearLayout(Context context, AttributeSet attrs, int defStyle) {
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
     * Stores the XML flags only and does not call setPadding.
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
     * Scales on every call and sets the counter to 1, so a following setLayoutParams passes its
     * params through unscaled. Use it when params replaced after the first set still need scaling.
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
        // enabledAutoFit is not checked here, so the first params are scaled even when XML turned
        // auto fit off.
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
        // Scales the first call whatever enabledAutoFit says; later calls apply their values as
        // given.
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
