/*
 * Holds a date as year, month and day, with months counted from 1. A month just outside 1 to 12 is
 * moved into the neighbouring year when the date is built. The no-argument form takes today's date
 * from CalendarUtils, and dayOfWeek stays 0 until it is set.
 */
package com.obvatro.earlybirdieltslistening.calendar;

import java.io.Serializable;

public class CalendarDate implements Serializable {
    private static final long serialVersionUID = 1L;

    public int year;
    public int month;
    public int day;
    public int dayOfWeek;

    /**
     * Example: (2016, 13, 5) becomes 2017-1-5 and (2016, 0, 5) becomes 2015-12-5. The day is
     * stored unchecked, so a day past the month's end is kept as given, and the setters below skip
     * this month check.
     */
    public CalendarDate(int year, int month, int day) {
        if (month > 12) {
            month = 1;
            year++;
        } else if (month < 1) {
            month = 12;
            year--;
        }
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public CalendarDate() {
    	this.year = CalendarUtils.currentYear();
    	this.month = CalendarUtils.currentMonth();
        this.day = CalendarUtils.currentDay();
    }
    
    public static CalendarDate withDay(CalendarDate date, int day) {
    	return new CalendarDate(date.year, date.month, day);
    }
    
    @Override
    public String toString() {
    	// There is no zero padding, so March 5, 2016 prints as 2016-3-5.
    	return year + "-" + month + "-" + day;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }
}
