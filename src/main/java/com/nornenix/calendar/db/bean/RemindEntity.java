/*
 * Holds one scheduled reminder for table T_Remind: who it belongs to, its type, the linked record,
 * the trigger time and repeat settings, plus title and content text. rid is the id field and is
 * the only numeric field not marked NoAutoIncrement, while recordId refers to the linked record.
 * Two convenience constructors fill most fields at once; the shorter one leaves interval and
 * endTime at 0.
 */
package com.nornenix.calendar.db.bean;

import com.nornenix.calendar.db.lib.annotation.Id;
import com.nornenix.calendar.db.lib.annotation.NoAutoIncrement;
import com.nornenix.calendar.db.lib.annotation.Table;

import java.io.Serializable;

@Table(name="T_Remind")
public class RemindEntity implements Serializable {

	/**
	 * Fixed serialization id; changing it breaks deserialization of instances written with the old
	 * value.
	 */
	private static final long serialVersionUID = 593248007089920991L;
	
	/**
	 * Leaves every field at its Java default: 0 for numbers, false for isRepeating and null for
	 * strings.
	 */
	public RemindEntity() {
		super();
	}
	
	/**
	 * Fills every field except rid, interval and endTime, which stay 0, so a repeating reminder
	 * built this way has no interval unless setInterval is called.
	 */
	public RemindEntity(int uid,int rtype,long rid, long trigger,
			int repeat,boolean isRepeating,String title,String content) {
		super();
		this.uid = uid;
		this.remindType = rtype;
		this.recordId = rid;
		this.triggerAtMillis = trigger;
		this.repeatWay = repeat;
		this.isRepeating = isRepeating;
		this.title = title;
		this.content = content;
	}

	/**
	 * Same as the shorter constructor but also sets interval and endTime; rid is still left at 0.
	 */
	public RemindEntity(int uid,int rtype,long rid, long trigger,long interval,
			int repeat,long endTime,boolean isRepeating,String title,String content) {
		super();
		this.uid = uid;
		this.remindType = rtype;
		this.recordId = rid;
		this.triggerAtMillis = trigger;
		this.interval = interval;
		this.repeatWay = repeat;
		this.endTime = endTime;
		this.isRepeating = isRepeating;
		this.title = title;
		this.content = content;
	}

	@Id
	private int rid;
	// uid
	@NoAutoIncrement
	private int uid;
	// 闹钟种类
	@NoAutoIncrement
	private int remindType;
	// 闹钟id
	@NoAutoIncrement
	private long recordId;
	//提醒时间
	@NoAutoIncrement
	private long triggerAtMillis;
	// 闹钟重复周期
	@NoAutoIncrement
	private long interval;
	// 闹钟重复方式/次数
	@NoAutoIncrement
	private int repeatWay;
	// 闹钟结束周期
	@NoAutoIncrement
	private long endTime;
	//是否重复提醒
	private boolean isRepeating;
	
	private String title;
	
	private String content;
	
	public String getContent() {
		return content;
	}
	public long getEndTime() {
		return endTime;
	}
	public long getInterval() {
		return interval;
	}
	public long getRecordId() {
		return recordId;
	}
	public int getRemindType() {
		return remindType;
	}
	public int getRepeatWay() {
		return repeatWay;
	}
	/**
	 * rid is this row's own int id, distinct from recordId, which holds the long id of the record
	 * being reminded about.
	 */
	public int getRid() {
		return rid;
	}
	public String getTitle() {
		return title;
	}
	public long getTriggerAtMillis() {
		return triggerAtMillis;
	}
	public int getUid() {
		return uid;
	}
	/**
	 * The boolean getter is isRepeating and the setter is setRepeating, following the JavaBean
	 * pattern for a field named isRepeating.
	 */
	public boolean isRepeating() {
		return isRepeating;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public void setInterval(long interval) {
		this.interval = interval;
	}
	public void setRecordId(long recordId) {
		this.recordId = recordId;
	}
	public void setRemindType(int remindType) {
		this.remindType = remindType;
	}
	public void setRepeatWay(int repeatWay) {
		this.repeatWay = repeatWay;
	}
	public void setRepeating(boolean isRepeating) {
		this.isRepeating = isRepeating;
	}
	public void setRid(int rid) {
		this.rid = rid;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTriggerAtMillis(long triggerAtMillis) {
		this.triggerAtMillis = triggerAtMillis;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
}
