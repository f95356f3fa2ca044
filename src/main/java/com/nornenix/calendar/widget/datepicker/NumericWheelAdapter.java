/*
 * Maps a wheel index to a number counting up from minValue, formatted on each request. Nothing is
 * stored per item.
 */
package com.nornenix.calendar.widget.datepicker;

/**
 * The numbers min..max as wheel items. The format is a String.format pattern such as "%02d";
 * a null or empty format shows the plain number.
 */
public class NumericWheelAdapter implements WheelAdapter {

	private final int minValue;
	private final int maxValue;
	private final String format;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		// For 1..12 this gives 12 items; a maxValue below minValue gives 0 items, not a negative
		// count.
		return Math.max(0, maxValue - minValue + 1);
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// Index 0 is minValue, so with min 1 and format "%02d", index 8 shows "09".
		int value = minValue + index;
		if (format == null || format.length() == 0) {
			return Integer.toString(value);
		}
		return String.format(format, value);
	}
}
