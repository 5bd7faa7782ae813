/*
 * Draws a banner's page indicator as a LinearLayout row of round dots. initHints rebuilds the dots
 * for a page count and marks the first. setCurrent recolours every dot for the page now shown.
 */
package app.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The hints of a banner: one dot per page, the current one white, the others grey.
 */
public class BannerHintAdapter {
    private final LinearLayout view;

    public BannerHintAdapter(Context context) {
        view = new LinearLayout(context);
    }

    public View getView() {
        return view;
    }

    public void initHints(int count, int length) {
        view.removeAllViews();
        for (int i = 0; i < count; i++) {
            View dot = new View(view.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(length, length);
            // Sizes and margins are in pixels. Example: length 8 gives 8x8 dots with 4 px on each
            // side, so neighbours sit 8 px apart, with 8 px above and below.
            params.setMargins(length / 2, length, length / 2, length);
            view.addView(dot, params);
        }
        setCurrent(0);
    }

    public void setCurrent(int position) {
        for (int i = 0; i < view.getChildCount(); i++) {
            // A fresh oval is built for each dot on every call. A position outside 0..count-1
            // leaves every dot grey.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : Color.GRAY);
            view.getChildAt(i).setBackground(dot);
        }
    }
}
