/*
 * A static single-instance shim whose methods call View directly: posting a runnable or an
 * invalidate for the next animation frame, and asking whether a view can scroll horizontally.
 */
package com.quamedex.bases.upgrade.impl.universal.banner;

import android.view.View;

public class ViewCompat {

    public static final ViewCompatImpl IMPL;

    static {
        IMPL = new ViewCompatImpl();
    }

    public static class ViewCompatImpl {
        public void postOnAnimation(View view, Runnable runnable) {
            view.postOnAnimation(runnable);
        }

        public void invalidateOnAnimation(View view) {
            view.postInvalidateOnAnimation();
        }

        public boolean canScrollHorizontally(View view, int direction) {
            return view.canScrollHorizontally(direction);
        }
    }
}
