/*
 * Drives a horizontally scrolling strip of recommended items held in a GridView. The constructor
 * binds RecommendAdapter to the items list, lays out the grid for zero items, attaches the click
 * listener, and starts LoadRecommendTask when the network is available. The package-private fields
 * items, activity, app, title and container are shared with LoadRecommendTask and
 * RecommendItemClickListener. The task fills items and calls layoutColumns, and the listener reads
 * items and calls openItem. The container starts hidden and only the task's parse step can make it
 * visible.
 */
package com.obvatro.earlybirdieltslistening.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvatro.earlybirdieltslistening.MyApplication;
import com.obvatro.earlybirdieltslistening.adapter.RecommendAdapter;
import com.obvatro.earlybirdieltslistening.bean.JingpintuijianBean;
import com.obvatro.earlybirdieltslistening.ui.H5Activity;
import com.obvatro.earlybirdieltslistening.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐应用的Grid控制器，负责加载、点击等控制 应用网格布局
 */
public class RecommendGridController {
    /**
     * A single list shared by the adapter, the loading task and the click listener, so any change
     * must be followed by notifyDataSetChanged, which layoutColumns performs.
     */
    List<JingpintuijianBean> items = new ArrayList<>();
    Activity activity;
    private GridView gridView;
    private RecommendAdapter adapter;
    MyApplication app = MyApplication.getInstance();
    /**
     * Column width in dp used for the initial layout. The loading task passes the same value 75 as
     * a literal.
     */
    private static final int ITEM_WIDTH = 75;
    TextView title;
    ViewGroup container;

    public RecommendGridController(MainActivity mainActivity, ViewGroup container, GridView gridView, TextView title) {
        this.activity = mainActivity;
        this.gridView = gridView;
        this.title = title;
        this.container = container;
        adapter = new RecommendAdapter(mainActivity, items, this);
        gridView.setAdapter(adapter);

        layoutColumns(ITEM_WIDTH);
        // 添加监听
        gridView.setOnItemClickListener(new RecommendItemClickListener(this));
        // 判断网络是否连接
        boolean isNetWorkConn = NetworkUtil.isNetworkAvailable(activity);
        if (isNetWorkConn) {
            // The container is hidden in both branches; only a successful response from the task
            // shows it.
            container.setVisibility(View.GONE);
            loadItems();
        } else {
            container.setVisibility(View.GONE);

        }
    }
    /**
     * Opens the item's target URL in H5Activity, with appid=2 and the user's mobile appended to
     * the URL. The URL is assumed to already contain a query string, because the parameters are
     * joined with '&'. Share extras are added only when is_share is "1".
     */
    protected void openItem(int position) {
        Intent intent = new Intent(activity, H5Activity.class);
        JingpintuijianBean bean = items.get(position);
        if (bean != null && activity != null) {
            String url_target = bean.getUrl_target();
            url_target += "&appid=" + "2" + "&mobile=" + app.getMobile(activity);
            intent.putExtra("url", url_target);
            intent.putExtra("flag", 3);
            intent.putExtra("title", bean.getName());
            //分享
            String is_share = bean.getIs_share();
            if (StringUtils.isNotEmpty(is_share) && is_share.equals("1")) {
                intent.putExtra("m_share", is_share);
                intent.putExtra("share_title", bean.getShare_title());
                intent.putExtra("share_url", bean.getShare_url() + "&appid=" + "2");
                intent.putExtra("shareimg_url", bean.getShare_img());
                intent.putExtra("share_content", bean.getShare_content());
            }
            activity.startActivity(intent);
        }
    }
    /**
     * 获取推荐应用列表
     */
    private void loadItems() {
        items.clear();
        new LoadRecommendTask(this).execute();
    }

    @SuppressLint("NewApi")
    final void layoutColumns(int wdp) {
        if (gridView == null || items == null)
            return;
        int count = items.size();
        gridView.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
        gridView.setCacheColorHint(Color.TRANSPARENT);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm); // 手机屏幕不同比例的density不同。
        float density = dm.density;
        Log.d("lrm", "屏幕密度density=" + density);
        int allWidth = (int) (wdp * count * density) + (int) (20 * density) + (int) (10 * density * (count - 1));
        int columnWidth = (int) (wdp * density);
        Log.d("lrm", "allwidth=" + allWidth);
        Log.d("lrm", "itemwidth=" + columnWidth);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
        gridView.setColumnWidth(columnWidth); // 设置列表项宽
        gridView.setHorizontalSpacing((int) (10 * density)); // 设置列表项水平间距
        gridView.setVerticalSpacing(10);
        gridView.setStretchMode(GridView.NO_STRETCH);
        // Setting the column count equal to the item count is what keeps every item in a single
        // row.
        gridView.setNumColumns(count); // 设置列数量=列表集合数

        gridView.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Re-lays out the grid with a different column width in dp, keeping the current items.
     */
    public void updateLayoutWidth(int widthDp) {
        layoutColumns(widthDp);
    }

}
