/*
 * Holds one user's settings row for table T_UserConfig, keyed by uid, with plain getters and
 * setters. autoSync is a boxed Boolean with no initial value, so it starts as null, while
 * monthFirstDay starts at 1 and the other numeric fields start at 0.
 */
package com.nornenix.calendar.db.bean;

import com.nornenix.calendar.db.lib.annotation.Id;
import com.nornenix.calendar.db.lib.annotation.NoAutoIncrement;
import com.nornenix.calendar.db.lib.annotation.Table;

import java.io.Serializable;

/**
 * 用户配置表信息
 */
@Table(name="T_UserConfig")
public class UserConfigEntity  implements Serializable{
	/**
	 * Fixed serialization id; changing it breaks deserialization of instances written with the old
	 * value.
	 */
	private static final long serialVersionUID = -8488212309304129467L;
	
	/**用户id**/
	@Id
	@NoAutoIncrement
	private int uid;
	/** 
	 * 自动同步开关
	 */
	private Boolean autoSync;
	
	/**
	 * 时光主页背景地址
	 */
	private String shiGuangBgUrl;
	
	/**
	 * 版本id
	 */
	@NoAutoIncrement
	private int versionId;
	/**
	 * 设置用户同步时间配置 
	 */
	@NoAutoIncrement
	private long syncTimeCfg;
	
	/**
	 * 开始同步时间
	 */
	@NoAutoIncrement
	private long startSyncTime;
	
	/**
	 * 设置日历起始日; 默认为每月1号
	 */
	@NoAutoIncrement
	private int monthFirstDay=1;
	
	/**
	 * May return null, since autoSync has no default; unboxing that null to a boolean throws
	 * NullPointerException.
	 */
	public Boolean getAutoSync() {
		return autoSync;
	}
	/**
	 * Starts at 1 from the field initializer; the setter does not limit the value to a real day of
	 * the month.
	 */
	public int getMonthFirstDay() {
		return monthFirstDay;
	}
	public String getShiGuangBgUrl() {
		return shiGuangBgUrl;
	}
	public long getStartSyncTime() {
		return startSyncTime;
	}
	public long getSyncTimeCfg() {
		return syncTimeCfg;
	}
	public int getUid() {
		return uid;
	}
	public int getVersionId() {
		return versionId;
	}
	public void setAutoSync(Boolean autoSync) {
		this.autoSync = autoSync;
	}
	public void setMonthFirstDay(int monthFirstDay) {
		this.monthFirstDay = monthFirstDay;
	}
	public void setShiGuangBgUrl(String shiGuangBgUrl) {
		this.shiGuangBgUrl = shiGuangBgUrl;
	}
	public void setStartSyncTime(long startSyncTime) {
		this.startSyncTime = startSyncTime;
	}
	/**
	 * The sync time setting is a long stored as given; this class does not interpret its unit.
	 */
	public void setSyncTimeCfg(long syncTimeCfg) {
		this.syncTimeCfg = syncTimeCfg;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public void setVersionId(int versionId) {
		this.versionId = versionId;
	}
}
