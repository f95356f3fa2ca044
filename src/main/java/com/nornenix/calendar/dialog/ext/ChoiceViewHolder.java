/*
 * Caches the child views of one inflated choice row so recycled rows are rebound without repeated
 * view lookups.
 */
package com.nornenix.calendar.dialog.ext;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

final class ChoiceViewHolder {
	View clickArea;
	View divider;
	TextView label;
	View checkContainer;
	CheckBox checkBox;
	RadioButton radioButton;
}
