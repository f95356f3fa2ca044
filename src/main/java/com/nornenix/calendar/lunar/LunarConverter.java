/*
 * Wraps one lunar date made from an instant in the device's time zone, and offers static helpers
 * that convert whole dates through the lunar package, name months, days and zodiac animals, and
 * count the sexagenary day. An instance keeps year, month, day and the leap flag from the
 * four-number array of toLunar, and its getters return only those lunar values. toLunar and
 * lunarToSolar run under the class lock; monthDays, solarTermName and termMonth call the package
 * without it.
 */
package com.nornenix.calendar.lunar;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.Solar;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Converts between solar (Gregorian) and lunar dates and names the lunar months and days. The
 * lunar months and the solar terms come from the lunar package (com.nlf.calendar). Lunar months
 * are 1-based; a leap month reads as the number of the month it follows, with a separate leap
 * flag.
 */
public class LunarConverter {
	/**
	 * Milliseconds in a day, used by dayCycle to turn a UTC midnight into a day count.
	 */
	private static final long DAY_MILLIS = 86400000L;
	private static final java.util.TimeZone UTC = java.util.TimeZone.getTimeZone("UTC");

	/** Month names without the "月" suffix: 正, 二, ..., 冬, 腊. */
	private static final String[] MONTH_NAMES = { "正", "二", "三", "四", "五", "六", "七", "八", "九",
			"十", "冬", "腊" };
	/**
	 * Indexed by lunar day minus 1, so day 30 is index 29.
	 */
	private static final String[] DAY_NAMES = { "初一", "初二", "初三", "初四", "初五", "初六", "初七",
			"初八", "初九", "初十", "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九",
			"二十", "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十" };
	/** Animals of the twelve branches, 子 (鼠) first. */
	private static final String[] ANIMALS = { "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡",
			"狗", "猪" };

	private final int year;
	private final int month;
	private final int day;
	private final boolean leap;

	/** The lunar date of the local calendar day that holds this instant. */
	public LunarConverter(long millis) {
		// Uses Calendar.getInstance, so the default time zone decides which day the instant falls
		// on.
		this(localLunar(millis));
	}

	public LunarConverter(Date date) {
		this(date.getTime());
	}

	private LunarConverter(int[] lunar) {
		this.year = lunar[0];
		this.month = lunar[1];
		this.day = lunar[2];
		this.leap = lunar[3] == 1;
	}

	private static int[] localLunar(long millis) {
		Calendar local = Calendar.getInstance();
		local.setTimeInMillis(millis);
		return toLunar(local.get(Calendar.YEAR), local.get(Calendar.MONTH) + 1,
				local.get(Calendar.DAY_OF_MONTH));
	}

	/** The lunar year, numbered by the solar year it starts in. */
	public int getYear() {
		return year;
	}

	public int getLunarMonth() {
		return month;
	}

	public int getLunarDay() {
		return day;
	}

	/**
	 * Returns the lunar month, the same as getLunarMonth, not a solar month.
	 */
	public int getMonth() {
		return month;
	}

	/**
	 * Returns the lunar day, the same as getLunarDay.
	 */
	public int getDay() {
		return day;
	}

	/** "三", or "闰三" in a leap month; the caller appends "月". */
	public String getLunarMonthName() {
		// Month 3 with leap set gives 闰三; the index is month minus 1.
		return (leap ? "闰" : "") + MONTH_NAMES[month - 1];
	}

	/** "初五". */
	public String getLunarDayName() {
		return DAY_NAMES[day - 1];
	}

	/** The 12 month names for the month wheel, 正 to 腊, without "月". */
	public static String[] getMonthNames() {
		return MONTH_NAMES.clone();
	}

	/** The first count day names: 29 gives 初一 to 廿九, 30 gives 初一 to 三十. */
	public static String[] getDayNames(int count) {
		String[] names = new String[count];
		// A count above 30 makes arraycopy throw, and a negative count fails when the array is
		// made.
		System.arraycopy(DAY_NAMES, 0, names, 0, count);
		return names;
	}

	/** The animal of a year, e.g. 2024 gives 龙. */
	public static String getAnimalName(int year) {
		// Counting from 4 makes 2024 give 2020 % 12 = 4, 龙; adding 12 before the second % keeps
		// years below 4 in range, so 1 gives (-3 + 12) % 12 = 9, 鸡.
		return ANIMALS[((year - 4) % 12 + 12) % 12];
	}

	/** The animal of a lunar year. */
	public static String getZodiac(int lunarYear) {
		return getAnimalName(lunarYear);
	}

	/** A lunar year, month and day as {"2024", "正", "初五"}. */
	public static String[] toLunarParts(int lunarYear, int lunarMonth, int lunarDay) {
		// Does no range check, so a month above 12 or a day above 30 throws; formatLunarDate
		// checks first.
		return new String[] { String.valueOf(lunarYear), MONTH_NAMES[lunarMonth - 1],
				DAY_NAMES[lunarDay - 1] };
	}

