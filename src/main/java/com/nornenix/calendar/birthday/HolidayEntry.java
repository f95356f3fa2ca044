/*
 * Holds the two almanac strings of one day, fixed at construction; the getters return them as
 * given, null included.
 */
package com.nornenix.calendar.birthday;

/**
 * The almanac of one day: what it suits (宜) and what it does not (忌).
 */
public class HolidayEntry {
	private final String firstAlmanac;
	private final String secondAlmanac;

	public HolidayEntry(String firstAlmanac, String secondAlmanac) {
		this.firstAlmanac = firstAlmanac;
		this.secondAlmanac = secondAlmanac;
	}

	/** 宜 */
	public String getFirstAlmanac() {
		return firstAlmanac;
	}

	/** 忌 */
	public String getSecondAlmanac() {
		return secondAlmanac;
	}
}
