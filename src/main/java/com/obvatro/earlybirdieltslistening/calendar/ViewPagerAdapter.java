/*
 * Pages through a fixed array of views as if the list had no end. It reports Integer.MAX_VALUE
 * items and maps each position onto the array by remainder, so the same views are reused in a
 * cycle.
 */
package com.obvatro.earlybirdieltslistening.calendar;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public class ViewPagerAdapter<V extends View> extends PagerAdapter {

    private V[] views;

    public final static String TAG = "CalendarViewAdapter";

    public ViewPagerAdapter(V[] views) {
        this.views = views;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // When every view is already attached, the reused one is detached before being added again
        // at index 0. Example with 3 views: position 4 uses views[1].
        if (((ViewPager) container).getChildCount() == views.length) {
            ((ViewPager) container).removeView(views[position % views.length]);
        }
        ((ViewPager) container).addView(views[position % views.length], 0);
        return views[position % views.length];
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so checking identity is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(container);
    }

    public V[] getViews() {
        return views;
    }
}
