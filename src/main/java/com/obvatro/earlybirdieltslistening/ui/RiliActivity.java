/*
 * Shows a month calendar in a ViewPager and returns the date the user picks to the caller. Three
 * CalendarPage views are shared through ViewPagerAdapter, and the pager starts at position 498 so
 * it can move in both directions. updateSlideDirection records which way the position moved, and
 * slideToPage calls slideRight or slideLeft on the page at position % 3. Picking a date sets
 * RESULT_PICKED with day, month and year extras and finishes.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvatro.earlybirdieltslistening.MyApplication;
import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.calendar.CalendarDate;
import com.obvatro.earlybirdieltslistening.calendar.CalendarPage;
import com.obvatro.earlybirdieltslistening.calendar.CalendarPage.CalendarPageListener;
import com.obvatro.earlybirdieltslistening.calendar.ViewPagerAdapter;
import com.obvatro.earlybirdieltslistening.util.FontUtil;
import com.obvatro.earlybirdieltslistening.util.PushInitializer;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

public class RiliActivity extends Activity implements OnClickListener,
		CalendarPageListener {
	/**
	 * Result code set along with the picked date.
	 */
	public static final int RESULT_PICKED = 2;

	/**
	 * NO_SILDE means no slide is pending; slideToPage resets to it after acting.
	 */
	enum SlideDirection {
		RIGHT, LEFT, NO_SILDE;
	}

	private MyApplication app;

	private ViewPager calendarPager;
	private CalendarPage[] calendarPages;
	private ViewPagerAdapter<CalendarPage> calendarAdapter;

	private ImageButton prevMonthButton;
	private ImageButton nextMonthButton;
	private TextView monthText;
	private TextView yearText;
	private ImageView backButton;

	/**
	 * Must match the start item set in setupPager, or the first page change would compare against
	 * the wrong position.
	 */
	private int currentPage = 498;
	private SlideDirection slideDirection = SlideDirection.NO_SILDE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_rili);
		new PushInitializer(this);
		app = MyApplication.getInstance();
		app.addActivity(this);
		bindViews();
	}

	/**
	 * Returns the date under the extras "day", "month" and "year", then closes so the caller
	 * receives it.
	 */
	@Override
	public void onDateSelected(CalendarDate date) {


		int day = date.getDay();

		Intent intent = new Intent();

		intent.putExtra("day", day);

		intent.putExtra("month", date.getMonth());

		intent.putExtra("year", date.getYear());

		setResult(RESULT_PICKED, intent);
		finish();

	}

	@Override
	public void updateHeader(CalendarDate date) {

		monthText.setText(date.month + "月");

		yearText.setText(date.getYear() + "年");


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imv_back:
			finish();
			if (Build.VERSION.SDK_INT >= 5) {
				this.overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			}
			break;
		// Moving the pager one item fires the page-change listener just as a swipe would.
		case R.id.btnPreMonth:
			calendarPager.setCurrentItem(calendarPager.getCurrentItem() - 1);

			break;
		case R.id.btnNextMonth:
			calendarPager.setCurrentItem(calendarPager.getCurrentItem() + 1);

			break;
		default:
			break;
		}

	}

	private void bindViews() {
		backButton = (ImageView) findViewById(R.id.imv_back);
		calendarPager = (ViewPager) findViewById(R.id.vp_calendar);
		prevMonthButton = (ImageButton) findViewById(R.id.btnPreMonth);
		nextMonthButton = (ImageButton) findViewById(R.id.btnNextMonth);
		yearText = (TextView) findViewById(R.id.tvCurrentYear);
		monthText = (TextView) findViewById(R.id.tvCurrentMonth);
		prevMonthButton.setOnClickListener(this);
		nextMonthButton.setOnClickListener(this);
		monthText.setTypeface(FontUtil.getTypeface(this));
		yearText.setTypeface(FontUtil.getTypeface(this));

		((TextView) findViewById(R.id.tv_rili1)).setTypeface(FontUtil
				.getTypeface(this));
		((TextView) findViewById(R.id.tv_rili2)).setTypeface(FontUtil
				.getTypeface(this));
		((TextView) findViewById(R.id.tv_rili3)).setTypeface(FontUtil
				.getTypeface(this));
		((TextView) findViewById(R.id.tv_rili4)).setTypeface(FontUtil
				.getTypeface(this));
		((TextView) findViewById(R.id.tv_rili5)).setTypeface(FontUtil
				.getTypeface(this));
		((TextView) findViewById(R.id.tv_rili6)).setTypeface(FontUtil
				.getTypeface(this));
		((TextView) findViewById(R.id.tv_rili7)).setTypeface(FontUtil
				.getTypeface(this));

		// Only three page views exist; the pager reuses them, so position % 3 selects the view for
		// a position.
		CalendarPage[] pages = new CalendarPage[3];
		for (int i = 0; i < 3; i++) {
			pages[i] = new CalendarPage(this, this);
		}
		calendarAdapter = new ViewPagerAdapter<CalendarPage>(pages);
		setupPager();
		bindListeners();
	}

	private void bindListeners() {
		backButton.setOnClickListener(new RiliBackClickListener(this));
	}

	private void setupPager() {
		calendarPager.setAdapter(calendarAdapter);
		// Starts at the same value as currentPage so the first move is measured from 498.
		calendarPager.setCurrentItem(498);
		calendarPager
				.setOnPageChangeListener(new RiliPageChangeListener(this));
	}

	/**
	 * For example, currentPage 498 and position 499 give RIGHT and store 499; an equal position
	 * leaves the direction unchanged.
	 */
	void updateSlideDirection(int position) {
		if (position > currentPage) {
			slideDirection = SlideDirection.RIGHT;
		} else if (position < currentPage) {
			slideDirection = SlideDirection.LEFT;
		}
		currentPage = position;
	}

	/**
	 * Must follow updateSlideDirection for the same position; for example, position 499 selects
	 * pages[499 % 3], which is pages[1].
	 */
	void slideToPage(int position) {
		calendarPages = calendarAdapter.getViews();
		if (slideDirection == SlideDirection.RIGHT) {
			calendarPages[position % calendarPages.length].slideRight();
		} else if (slideDirection == SlideDirection.LEFT) {
			calendarPages[position % calendarPages.length].slideLeft();
		}
		slideDirection = SlideDirection.NO_SILDE;
	}

	/**
	 * Umeng and Tencent analytics both need matching resume and pause calls.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	/**
	 * Back closes the screen with the slide-out animation and consumes the key; other keys use the
	 * default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean retValue = true;

		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			finish();
			if (Build.VERSION.SDK_INT >= 5) {
				this.overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			}

			break;

		default:

			retValue = super.onKeyDown(keyCode, event);

			break;

		}

		return retValue;

	}

}
