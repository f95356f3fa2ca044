/*
 * Turns one solar day into its lunar date through LunarConverter and picks the text a month-grid
 * cell shows. The constructor converts once and keeps both the solar and lunar dates. toString
 * checks, in a fixed order, 除夕, lunar festivals, solar festivals and solar terms before falling
 * back to a month or day name.
 */
package com.nornenix.calendar.common;

import com.nornenix.calendar.lunar.LunarConverter;

import java.util.Calendar;

/**
 * The lunar date of one solar day and the label the month grid shows for it.
 */
public class LunarCalendar {
	/** Festivals by lunar month * 100 + day (not in leap months); 除夕 is the last day of 腊月. */
	private static final int[] LUNAR_FESTIVAL_DAYS = { 101, 115, 505, 707, 715, 815, 909, 1208,
			1223 };
	private static final String[] LUNAR_FESTIVALS = { "春节", "元宵节", "端午节", "七夕", "中元节",
			"中秋节", "重阳节", "腊八节", "小年" };
	/** Festivals by solar month * 100 + day. */
	private static final int[] SOLAR_FESTIVAL_DAYS = { 101, 214, 308, 312, 401, 501, 504, 601, 701,
			801, 910, 1001, 1225 };
	private static final String[] SOLAR_FESTIVALS = { "元旦", "情人节", "妇女节", "植树节", "愚人节",
			"劳动节", "青年节", "儿童节", "建党节", "建军节", "教师节", "国庆节", "圣诞节" };
	/** Appended to a festival or solar term label. */
	private static final String FESTIVAL_MARK = "1";

	/** The lunar date: year numbered by the solar year it starts in, month 1-12, day 1-30. */
	public int year;
	public int month;
	public int day;
	private final boolean leap;
	private final int solarYear;
	private final int solarMonth;
	private final int solarDay;

	/** Reads the solar day from the calendar without changing it. */
	public LunarCalendar(Calendar solar) {
		solarYear = solar.get(Calendar.YEAR);
		// Calendar months are 0-based, so the + 1 gives 1-12 to match SOLAR_FESTIVAL_DAYS.
		solarMonth = solar.get(Calendar.MONTH) + 1;
		solarDay = solar.get(Calendar.DAY_OF_MONTH);
		int[] lunar = LunarConverter.toLunar(solarYear, solarMonth, solarDay);
		year = lunar[0];
		month = lunar[1];
		day = lunar[2];
		// The fourth element is 1 when the day falls in a leap month; such days get no lunar
		// festival.
		leap = lunar[3] == 1;
	}

	/** Days (29 or 30) in the ordinary (not leap) lunar month, month 1-based. */
	public static int getMonthDays(int lunarYear, int lunarMonth) {
		return LunarConverter.monthDays(lunarYear, lunarMonth, false);
	}

	/**
	 * The cell label: a festival or solar term followed by "1", else the month name ("二月",
	 * "闰二月") on the first lunar day, else the day name ("初五").
	 */
	@Override
	public String toString() {
		String festival = null;
		if (!leap) {
			// 除夕 depends on whether 腊月 has 29 or 30 days, so it is found by month length rather
			// than in the table.
			if (month == 12 && day == getMonthDays(year, 12)) {
				festival = "除夕";
			}
			for (int i = 0; festival == null && i < LUNAR_FESTIVAL_DAYS.length; i++) {
				// Codes are month * 100 + day: lunar 8/15 gives 815, which matches 中秋节.
				if (LUNAR_FESTIVAL_DAYS[i] == month * 100 + day) {
					festival = LUNAR_FESTIVALS[i];
				}
			}
		}
		// Runs only when no lunar festival matched, so a lunar festival wins when both fall on one
		// day; solar 10/1 gives 1001, 国庆节.
		for (int i = 0; festival == null && i < SOLAR_FESTIVAL_DAYS.length; i++) {
			if (SOLAR_FESTIVAL_DAYS[i] == solarMonth * 100 + solarDay) {
				festival = SOLAR_FESTIVALS[i];
			}
		}
		if (festival == null) {
			festival = LunarConverter.solarTermName(solarYear, solarMonth, solarDay);
		}
		if (festival != null) {
			return festival + FESTIVAL_MARK;
		}
		String[] names = LunarConverter.toLunarParts(year, month, day);
		if (day == 1) {
			return (leap ? "闰" : "") + names[1] + "月";
		}
		return names[2];
	}
}
