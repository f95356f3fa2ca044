/*
 * A single callback, onRefresh, which carries no detail of the change.
 */
package com.nornenix.calendar.widget.calendar;

/**
 * Told to reload after entries were changed or deleted.
 */
public interface CalendarChangeListener {
	public void onRefresh();
}
