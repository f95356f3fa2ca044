/*
 * Stateless int-to-text padding; only 0 to 9 get a leading zero, so -5 stays "-5" and 123 stays
 * "123".
 */
package com.nornenix.calendar.common;

/**
 * Two-digit text of date and time parts: 5 gives "05", 12 gives "12".
 */
public final class ZeroPadUtils {

	private ZeroPadUtils() {
	}

	public static String pad(int value) {
		return (value >= 0 && value < 10) ? "0" + value : String.valueOf(value);
	}

	public static String padZero(int value) {
		return pad(value);
	}
}
