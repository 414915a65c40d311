/*
 * Forwards page selections in RiliActivity's pager: it calls updateSlideDirection and then
 * slideToPage with the same position. Scroll progress and scroll state changes are ignored.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.support.v4.view.ViewPager;

class RiliPageChangeListener implements ViewPager.OnPageChangeListener {
    final RiliActivity activity;

    RiliPageChangeListener(RiliActivity riliActivity) {
        activity = riliActivity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.updateSlideDirection(position);
        activity.slideToPage(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
