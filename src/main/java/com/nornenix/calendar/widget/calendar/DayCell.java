/*
 * Plain holder for one grid day's values, filled through setters that store what they are given
 * without checks. markLunarMonthStart and markToday can only set their flags; nothing here clears
 * them, so a cell keeps them for its lifetime. selected and weekend can be switched both ways.
 */
package com.nornenix.calendar.widget.calendar;

/**
 * One day of the month grid: its number, lunar label and state.
 */
public class DayCell {
	private int dayOfMonth;
	private String lunar;
	private boolean lunarMonthStart;
	private boolean today;
	private boolean selected;
	private int markCount;
	private boolean weekend;

	public void setDayOfMonth(int dayOfMonth) {
		this.dayOfMonth = dayOfMonth;
	}

	public int getDayOfMonth() {
		return dayOfMonth;
	}

	public void setLunar(String lunar) {
		this.lunar = lunar;
	}

	public String getLunar() {
		return lunar;
	}

	/** Set when the lunar label is a festival or solar term. */
	public void markLunarMonthStart() {
		lunarMonthStart = true;
	}

	public void markToday() {
		today = true;
	}

	public boolean isToday() {
		return today;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setMarkCount(int markCount) {
		this.markCount = markCount;
	}

	public void setWeekend(boolean weekend) {
		this.weekend = weekend;
	}

	public boolean isWeekend() {
		return weekend;
	}
}
