/*
 * Index-based item source; the wheel reads it on every measure and draw.
 */
package com.nornenix.calendar.widget.datepicker;

/**
 * The items a WheelView shows, by index.
 */
public interface WheelAdapter {

	int getItemsCount();

	/** The text of the item at index, or null outside 0..getItemsCount()-1. */
	String getItem(int index);
}
