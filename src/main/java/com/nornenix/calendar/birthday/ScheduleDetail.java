package com.nornenix.calendar.birthday;

/**
 * 日程详情实体
 * 
 * 
 */
public final class ScheduleDetail {
	/**
	 * ScheduleEntry.parse fills every field except createTime and alarmTime. Those two stay 0
	 * unless their setters are called.
	 */
	private long createTime; // 日期时间
	private int repeatType; // 重复方案
	private long endTime; // 结束时间
	/**
	 * An int, unlike the long time fields around it.
	 */
	private int duration; // 持续时长
	/**
	 * Latitude, longitude and altitude arrive as 8-byte little-endian IEEE 754 doubles, so any bit
	 * pattern, NaN included, can land here.
	 */
	private double latitude; // 纬度
	private double longitude; // 经度
	private double altitude; // 高度

	/**
	 * Java bytes are signed, so a wire value of 200 reads back as -56 from priority, status and
	 * reminderFlag.
	 */
	private byte priority; // 优先级
	private byte status; // 状态
	private long startTime; // 开始时间

	private long alarmTime;
	private long remindTime;
	private long deadline;
	private byte reminderFlag;

	/**
	 * The strings may be null here. However, ScheduleEntry.parse takes each one's char length to
	 * find the next offset, so it needs them non-null.
	 */
	private String title; // 标题内容
	private String location; // 地址
	private String description; // 备注
	private String tag; // 标签

	/**
	 * @return the createTime
	 */
	public final long getCreateTime() {
		return createTime;
	}

	/**
	 * @param priority
	 *            the priority to set
	 */
	public final void setPriority(byte priority) {
		this.priority = priority;
	}

	/**
	 * @param latitude
	 *            the latitude to set
	 */
	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	/**
	 * @param repeatType
	 *            the repeatType to set
	 */
	public final void setRepeatType(int repeatType) {
		this.repeatType = repeatType;
	}

	/**
	 * @param createTime
	 *            the createTime to set
	 */
	public final void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the repeatType
	 */
	public final int getRepeatType() {
		return repeatType;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public final void setStatus(byte status) {
		this.status = status;
	}

	/**
	 * @param longitude
	 *            the longitude to set
	 */
	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * @param duration
	 *            the duration to set
	 */
	public final void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * @param endTime
	 *            the endTime to set
	 */
	public final void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	/**
	 * @param location
	 *            the location to set
	 */
	public final void setLocation(String location) {
		this.location = location;
	}

	/**
	 * @return the endTime
	 */
	public final long getEndTime() {
		return endTime;
	}

	/**
	 * @param reminderFlag
	 *            the reminderFlag to set
	 */
	public final void setReminderFlag(byte reminderFlag) {
		this.reminderFlag = reminderFlag;
	}

	/**
	 * @param altitude
	 *            the altitude to set
	 */
	public final void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	/**
	 * @param startTime
	 *            the startTime to set
	 */
	public final void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public final void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the duration
	 */
	public final int getDuration() {
		return duration;
	}

	/**
	 * @param alarmTime
	 *            the alarmTime to set
	 */
	public final void setAlarmTime(long alarmTime) {
		this.alarmTime = alarmTime;
	}

	/**
	 * @param tag
	 *            the tag to set
	 */
	public final void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * @return the latitude
	 */
	public final double getLatitude() {
		return latitude;
	}

	/**
	 * @param remindTime
	 *            the remindTime to set
	 */
	public final void setRemindTime(long remindTime) {
		this.remindTime = remindTime;
	}

	/**
	 * @return the longitude
	 */
	public final double getLongitude() {
		return longitude;
	}

	/**
	 * @param deadline
	 *            the deadline to set
	 */
	public final void setDeadline(long deadline) {
		this.deadline = deadline;
	}

	/**
	 * @return the altitude
	 */
	public final double getAltitude() {
		return altitude;
	}

	/**
	 * @return the priority
	 */
	public final byte getPriority() {
		return priority;
	}

	/**
	 * @return the status
	 */
	public final byte getStatus() {
		return status;
	}

	/**
	 * @return the startTime
	 */
	public final long getStartTime() {
		return startTime;
	}

	/**
	 * @return the alarmTime
	 */
	public final long getAlarmTime() {
		return alarmTime;
	}

	/**
	 * @return the remindTime
	 */
	public final long getRemindTime() {
		return remindTime;
	}

	/**
	 * @return the deadline
	 */
	public final long getDeadline() {
		return deadline;
	}

	/**
	 * @return the reminderFlag
	 */
	public final byte getReminderFlag() {
		return reminderFlag;
	}

	/**
	 * @return the title
	 */
	public final String getTitle() {
		return title;
	}

	/**
	 * @return the location
	 */
	public final String getLocation() {
		return location;
	}

	/**
	 * @return the description
	 */
	public final String getDescription() {
		return description;
	}

	/**
	 * @return the tag
	 */
	public final String getTag() {
		return tag;
	}

}