	/**
	 * Formats a lunar {year, month, day}: mode 3 gives "2024年正月初五", mode 2 "正月初五", any
	 * other mode the day name alone. A month or day out of range gives "".
	 */
	public static String formatLunarDate(int[] lunarDate, int mode) {
		// Also rejects null and arrays shorter than 3; the year is not checked and is printed as
		// it is.
		if (lunarDate == null || lunarDate.length < 3 || lunarDate[1] < 1 || lunarDate[1] > 12
				|| lunarDate[2] < 1 || lunarDate[2] > 30) {
			return "";
		}
		String text = DAY_NAMES[lunarDate[2] - 1];
		// Each higher mode puts one more part in front: mode 2 adds the month and "月", and mode 3
		// then adds the year and "年".
		if (mode >= 2) {
			text = MONTH_NAMES[lunarDate[1] - 1] + "月" + text;
		}
		if (mode >= 3) {
			text = lunarDate[0] + "年" + text;
		}
		return text;
	}

	/** Same as formatLunarDate. */
	public static String convert(int[] lunarDate, int mode) {
		return formatLunarDate(lunarDate, mode);
	}

	/**
	 * The lunar date of a solar day as {lunarYear, month (1-12), day (1-30), leap (0 or 1)}. The
	 * lunar year is numbered by the solar year it starts in, so 2024-01-15 gives 2023.
	 */
	public static synchronized int[] toLunar(int year, int month, int day) {
		// The lunar package marks a leap month with a negative month, which Math.abs drops and the
		// sign test turns into a leap flag of 1.
		Lunar lunar = Solar.fromYmd(year, month, day).getLunar();
		return new int[] { lunar.getYear(), Math.abs(lunar.getMonth()), lunar.getDay(),
				lunar.getMonth() < 0 ? 1 : 0 };
	}

	/**
	 * A solar yyyyMMdd to the lunar yyyyMMdd; a leap month reads as its number (闰二月初一 of 2023
	 * gives 20230201).
	 */
	public static int solarToLunar(int yyyyMMdd) {
		// 20240115 splits into 2024, 1 and 15; the result packs year*10000 + month*100 + day, so
		// {2023, 12, 5} gives 20231205, and the leap flag is dropped.
		int[] lunar = toLunar(yyyyMMdd / 10000, yyyyMMdd / 100 % 100, yyyyMMdd % 100);
		return lunar[0] * 10000 + lunar[1] * 100 + lunar[2];
	}

	/** A lunar date (leap picks the leap month of that number) to the solar yyyyMMdd. */
	public static synchronized int lunarToSolar(int lunarYear, int lunarMonth, int lunarDay,
			boolean leap) {
		// A negative month asks the lunar package for the leap month of that number.
		LunarMonth first = LunarMonth.fromYm(lunarYear, leap ? -lunarMonth : lunarMonth);
		// Day 1 maps to the month's first Julian day itself, so lunarDay is 1-based.
		Solar solar = Solar.fromJulianDay(first.getFirstJulianDay() + lunarDay - 1);
		return solar.getYear() * 10000 + solar.getMonth() * 100 + solar.getDay();
	}

	/** Days (29 or 30) in a lunar month, or in the leap month of that number when leap is set. */
	public static int monthDays(int lunarYear, int lunarMonth, boolean leap) {
		return LunarMonth.fromYm(lunarYear, leap ? -lunarMonth : lunarMonth).getDayCount();
	}

	/** The name of the solar term that falls on this solar day (China time), or null. */
	public static String solarTermName(int year, int month, int day) {
		String term = Solar.fromYmd(year, month, day).getLunar().getJieQi();
		// An empty term name from the package becomes null.
		return term.isEmpty() ? null : term;
	}

	/**
	 * The solar-term month of a solar day, counted from 立春: 0 (寅) from 立春, 1 (卯) from 惊蛰, ...,
	 * 11 (丑) from 小寒; it turns on the day of the term.
	 */
	public static int termMonth(int year, int month, int day) {
		// Adds 10 mod 12 to the package's month index: an index of 2 gives 0, and 0 or 1 give 10
		// or 11.
		return (Solar.fromYmd(year, month, day).getLunar().getMonthZhiIndex() + 10) % 12;
	}

	/** The sexagenary number of a solar day: 0 = 甲子 ... 59 = 癸亥 (2000-01-01 gives 54, 戊午). */
	public static int dayCycle(int year, int month, int day) {
		// floorDiv rounds days before the epoch down instead of toward zero; for 2000-01-01,
		// 946684800000 ms is day 10957, so julianDay is 2451545.
		long julianDay = Math.floorDiv(utcMidnight(year, month, day), DAY_MILLIS) + 2440588L;
		// For 2000-01-01, (2451545 + 49) % 60 = 54.
		return (int) ((julianDay + 49) % 60);
	}

	/** Milliseconds of 00:00 UTC on a solar date; day and month may run over (lenient). */
	private static long utcMidnight(int year, int month, int day) {
		Calendar utc = new GregorianCalendar(UTC);
		// clear zeroes every field first, so the hour, minute and second are 0 and the result is
		// midnight exactly; lenient set lets month 13 roll into the next year.
		utc.clear();
		utc.set(year, month - 1, day);
		return utc.getTimeInMillis();
	}
}
