/*
 * Wheel items taken by index from a fixed array; a null array counts as no items.
 */
package com.nornenix.calendar.widget.datepicker;

/**
 * Fixed texts as wheel items. maxLength cuts longer texts to that many characters; 0 or less
 * keeps them whole.
 */
public class ArrayWheelAdapter implements WheelAdapter {

	private final String[] items;
	private final int maxLength;

	public ArrayWheelAdapter(String[] items, byte maxLength) {
		this.items = items;
		// The byte parameter limits maxLength to -128..127.
		this.maxLength = maxLength;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		String item = items[index];
		// With maxLength 3, "January" is shown as "Jan". Null entries are returned as null.
		if (item != null && maxLength > 0 && item.length() > maxLength) {
			return item.substring(0, maxLength);
		}
		return item;
	}
}
