/*
 * Feeds a RollPagerView's pager with one image page per URL and makes it loop: with two or more
 * URLs it reports Integer.MAX_VALUE pages, folds each pager position onto a URL index by modulo,
 * and starts the pager near the middle by writing field "e5" of BannerViewPager through
 * reflection. Pages come from obtainView, which reuses detached views by their index tag.
 * HintViewDelegate, set on the RollPagerView in the constructor, folds positions the same way for
 * the indicator.
 */
package com.quamedex.bases.upgrade.impl.universal.banner;

import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import upgrade.ImageLoader;

import app.upgrade.R;

import app.banner.BannerHintAdapter;
import androidx.viewpager.widget.PagerAdapter;

/**
 * 轮播图适配器
 */
public class RollPagerAdapter extends PagerAdapter {
    public ArrayList<View> views = new ArrayList<>();
    public RollPagerView rollPagerView;
    public List<String> imageUrls;
    public ImageLoader imageLoader;
    public RollPagerAdapter(RollPagerView rollPagerView, List<String> banners, ImageLoader imageLoader) {
        this.rollPagerView = rollPagerView;
        this.imageUrls = banners;
        this.imageLoader = imageLoader;
        rollPagerView.setHintViewDelegate(new HintViewDelegate());
    }

    public final void setViewPagerPosition(int position) {
        try {
            // Writing the field bypasses any setter of the pager. A missing field or denied access
            // only prints a stack trace and leaves the position as it was.
            Field declaredField = BannerViewPager.class.getDeclaredField("e5");//通过反射修改ViewPager滑动的位置，根据数据个数进行修正
            declaredField.setAccessible(true);
            declaredField.set(rollPagerView.getViewPager(), position);//此处改变viewpager的实际滑动位置
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View oldView = (View) object;
        container.removeView(oldView);
    }

    @Override
    @Deprecated
    public final int getCount() {
        // Zero or one URL gives the real count, so a single page does not scroll. Two or more give
        // Integer.MAX_VALUE, and instantiateItem folds every position back to a URL index.
        return getRealCount() <= 1 ? getRealCount() : Integer.MAX_VALUE;
    }

    @Override
    public int getItemPosition(Object object) {
        // no position kept: every page is rebuilt after a data change
        return -2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // For example, with 3 URLs position 1073741825 gives index 2. With no URLs getCount is 0,
        // so this is only reached when there is at least one URL.
        int wantPosition = position % getRealCount();
        View converView = obtainView(container, wantPosition);
        container.addView(converView);
        return converView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        // Cached views carry the old URLs' images and index tags, so they are dropped before the
        // pager asks for pages again.
        views.clear();
        resetPosition();
        super.notifyDataSetChanged();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        // Runs after registering, so a pager that has just attached itself still shows item 0 and
        // is moved to the middle start.
        resetPosition();
    }

    public void loadImage(ViewHolder holder, int position, String url) {
        ImageView view = holder.findView(R.id.banner_image);
        if (imageLoader != null) {
            imageLoader.load(view, url);
        }
    }

    /**
     * A cached view is reused only if it was built for the same index and is not attached, because
     * one view cannot sit in the container twice. Otherwise a new page is built, tagged and kept,
     * so the list grows until notifyDataSetChanged clears it.
     */
    public final View obtainView(ViewGroup container, int position) {
        for (View view : views) {
            if ((int) view.getTag() == position && view.getParent() == null) {//如果已经创建了同样的页面，且还没有加载到Viewpager中,就添加到容器中
                return view;
            }
        }
        View view = createPageView(container, position);
        view.setTag(position);
        views.add(view);
        return view;
    }

    public View createItemView(ViewGroup parent, int position, String url) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_item, parent, false);
    }

    public int getRealCount() {
        return imageUrls.size();
    }

    public View createPageView(ViewGroup container, int position) {
        View itemView = createItemView(container, position, imageUrls.get(position));
        ViewHolder holder = new ViewHolder(itemView);
        loadImage(holder, position, imageUrls.get(position));
        return itemView;
    }

    public final void resetPosition() {
        // Only item 0 is moved, so a pager that has already scrolled keeps its place. The target
        // is Integer.MAX_VALUE / 2 rounded down to a multiple of the count, so it maps to index 0
        // with room to scroll both ways: with 4 URLs, 1073741823 % 4 is 3, giving 1073741820.
        if (rollPagerView.getViewPager().getCurrentItem() == 0 && getRealCount() > 1) {//设置ViewPager的起始位置，不然，一旦初始位置不是0，就会出现问题
            setViewPagerPosition(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % getRealCount());
        }
    }

    public class HintViewDelegate implements RollPagerView.HintCallback {

        @Override
        public void onHintSelected(int position, BannerHintAdapter hintAdapter) {
            // The count check keeps the modulo from dividing by zero when there are no URLs.
            if (hintAdapter != null && getRealCount() > 0) {
                hintAdapter.setCurrent(position % getRealCount());
            }
        }

        @Override
        public void onHintScrolled(int count, int length, BannerHintAdapter hintAdapter) {
            if (hintAdapter != null) {
                hintAdapter.initHints(getRealCount(), length);
            }
        }
    }

    public static class ViewHolder {
        public View itemView;
        public SparseArray<View> views;

        public ViewHolder(View view) {
            itemView = view;
            views = new SparseArray<>();
        }

        public View getItemView() {
            return itemView;
        }

        /**
         * 通过view的id来获取对应的控件
         */
        public <T extends View> T findView(int viewId) {
            // Each id is looked up once with findViewById and then served from the SparseArray; a
            // null result is stored as null and searched again next time. The cast to T is
            // unchecked, so a wrong type fails at the caller.
            View view = views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            return (T) view;
        }
    }
}
