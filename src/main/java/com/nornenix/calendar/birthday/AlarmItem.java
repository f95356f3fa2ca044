package com.nornenix.calendar.birthday;

/**
 * 闹铃项封装
 * 
 * 
 */
public final class AlarmItem {

	/**
	 * Set once at construction to the group passed in, and fixed for the item's lifetime.
	 */
	final AlarmGroup group;

	private long startTime;

	private long endTime;

	private long interval;

	/**
	 * @return the startTime
	 */
	public final long getStartTime() {
		return startTime;
	}

	/**
	 * @param startTime
	 *            the startTime to set
	 */
	public final void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	/**
	 * @return the endTime
	 */
	public final long getEndTime() {
		return endTime;
	}

	/**
	 * @param endTime
	 *            the endTime to set
	 */
	public final void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	/**
	 * @return the interval
	 */
	public final long getInterval() {
		return interval;
	}

	/**
	 * @param interval
	 *            the interval to set
	 */
	public final void setInterval(long interval) {
		this.interval = interval;
	}

	/**
	 * group is not checked, so null is stored as is.
	 */
	public AlarmItem(AlarmGroup group) {
		this.group = group;
	}
}
