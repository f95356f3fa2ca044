/*
 * Four repeat choices, each with a byte code from 0 to 3 in declaration order, read through
 * getValue.
 */
package com.nornenix.calendar.enums;

/**
 * Repeat choices of a reminder; the value is the choice's position in the repeat list of
 * ShiGuangRemindSetActivity (4, yearly, follows the four named here).
 */
public enum RemindType {
	NEVER((byte) 0),
	PERDAY((byte) 1),
	PERWEEK((byte) 2),
	PERMONTH((byte) 3);

	private final byte value;

	RemindType(byte value) {
		this.value = value;
	}

	public byte getValue() {
		return value;
	}
}
