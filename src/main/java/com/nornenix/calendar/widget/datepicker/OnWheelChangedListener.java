package com.nornenix.calendar.widget.datepicker;

/**
 * Told when a WheelView's current item changes and when its scrolling stops. The two finish
 * methods are the same event under the two names the dialog packages use; each listener
 * overrides the one it needs.
 */
public interface OnWheelChangedListener {

	/** The current item is now newItem: while the wheel scrolls, or when it is set. */
	void onChanged(int newItem);

	/** Scrolling has stopped on the current item. */
	default void onFinished() {
	}

	/** Scrolling has stopped on the current item (same moment as onFinished). */
	default void onScrollingFinished() {
	}
}
