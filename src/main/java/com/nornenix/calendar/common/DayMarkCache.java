package com.nornenix.calendar.common;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Mark counts of days, keyed by yyyyMMdd, shared by the month grid.
 */
public class DayMarkCache {
	public static Map<Integer, Integer> marks = new HashMap<Integer, Integer>();

	/** The count kept for the calendar's day, 0 when none; the calendar is not changed. */
	public static int getCountForDay(Calendar calendar) {
		int key = calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100
				+ calendar.get(Calendar.DAY_OF_MONTH);
		Integer count = marks == null ? null : marks.get(key);
		return count == null ? 0 : count;
	}
}
