/*
 * A single argument-free callback, which carries no detail of the refresh.
 */
package com.nornenix.calendar.widget.calendar;

/**
 * Told that the calendar has been refreshed.
 */
public interface CalendarUpdateListener {
	public void onRefresh();
}
