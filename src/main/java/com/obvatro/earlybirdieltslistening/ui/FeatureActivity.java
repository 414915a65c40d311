/*
 * Runs a three-page introduction in a ViewPager, with three dots that mark the current page.
 * onCreate inflates the three page layouts and applies the custom font to the three title views on
 * each page. It then hands the pages, in order, to ViewPagerAdapter. PageChangeListener moves the
 * highlighted dot as pages change, using the dots list built in onCreate. show() leaves the
 * introduction for LoginActivity.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvatro.earlybirdieltslistening.MyApplication;
import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.util.FontUtil;
import com.obvatro.earlybirdieltslistening.util.Logger;
import com.obvatro.earlybirdieltslistening.util.PushInitializer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FeatureActivity extends Activity {
	private MyApplication app;
	private ViewPager viewPager; //对应的viewPager
	/**
	 * Dots are kept in page order, so index i must match page i. The pager must not have more
	 * pages than there are dots, or the lookup in onPageSelected goes out of range.
	 */
	private List<View> dots; //图片标题正文的那些点
	private LinearLayout dotContainer;
	private int currentPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.intro);
		app = MyApplication.getInstance();
		app.addActivity(this);
		// A push setup failure is only logged, so the introduction still appears.
		try {
			new PushInitializer(this);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		//显示图片或文字的时候下面的点
		dots = new ArrayList<View>();
		dots.add(findViewById(R.id.v_dot0));
		dots.add(findViewById(R.id.v_dot1));
		dots.add(findViewById(R.id.v_dot2));

		dotContainer = (LinearLayout) findViewById(R.id.lin_point);
		// 实例化ViewPager及其适配器
		viewPager = (ViewPager) findViewById(R.id.whatsnew_viewpager);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Pages are inflated without a parent and added to the views list in the same order as the
		// dots.
		final View view1 = inflater.inflate(R.layout.intro1, null);
		final View view2 = inflater.inflate(R.layout.intro2, null);
		final View view3 = inflater.inflate(R.layout.intro3, null);
		TextView tv1_1 = (TextView) view1.findViewById(R.id.tv_title1);
		TextView tv1_2 = (TextView) view1.findViewById(R.id.tv_title2);
		TextView tv1_3 = (TextView) view1.findViewById(R.id.tv_title3);
		TextView tv2_1 = (TextView) view2.findViewById(R.id.tv_title1);
		TextView tv2_2 = (TextView) view2.findViewById(R.id.tv_title2);
		TextView tv2_3 = (TextView) view2.findViewById(R.id.tv_title3);
		TextView tv3_1 = (TextView) view3.findViewById(R.id.tv_title1);
		TextView tv3_2 = (TextView) view3.findViewById(R.id.tv_title2);
		TextView tv3_3 = (TextView) view3.findViewById(R.id.tv_title3);
		// The font is applied to all nine title views, but only when FontUtil returns a typeface.
		if (FontUtil.getTypeface(this) != null) {
			tv1_1.setTypeface(FontUtil.getTypeface(this));
			tv1_2.setTypeface(FontUtil.getTypeface(this));
			tv1_3.setTypeface(FontUtil.getTypeface(this));
			tv2_1.setTypeface(FontUtil.getTypeface(this));
			tv2_2.setTypeface(FontUtil.getTypeface(this));
			tv2_3.setTypeface(FontUtil.getTypeface(this));
			tv3_1.setTypeface(FontUtil.getTypeface(this));
			tv3_2.setTypeface(FontUtil.getTypeface(this));
			tv3_3.setTypeface(FontUtil.getTypeface(this));
		}

		ArrayList<View> views = new ArrayList<View>();
		views.add(view1);
		views.add(view2);
		views.add(view3);

		ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(this, views);
		viewPager.setAdapter(viewPagerAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener());
	}

	/**
	 * A public method that takes a View is the form a layout onClick attribute requires. The View
	 * itself is not used.
	 */
	public void show(View v) {
		starNow();
	}

	/**
	 * Finishing right after starting LoginActivity removes the introduction from the back stack,
	 * so pressing back on the login screen does not return here.
	 */
	private void starNow() {
		Intent mainIntent = new Intent(FeatureActivity.this,
				LoginActivity.class);
		FeatureActivity.this.startActivity(mainIntent);
		FeatureActivity.this.finish();
	}

	/**
	 * 指引页面改变事件监听器
	 */
	public class PageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Starts at 0 because the first page is shown first, so its dot is the one cleared on the
		 * first change.
		 */
		private int oldPosition = 0;

		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		/**
		 * Resets the old dot and highlights the new one. For example, a swipe from page 0 to page
		 * 1 resets dot 0, focuses dot 1 and stores 1, so the next change resets dot 1.
		 */
		public void onPageSelected(int position) {
			Logger.debug("lrm", "position=" + position);
			Logger.debug("lrm", "oldposition=" + oldPosition);
			dots.get(oldPosition)
					.setBackgroundResource(R.drawable.dot_normal);
			dots.get(position)
					.setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);// 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
