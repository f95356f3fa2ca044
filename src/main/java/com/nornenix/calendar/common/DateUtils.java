package com.nornenix.calendar.common;

import com.nornenix.calendar.lunar.LunarConverter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Date formatting and parsing, day counts for birthdays, and the solar/lunar conversions of
 * yyyyMMdd numbers (these hand on to LunarConverter). Parsing is lenient, so "24:30" reads as
 * 00:30 of the next day. All in the default time zone.
 */
public final class DateUtils {

	/** Compact day key, e.g. 20240315. */
	public static final String DATE_PATTERN = "yyyyMMdd";
	/** Date and minute, e.g. 2024-03-15 09:30. */
	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";
	/** List time of a ShiGuang entry. */
	public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm";
	/** Date and second, e.g. 2024-03-15 09:30:05. */
	public static final String FULL_PATTERN = "yyyy-MM-dd HH:mm:ss";
	/** Creation time shown in the editor and read back on save. */
	public static final String CREATION_TIME_PATTERN = FULL_PATTERN;
	/** Reminder times as the screens write them: year, 年, month, 月, day, 日, time. */
	public static final String REMIND_TIME_PATTERN = "yyyy年MM月dd日 HH:mm";
	public static final String DISPLAY_PATTERN = REMIND_TIME_PATTERN;

