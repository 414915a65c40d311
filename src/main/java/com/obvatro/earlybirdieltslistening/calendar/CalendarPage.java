/*
 * Draws day numbers for one month and circles today, then turns a short tap into the date of the
 * tapped cell. shownDate is static, so every page shares the month last shown. A new page or a
 * slide sets both its own date and shownDate, then calls updateHeader.
 */
package com.obvatro.earlybirdieltslistening.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * One month of days in a 7 x 6 grid starting on Sunday; a tapped day is reported. The pager reuses
 * a few pages, so the month on screen is shared and the page slid to shows the one beside it.
 */
public class CalendarPage extends View {

	public interface CalendarPageListener {
		void onDateSelected(CalendarDate date);

		void updateHeader(CalendarDate date);
	}

	/**
	 * This field is shared by all instances, and constructing a page resets it to a fresh
	 * CalendarDate().
	 */
	private static CalendarDate shownDate;

	private CalendarDate date;
	private CalendarPageListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int touchSlop;
	private float downX;
	private float downY;

	public CalendarPage(Context context, CalendarPageListener listener) {
		super(context);
		this.listener = listener;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		paint.setTextAlign(Paint.Align.CENTER);
		date = shownDate = new CalendarDate();
		listener.updateHeader(date);
	}

	public void slideLeft() {
		showMonth(-1);
	}

	public void slideRight() {
		showMonth(1);
	}

	private void showMonth(int step) {
		// The step is applied to the shared shownDate, not to this page's own date. For example, a
		// shownDate in month 5 with slideRight gives month 6, day 1.
		date = shownDate = new CalendarDate(shownDate.year, shownDate.month + step, 1);
		listener.updateHeader(date);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellWidth = getWidth() / 7f;
		float cellHeight = getHeight() / 6f;
		float radius = Math.min(cellWidth, cellHeight) / 2.5f;
		// first is the grid column of day 1, and day d sits in cell first+d-1. With first 3, day
		// 10 lands in cell 12, which is column 5 of row 1.
		int first = CalendarUtils.weekdayOf(date.year, date.month);
		paint.setTextSize(radius);
		for (int day = 1; day <= CalendarUtils.daysInMonth(date.year, date.month); day++) {
			int cell = first + day - 1;
			float x = (cell % 7 + 0.5f) * cellWidth;
			float y = (cell / 7 + 0.5f) * cellHeight;
			boolean today = CalendarUtils.isToday(CalendarDate.withDay(date, day));
			if (today) {
				paint.setColor(Color.parseColor("#138d96"));
				canvas.drawCircle(x, y, radius, paint);
			}
			paint.setColor(today ? Color.WHITE : Color.parseColor("#666666"));
			// Shifting the baseline by half of ascent plus descent centres the digits vertically
			// on y.
			canvas.drawText(String.valueOf(day), x, y - (paint.ascent() + paint.descent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP
				&& Math.abs(event.getX() - downX) < touchSlop
				&& Math.abs(event.getY() - downY) < touchSlop) {
			// Row is downY*6/height and column is downX*7/width. On a 700x600 view, a tap at
			// (250,150) gives row 1, column 2, cell 9. With first 3, that is day 7.
			int cell = (int) (downY * 6 / getHeight()) * 7 + (int) (downX * 7 / getWidth());
			int day = cell - CalendarUtils.weekdayOf(date.year, date.month) + 1;
			// Cells before day 1 or after the month's last day are ignored.
			if (day >= 1 && day <= CalendarUtils.daysInMonth(date.year, date.month)) {
				listener.onDateSelected(CalendarDate.withDay(date, day));
			}
		}
		// Returning true for ACTION_DOWN is what makes the view receive the later ACTION_UP.
		return true;
	}
}
