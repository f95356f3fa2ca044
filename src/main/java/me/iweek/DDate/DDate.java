/*
 * Holds a calendar date and time in public fields, and native methods from calendar_lib do most
 * conversions and arithmetic while the Java side builds, copies and resets instances. Every Java
 * constructor path starts from resetToDefaults, so a new object holds 1900-01-01 00:00:00 in the
 * device's raw zone offset until init, a copy or timestampToDate overwrites it. toCalendar and
 * format both go through dateToTimestamp and treat its result as seconds.
 */
package me.iweek.DDate;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Calendar;

public class DDate {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;
    public int timeZone;
    public boolean isUTC;

    static {
        // Runs once when the class is first loaded, so the native methods are bound before any
        // instance is used.
        System.loadLibrary("calendar_lib");
    }

    public native void timestampToDate(long time);

    public native long dateToTimestamp();

    public native long dateToLong();

    public native int dateToWeek(int minDays);

    public native DLunarDate toLunarDate();

    public native void UTCTolocaldate(DDate date);

    public native void localdateToUTC(DDate date);

    public native static DDate dateParserAtom(String datestring);

    public native int dateWeekday();

    public native long dateInterval(DDate date2);

    public native int DayOfSolarYear();

    public native boolean dateCompare(DDate date2);

    public native void dateDayCompute(long days);

    public native void dateMonthCompute(int months);

    public native void dateSecondCompute(long seconds);

    public native static int dateDaysCountOfMonth(int y, int m);

    public native static DDate now();


    public DDate() {
        resetToDefaults();
    }

    public void resetToDefaults() {
        // 设置DDate默认值
        this.year = 1900;
        this.month = 1;
        this.day = 1;
        this.hour = 0;
        this.minute = 0;
        this.second = 0;
        // The raw offset is in milliseconds and leaves out daylight saving, so dividing by 1000
        // stores seconds; for example, UTC+8 gives 28800.
        this.timeZone = Calendar.getInstance().getTimeZone().getRawOffset() / 1000;
        this.isUTC = false;
    }

    /**
     * Copies all eight fields from date, including the zone offset and the UTC flag.
     */
    public void createDDate(DDate date) {
        this.year = date.year;
        this.month = date.month;
        this.day = date.day;
        this.hour = date.hour;
        this.minute = date.minute;
        this.second = date.second;
        this.timeZone = date.timeZone;
        this.isUTC = date.isUTC;
    }

    /**
     * Builds a new default instance and then overwrites it field by field from this one.
     */
    public DDate createDDate() {
        DDate cdate = new DDate();
        cdate.createDDate(this);
        return cdate;
    }

    /**
     * init does not touch timeZone or isUTC, so the result keeps the device offset and is not
     * marked as UTC.
     */
    public static DDate createDDate(int year, int month, int day, int hour, int minute, int second) {
        DDate cdate = new DDate();
        cdate.init(year, month, day, hour, minute, second);
        return cdate;
    }


    public static DDate createDDate(long time) {
        DDate cdate = new DDate();
        cdate.timestampToDate(time);
        return cdate;
    }

    public native static DDate longToDate(long time);


    public DDate toLocalDate() {
        DDate local = new DDate();
        this.UTCTolocaldate(local);
        return local;
    }

    public Calendar toCalendar() {
        Calendar cal = Calendar.getInstance();
        // The value is multiplied by 1000 because Calendar takes milliseconds and this timestamp
        // is treated as seconds.
        cal.setTimeInMillis(this.dateToTimestamp() * 1000);
        return cal;
    }

    public int daysInMonth() {
        return DDate.dateDaysCountOfMonth(this.year, this.month);
    }

    /**
     * Formats only the time of day, using the locale and 12- or 24-hour setting from the context.
     */
    public String format(Context cxt) {
        return DateFormat.getTimeFormat(cxt).format(toCalendar().getTime());
    }

    /**
     * Sets only the six date and time fields, so timeZone and isUTC keep their current values.
     */
    public void init(int year, int month, int day, int hour, int minute, int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }
}
