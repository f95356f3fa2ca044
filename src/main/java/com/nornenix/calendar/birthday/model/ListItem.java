package com.nornenix.calendar.birthday.model;

/**
 * A titled row of a checkable list.
 */
public class ListItem {

	private final String title;
	private boolean checked;

	public ListItem(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
