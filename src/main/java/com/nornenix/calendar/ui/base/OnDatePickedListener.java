package com.nornenix.calendar.ui.base;

/**
 * A screen part that takes a date (or date and time) picked in a dialog.
 */
public interface OnDatePickedListener extends DateSelectListener {
}
