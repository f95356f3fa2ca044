/*
 * Callback reporting that the option at a position was checked or unchecked.
 */
package com.nornenix.calendar.ui.base;

public interface OptionCheckListener {
	void onOptionChecked(int pos,boolean isChecked);
}
