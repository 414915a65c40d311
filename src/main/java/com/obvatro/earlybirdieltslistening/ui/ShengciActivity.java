/*
 * Shows the saved vocabulary words from the application in a CustomListView inside a
 * pull-to-refresh layout. onCreate builds the adapter over the words list and fills it once.
 * showWords refills that same list in place and toggles the empty-state layout. The scroll
 * position decides whether the refresh gesture is enabled, and load-more callbacks only count
 * themselves. The back key finishes the screen with a slide animation.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvatro.earlybirdieltslistening.MyApplication;
import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.adapter.ShengciAdapter;
import com.obvatro.earlybirdieltslistening.bean.ShengciBean;
import com.obvatro.earlybirdieltslistening.util.FontUtil;
import com.obvatro.earlybirdieltslistening.util.Logger;
import com.obvatro.earlybirdieltslistening.util.PushInitializer;
import com.obvatro.earlybirdieltslistening.widght.CustomListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ShengciActivity extends Activity implements CustomListView.OnLoadListener {
	private MyApplication app;
	private ImageView backButton;
	private TextView titleText;
	private RelativeLayout noDataLayout;
	private Dialog dialog;
	SwipeRefreshLayout refreshLayout;
	CustomListView listView;
	private ShengciAdapter adapter;
	/**
	 * Counts load-more callbacks; it is only ever incremented.
	 */
	int loadMoreCount = 0;
	/**
	 * This backing list is shared with the adapter. It is changed in place and never replaced, so
	 * the adapter keeps seeing the current words.
	 */
	private List<ShengciBean> words = new ArrayList<ShengciBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_shengci);
		app = MyApplication.getInstance();
		app.addActivity(this);
		try {
			// A RuntimeException from push setup is logged, so the screen still opens.
			new PushInitializer(ShengciActivity.this);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		// initViews assigns listView, so it has to run before the listener and adapter are set on
		// it.
		initViews();
		listView.setOnLoadListener(this);
		// The adapter has to exist before showWords, which calls notifyDataSetChanged on it.
		adapter = new ShengciAdapter(app, ShengciActivity.this, words);
		listView.setAdapter(adapter);
		showWords();

		listView.setOnItemClickListener(new ShengciItemClickListener(ShengciActivity.this));
		listView.setCanLoadMore(true);
	}

	/**
	 * Reads the saved words again. The no-data layout shows only for an empty list.
	 */
	void showWords() {
		// Clear then addAll keeps the adapter's reference to this list; reassigning the field
		// would leave the adapter showing the old rows.
		words.clear();
		words.addAll(app.loadShengci(this));
		if (words.size() == 0) {
			noDataLayout.setVisibility(View.VISIBLE);
		} else {
			noDataLayout.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadMore() {
		Logger.debug("lrm", "jiazai");
		// Only the counter changes; no further words are loaded, so the rows change only through
		// showWords.
		loadMoreCount++;
	}

	@Override
	public void onScrolled(int firstVisibleItem) {
		if (refreshLayout != null) {
			// Pull-to-refresh is allowed only while the first row is at the top, so a swipe further
			// down the list does not start a refresh.
			if (firstVisibleItem == 0) {
				refreshLayout.setEnabled(true);
			} else {
				refreshLayout.setEnabled(false);
			}
		}
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.imv_back);
		titleText = (TextView) findViewById(R.id.textView1);
		noDataLayout = (RelativeLayout) findViewById(R.id.rel_nodata);
		listView = (CustomListView) findViewById(R.id.listview);

		if (FontUtil.getTypeface(ShengciActivity.this) != null) {
			titleText.setTypeface(FontUtil.getTypeface(ShengciActivity.this));
		}
		
		
		 backButton.setOnClickListener(new ShengciBackClickListener(ShengciActivity.this));
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.fb_reply_refresh);
		refreshLayout.setColorSchemeResources(R.color.refresh_circle_color1,
				R.color.refresh_circle_color2, R.color.refresh_circle_color1,
				R.color.refresh_circle_color2);
		// The refresh and scroll listeners receive this activity, whose showWords and onScrolled
		// methods they can call.
		refreshLayout.setOnRefreshListener(new ShengciRefreshListener(ShengciActivity.this));
		listView.setOnScrollListener(new ShengciScrollListener(ShengciActivity.this));

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			// The custom animation is applied only above API level 5.
			if (android.os.Build.VERSION.SDK_INT > 5) {
				this.overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			}
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		// The back key is consumed by returning true; every other key goes to the default
		// handling.
		return true;
	}

}
