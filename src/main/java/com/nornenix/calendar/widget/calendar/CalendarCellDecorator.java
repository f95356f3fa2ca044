package com.nornenix.calendar.widget.calendar;

/**
 * Marks the owner of the selected-cell decoration; the month pages only check that one is set.
 */
public interface CalendarCellDecorator {
}
