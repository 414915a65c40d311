/*
 * Task that finds where one of MainListActivity's four tab labels sits on screen and gives that
 * left edge and width to setIndicatorLayout. measureTarget waits 100 ms, reads the screen
 * positions of tab1Text through tab4Text and picks the one matching position. applyMeasurement
 * then applies the values on the UI thread by way of a HengxianBean.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.os.AsyncTask;

import com.obvatro.earlybirdieltslistening.bean.HengxianBean;
import com.obvatro.earlybirdieltslistening.util.Logger;

/**
 * @Description: 测量视图的任务
 */
class MeasureTask extends AsyncTask<Void, Void, HengxianBean> {
    private final int position;
    final MainListActivity activity;

    MeasureTask(MainListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    protected HengxianBean doInBackground(Void... params) {
        return measureTarget(params);
    }

    @Override
    protected void onPostExecute(HengxianBean result) {
        applyMeasurement(result);
    }

    protected HengxianBean measureTarget(Void... params) {
        int left = 0;
        int width = 0;

        Logger.debug("lrmsize", "准备计算tv的宽度和位置1");
        try {
            // The wait lasts 100 ms. An interrupt only ends it early, and measuring goes on.
            Thread.sleep(100L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Logger.debug("lrmsize", "准备计算tv的宽度和位置2");
        int[] location1 = new int[2];
        int[] location2 = new int[2];
        int[] location3 = new int[2];
        int[] location4 = new int[2];
        // getLocationOnScreen puts the x coordinate in index 0 and y in index 1, in screen pixels.
        // All four labels are read, but only one result is used.
        this.activity.tab1Text.getLocationOnScreen(location1);
        this.activity.tab2Text.getLocationOnScreen(location2);
        this.activity.tab3Text.getLocationOnScreen(location3);
        this.activity.tab4Text.getLocationOnScreen(location4);
        // Positions 0 to 3 map to tab1Text through tab4Text. Any other value leaves left and width
        // at 0, and those zeros are passed on.
        switch (this.position) {
            case 0:
                // The left value is a screen x coordinate, not an offset inside the parent layout.
                left = location1[0];
                width = this.activity.tab1Text.getMeasuredWidth();
                break;
            case 1:
                left = location2[0];
                width = this.activity.tab2Text.getMeasuredWidth();
                break;
            case 2:
                left = location3[0];
                width = this.activity.tab3Text.getMeasuredWidth();
                break;
            case 3:
                left = location4[0];
                width = this.activity.tab4Text.getMeasuredWidth();
                break;
        }
        Logger.debug("lrmsize", "posi=" + this.position + "left=" + left + ",width=" + width + ",width2=" + this.activity.tab1Text.getWidth());
        HengxianBean bean = new HengxianBean();
        bean.setLeft(left);
        bean.setWidth(width);
        return bean;
    }

    protected void applyMeasurement(HengxianBean result) {
        int left = result.getLeft();
        int width = result.getWidth();
        this.activity.setIndicatorLayout(this.position, left, width);
        // This calls AsyncTask's own onPostExecute, which does nothing itself.
        super.onPostExecute(result);
    }
}
