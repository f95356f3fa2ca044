/*
 * Stateless checks built on precompiled regular expressions; every check is false for null.
 */
package com.nornenix.calendar.common;

import java.util.regex.Pattern;

/**
 * Text checks for the login and register forms.
 */
public final class StringUtils {

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	/** 4 to 40 characters without white space. */
	private static final Pattern ACCOUNT = Pattern.compile("^\\S{4,40}$");
	/** 6 to 20 visible ASCII characters: no spaces, no Chinese. */
	private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7E]{6,20}$");

	private StringUtils() {
	}

	/**
	 * True for null and "".
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	public static boolean isEmail(String s) {
		return s != null && EMAIL.matcher(s).matches();
	}

	public static boolean isValidAccount(String s) {
		return s != null && ACCOUNT.matcher(s).matches();
	}

	public static boolean isValidPassword(String s) {
		return s != null && PASSWORD.matcher(s).matches();
	}

	/**
	 * 1 to 20 characters once surrounding blanks are trimmed.
	 */
	public static boolean isValidName(String s) {
		if (s == null) {
			return false;
		}
		// Trimming first means "  ab  " counts as 2 characters and passes, while "   " counts as 0
		// and fails.
		int length = s.trim().length();
		return length >= 1 && length <= 20;
	}
}
