/*
 * A plain ViewPager with the two usual view constructors; RollPagerView creates it in code and
 * hands it out through getViewPager.
 */
package com.quamedex.bases.upgrade.impl.universal.banner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of a RollPagerView.
 */
public class BannerViewPager extends ViewPager {
    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
