/*
 * PagerAdapter for FeatureActivity that pages through a prebuilt list of views. Each page object
 * is the View itself: it is added to the ViewPager when instantiated and removed when destroyed,
 * so no views are created here.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

class ViewPagerAdapter extends PagerAdapter 
{
    final FeatureActivity activity;

    private final ArrayList views;

    ViewPagerAdapter(FeatureActivity activity, ArrayList views)
    {
        this.activity = activity;
        this.views = views;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {

        // Identity comparison works because instantiateItem returns the same View it added.
        return view == object;
    }

    @Override
    public int getCount()
    {

        // 返回需要加载的页面数
        return views.size();
    }

    @Override
    public void destroyItem(View container, int position, Object object)
    {

        // 在滑动页面时将不再显示的页面移除 注意不要将页面数组越界了哦
        ((ViewPager) container).removeView((View) views.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position)
    {

        // 在滑动页面时添加页面
        ((ViewPager) container).addView((View) views.get(position));

        return views.get(position);
    }
}