	private static final String DAY_PATTERN = "yyyy-MM-dd";
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
	/** Tried in this order by parseTime. */
	private static final String[] TIME_PATTERNS = { FULL_PATTERN, DATE_FORMAT, REMIND_TIME_PATTERN };
	private static final String[] CONSTELLATIONS = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座",
			"双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };
	/** The first day of the next sign in each month: Aquarius from 20 January, and so on. */
	private static final int[] CONSTELLATION_START = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };

	private DateUtils() {
	}

	// ---- formatting

	public static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}

	public static String format(long millis, String pattern) {
		return format(new Date(millis), pattern);
	}

	public static String formatDate(Date date, String pattern) {
		return format(date, pattern);
	}

	public static String formatDate(long millis, String pattern) {
		return format(millis, pattern);
	}

	/**
	 * The day as yyyy-MM-dd.
	 */
	public static String formatDate(long millis) {
		return format(millis, DAY_PATTERN);
	}

	public static String formatTime(long millis, String pattern) {
		return format(millis, pattern);
	}

	// ---- parsing

	/**
	 * Reads text written with pattern; null when it does not fit.
	 */
	public static Date parseDate(String text, String pattern) {
		if (text == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern, Locale.US).parse(text.trim());
		} catch (Exception e) {
			return null;
		}
	}

	public static Date parse(String text, String pattern) {
		return parseDate(text, pattern);
	}

	/**
	 * Milliseconds of a time written as FULL_PATTERN (= CREATION_TIME_PATTERN), DATE_FORMAT or
	 * REMIND_TIME_PATTERN (= DISPLAY_PATTERN) text; 0 when it fits none.
	 */
	public static long parseTime(String text) {
		for (String pattern : TIME_PATTERNS) {
			Date date = parseDate(text, pattern);
			if (date != null) {
				return date.getTime();
			}
		}
		return 0L;
	}

	public static long toMillis(String text) {
		return parseTime(text);
	}

	/**
	 * Splits a yyyyMMdd number given as text. The map holds "birthdayDate_Arr" (int[] {year,
	 * month 1-12, day}) and "birthdayDate" (that day at 00:00 as a Date). Shorter text counts as
	 * left-padded with zeros.
	 */
	public static Map<String, Object> parseDate(String yyyyMMdd) {
		String text = yyyyMMdd == null ? "" : yyyyMMdd.trim();
		while (text.length() < 8) {
			text = "0" + text;
		}
		int year = Integer.parseInt(text.substring(0, text.length() - 4));
		int month = Integer.parseInt(text.substring(text.length() - 4, text.length() - 2));
		int day = Integer.parseInt(text.substring(text.length() - 2));
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("birthdayDate_Arr", new int[] { year, month, day });
		map.put("birthdayDate", new GregorianCalendar(year, month - 1, day).getTime());
		return map;
	}

	public static Map<String, Object> getBirthdayInfo(String yyyyMMdd) {
		return parseDate(yyyyMMdd);
	}

	public static Map<String, Object> parseBirthdayDate(String yyyyMMdd) {
		return parseDate(yyyyMMdd);
	}

	// ---- day counts

	private static long epochDay(long millis) {
		long local = millis + TimeZone.getDefault().getOffset(millis);
		return (long) Math.floor((double) local / DAY_MILLIS);
	}

	/**
	 * Calendar days from the day of from to the day of to (negative when to is earlier).
	 */
	public static long daysBetween(long from, long to) {
		return epochDay(to) - epochDay(from);
	}

	public static long getDaysBetween(long from, long to) {
		return daysBetween(from, to);
	}

	/**
	 * The next day, today included, that falls on the given month (1-12) and day. A 29 February
	 * falls on 1 March in other years.
	 */
	private static Calendar nextAnniversary(int month, int day) {
		Calendar today = Calendar.getInstance();
		int year = today.get(Calendar.YEAR);
		Calendar todayStart = new GregorianCalendar(year, today.get(Calendar.MONTH),
				today.get(Calendar.DAY_OF_MONTH));
		Calendar next = new GregorianCalendar(year, month - 1, day);
		if (next.before(todayStart)) {
			next = new GregorianCalendar(year + 1, month - 1, day);
		}
		return next;
	}

	/**
	 * Days from today to the next (solar) birthday on month/day; 0 when it is today. The year is
	 * not used.
	 */
	public static long daysUntil(int year, int month, int day) {
		return daysBetween(System.currentTimeMillis(), nextAnniversary(month, day).getTimeInMillis());
	}

	public static long getDaysUntil(int year, int month, int day) {
		return daysUntil(year, month, day);
	}

	public static long daysToNextBirthday(int year, int month, int day) {
		return daysUntil(year, month, day);
	}

	/**
	 * Days from today to the next lunar birthday of a lunar yyyyMMdd (the year is not used); 0
	 * when it is today. A day 30 falls on the 29th in a lunar month of 29 days.
	 */
	public static long daysUntilLunar(int lunarYyyyMMdd) {
		return daysUntilLunar(lunarYyyyMMdd, Calendar.getInstance());
	}

	/** As daysUntilLunar, counted from the given day instead of today. */
	public static long daysUntilLunar(int lunarYyyyMMdd, Calendar today) {
		int month = lunarYyyyMMdd / 100 % 100;
		int day = lunarYyyyMMdd % 100;
		int lunarYear = LunarConverter.toLunar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
				today.get(Calendar.DAY_OF_MONTH))[0];
		for (int year = lunarYear;; year++) {
			int solar = LunarConverter.lunarToSolar(year, month,
					Math.min(day, LunarConverter.monthDays(year, month, false)), false);
			long days = daysBetween(today.getTimeInMillis(),
					new GregorianCalendar(solar / 10000, solar / 100 % 100 - 1, solar % 100).getTimeInMillis());
			if (days >= 0) {
				return days;
			}
		}
	}

	/**
	 * The age reached at the next (solar) birthday, today included: born 2000-05-01, on
	 * 2024-03-15 this is 24, and on 2024-06-01 it is 25.
	 */
	public static int countBirthdays(Date birth) {
		Calendar born = Calendar.getInstance();
		born.setTime(birth);
		Calendar next = nextAnniversary(born.get(Calendar.MONTH) + 1, born.get(Calendar.DAY_OF_MONTH));
		return next.get(Calendar.YEAR) - born.get(Calendar.YEAR);
	}

	public static int getDaysRemaining(Date birth) {
		return countBirthdays(birth);
	}

	public static int getAge(Date birth) {
		return countBirthdays(birth);
	}

	// ---- lunar and constellation

	/**
	 * The lunar date (yyyyMMdd) of a solar yyyyMMdd.
	 */
	public static int solarToLunar(String yyyyMMdd) {
		return LunarConverter.solarToLunar(Integer.parseInt(yyyyMMdd.trim()));
	}

	public static int toLunarDate(String yyyyMMdd) {
		return solarToLunar(yyyyMMdd);
	}

	/**
	 * The solar date (yyyyMMdd) of a lunar yyyyMMdd (not a leap month).
	 */
	public static int lunarToSolar(String yyyyMMdd) {
		int lunar = Integer.parseInt(yyyyMMdd.trim());
		return LunarConverter.lunarToSolar(lunar / 10000, lunar / 100 % 100, lunar % 100, false);
	}

	/**
	 * The western star sign of a solar month (1-12) and day, e.g. 3, 21 gives "白羊座".
	 */
	public static String getConstellation(int month, int day) {
		int index = month - 1;
		if (day >= CONSTELLATION_START[index]) {
			index++;
		}
		return CONSTELLATIONS[index];
	}
}
