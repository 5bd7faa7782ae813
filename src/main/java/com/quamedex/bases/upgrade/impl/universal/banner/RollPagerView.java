/*
 * The constructor adds a BannerViewPager that fills the frame. setup then adds the hint view at
 * bottom centre, attaches the adapter, and tells the HintCallback the hint count and the current
 * page. It also posts a runnable that advances the pager. The callback must be set through
 * setHintViewDelegate before setup, because setup calls it at once.
 */
package com.quamedex.bases.upgrade.impl.universal.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import app.banner.BannerHintAdapter;

/**
 * An image banner: a pager that turns to the next page every interval, with a row of hints at
 * its foot.
 */
public class RollPagerView extends FrameLayout {

    public interface HintCallback {
        void onHintSelected(int position, BannerHintAdapter hintAdapter);

        void onHintScrolled(int count, int length, BannerHintAdapter hintAdapter);
    }

    private final BannerViewPager viewPager;
    private HintCallback hintCallback;

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new BannerViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setHintViewDelegate(HintCallback hintCallback) {
        this.hintCallback = hintCallback;
    }

    public BannerViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Shows the adapter's pages and its hints, each hint dot 8dp, and starts turning the pages.
     */
    public void setup(RollPagerAdapter adapter, final int intervalMs, final BannerHintAdapter hintAdapter) {
        addView(hintAdapter.getView(), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.setAdapter(adapter);
        // 8dp in pixels, truncated by the cast; at density 2.0 this is 16.
        int length = (int) (8 * getResources().getDisplayMetrics().density);
        // The hint count comes from getRealCount, while the page-turning tick below checks the
        // pager adapter's getCount.
        hintCallback.onHintScrolled(adapter.getRealCount(), length, hintAdapter);
        hintCallback.onHintSelected(viewPager.getCurrentItem(), hintAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                hintCallback.onHintSelected(position, hintAdapter);
            }
        });
        // The runnable re-posts itself every interval in all cases. A tick moves one page forward
        // only while the view is attached and the adapter has more than one page.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAttachedToWindow() && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 1) {
                    // The page listener added above then reports the new position, so the hints
                    // follow the automatic turn.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
                postDelayed(this, intervalMs);
            }
        }, intervalMs);
    }
}
