/*
 * Static date helpers built on java.util.Calendar: month lengths, today's fields, adding days, the
 * weekday a month opens on, and checks of a CalendarDate against today. Months going in and out
 * are counted from 1, turned from Calendar's zero-based MONTH by adding 1. Each current* call
 * reads a fresh Calendar instance.
 */
package com.obvatro.earlybirdieltslistening.calendar;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarUtils {

	/**
	 * Index 0 is Sunday through 6 for Saturday, the same range weekdayOf returns.
	 */
	public static String[] WEEKDAY_NAMES = new String[] {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

	/**
	 * A month above 12 wraps to January of the next year and one below 1 to December of the
	 * previous year. The length then comes from the table, with February raised to 29 in Gregorian
	 * leap years. Example: (2016, 2) gives 29, but (1900, 2) gives 28, because 1900 divides by 100
	 * but not by 400.
	 */
	public static int daysInMonth(int year, int month) {

		if (month > 12) {
			month = 1;
			year++;
		} else if (month < 1) {
			month = 12;
			year--;
		}

		int[] monthLengths = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

		int daysInMonth;

		if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
			monthLengths[1] = 29;

		try {
			daysInMonth = monthLengths[month - 1];
		} catch (Exception e) {
			daysInMonth = 0;
		}

		return daysInMonth;
	}

	public static int currentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	public static int currentMonth() {
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	public static int currentDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	public static int currentWeekday() {
		return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
	}
	
	public static int currentHour() {
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	public static int currentMinute() {
		return Calendar.getInstance().get(Calendar.MINUTE);
	}

	/**
	 * Adds 8 minus today's DAY_OF_WEEK (Sunday 1 to Saturday 7), so the result is the next Sunday
	 * after today. Wednesday (4) adds 4 days, and a Sunday adds 7.
	 */
	public static CalendarDate nextWeekStart() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, (7 - currentWeekday() + 1));

		return new CalendarDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH));
	}

	public static int[] addDays(int year, int month, int day, int increment) {
		int[] addedDate = new int[3];

		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		calendar.add(Calendar.DAY_OF_MONTH, increment);

		addedDate[0] = calendar.get(Calendar.YEAR);
		addedDate[1] = calendar.get(Calendar.MONTH) + 1;
		addedDate[2] = calendar.get(Calendar.DAY_OF_MONTH);

		return addedDate;
	}

	/**
	 * Subtracts 1 from Calendar's DAY_OF_WEEK so that Sunday is 0 and Saturday 6. Example: March
	 * 2016 began on a Tuesday, giving 2.
	 */
	public static int weekdayOf(int year, int month) {
		int weekday = 0;
		Calendar c = Calendar.getInstance();
		c.setTime(firstDayOfMonth(year, month));
		weekday = c.get(Calendar.DAY_OF_WEEK) - 1;

		return weekday < 0 ? 0 : weekday;
	}

	@SuppressLint("SimpleDateFormat")
	public static Date firstDayOfMonth(int year, int month) {
		Date date = null;
		// Pads a one-digit month with a leading zero, so (2016, 3) parses "2016-03-01" at midnight
		// in the default time zone.
		String dateStr = year + "-" + (month > 9 ? month : ("0" + month)) + "-" + "01";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			date = sdf.parse(dateStr);
		} catch (ParseException e) {
			System.out.println(e.getMessage());
		}

		return date;
	}

	public static boolean isToday(CalendarDate calendarDate) {
		return (calendarDate.year == currentYear()) && (calendarDate.month == currentMonth()) && (calendarDate.day ==currentDay());
	}
	
	public static boolean isCurrentMonth(CalendarDate calendarDate) {
		return (calendarDate.year == currentYear()) && (calendarDate.month == currentMonth());
	}
}
