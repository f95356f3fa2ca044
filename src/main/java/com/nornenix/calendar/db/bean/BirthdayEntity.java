/*
 * Holds one birthday record for table T_Birthday, using plain getters and setters with no logic or
 * checks. The annotations mark recordID as the id, mark userID as NotNull, and mark several
 * numeric fields as NoAutoIncrement. diffday is marked Transient, so it lives only in memory and
 * is set by callers. Byte fields hold the yes/no states that their comments describe, and four
 * long fields hold client and server create and update times.
 */
package com.nornenix.calendar.db.bean;

import com.nornenix.calendar.db.lib.annotation.Id;
import com.nornenix.calendar.db.lib.annotation.NoAutoIncrement;
import com.nornenix.calendar.db.lib.annotation.NotNull;
import com.nornenix.calendar.db.lib.annotation.Table;
import com.nornenix.calendar.db.lib.annotation.Transient;

import java.io.Serializable;

@Table(name="T_Birthday")
public class BirthdayEntity implements Serializable{

	/**
	 * Fixed serialization id; if it changes, instances serialized with the old value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -1950010966753663687L;
	
	
	/**
	 * 生日是否启用
	 */
	private byte birthdayUsing;
	
	/**
	 * 提醒设置
	 */
	private byte remindSet;
	
	/** 本条目id **/
	@Id
	@NoAutoIncrement
	private long recordID;
	
	/** 版本号 **/
	@NoAutoIncrement
	private long version;
	
	/** 用户id **/
	@NoAutoIncrement
	@NotNull
	private int userID;
	
	/** 农历生日 **/
	@NoAutoIncrement
	private int birthdayLunar;
	
	/** 公历生日 **/
	@NoAutoIncrement
	private int birthdayGregorian;
	
	/** 手机号码 **/
	private String mobile;
	
	/** 联系人姓名 **/
	private String personName;

	private byte gender;// 性别
	
	/** 头像url **/
	private String headUrl;
	
	/** 是否删除 **/
	private byte isDelete;
	
	/** 是否需要同步 **/
	private byte isNeedSync;
	
	/** 数据是否有效 **/
	private byte isEnable;
	
	/** 日期差 **/
	@Transient
	private long diffday;
	
	/***备忘录**/
	private String remark;

	/**
	 * The four time stamps are plain longs with no unit check, and each reads 0 until its setter
	 * is called.
	 */
	@NoAutoIncrement
	private long clientCreateTime;
	@NoAutoIncrement
	private long clientUpdateTime;
	@NoAutoIncrement
	private long serverCreateTime;
	@NoAutoIncrement
	private long serverUpdateTime;
	
	
	/**
	 * Both birthday dates are ints, stored and returned as given, with no conversion between lunar
	 * and Gregorian forms.
	 */
	public int getBirthdayGregorian() {
		return birthdayGregorian;
	}

	public int getBirthdayLunar() {
		return birthdayLunar;
	}

	public byte getBirthdayUsing() {
		return birthdayUsing;
	}
	public long getClientCreateTime() {
		return clientCreateTime;
	}

	public long getClientUpdateTime() {
		return clientUpdateTime;
	}

	/**
	 * Returns only what setDiffday stored, or 0; the Transient mark keeps it out of the table
	 * mapping.
	 */
	public long getDiffday() {
		return diffday;
	}

	public byte getGender() {
		return gender;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public byte getIsDelete() {
		return isDelete;
	}

	public byte getIsEnable() {
		return isEnable;
	}

	public byte getIsNeedSync() {
		return isNeedSync;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPersonName() {
		return personName;
	}

	/**
	 * recordID is a primitive long, so an entity that is never given an id reports 0 rather than
	 * null.
	 */
	public long getRecordID() {
		return recordID;
	}

	public String getRemark() {
		return remark;
	}

	public byte getRemindSet() {
		return remindSet;
	}

	public long getServerCreateTime() {
		return serverCreateTime;
	}

	public long getServerUpdateTime() {
		return serverUpdateTime;
	}

	public int getUserID() {
		return userID;
	}
	public long getVersion() {
		return version;
	}
	/**
	 * Accepts any int; nothing here checks that the value is a valid date.
	 */
	public void setBirthdayGregorian(int birthdayGregorian) {
		this.birthdayGregorian = birthdayGregorian;
	}
	public void setBirthdayLunar(int birthdayLunar) {
		this.birthdayLunar = birthdayLunar;
	}

	public void setBirthdayUsing(byte birthdayUsing) {
		this.birthdayUsing = birthdayUsing;
	}

	public void setClientCreateTime(long clientCreateTime) {
		this.clientCreateTime = clientCreateTime;
	}

	public void setClientUpdateTime(long clientUpdateTime) {
		this.clientUpdateTime = clientUpdateTime;
	}

	/**
	 * Callers compute the day difference elsewhere and store it here; nothing in this class
	 * derives it.
	 */
	public void setDiffday(long diffday) {
		this.diffday = diffday;
	}

	public void setGender(byte gender) {
		this.gender = gender;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public void setIsDelete(byte isDelete) {
		this.isDelete = isDelete;
	}

	public void setIsEnable(byte isEnable) {
		this.isEnable = isEnable;
	}
	public void setIsNeedSync(byte isNeedSync) {
		this.isNeedSync = isNeedSync;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public void setRecordID(long recordID) {
		this.recordID = recordID;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setRemindSet(byte remindSet) {
		this.remindSet = remindSet;
	}

	public void setServerCreateTime(long serverCreateTime) {
		this.serverCreateTime = serverCreateTime;
	}

	public void setServerUpdateTime(long serverUpdateTime) {
		this.serverUpdateTime = serverUpdateTime;
	}

	/**
	 * userID is marked NotNull, but as a primitive int it can never be null and defaults to 0.
	 */
	public void setUserID(int userID) {
		this.userID = userID;
	}

	public void setVersion(long version) {
		this.version = version;
	}
}
