/*
 * Holds one location-and-activity record for table T_FootTrack, using plain getters and setters
 * with no logic. recordId is annotated as the id, and version and userId are marked NotNull.
 * Position is kept as three doubles, images are kept as a local and a server URL string, and
 * states such as sync, share and delete are bytes. Accessor names follow this class's field
 * spelling (recordId, userId, serverImageURL, isAvalable), which differs from the other entity
 * classes, so code that reflects on or names these members must use these exact forms.
 */
package com.nornenix.calendar.db.bean;

import com.nornenix.calendar.db.lib.annotation.Id;
import com.nornenix.calendar.db.lib.annotation.NoAutoIncrement;
import com.nornenix.calendar.db.lib.annotation.NotNull;
import com.nornenix.calendar.db.lib.annotation.Table;

import java.io.Serializable;

@Table(name="T_FootTrack")
public class FootTrackEntity implements Serializable{
	/**
	 * Fixed serialization id; changing it breaks deserialization of instances written with the old
	 * value.
	 */
	private static final long serialVersionUID = -7869921890413659507L;
	/** 本条目id **/
	@NoAutoIncrement
	@Id
	private long recordId;
	
	/** 版本号 **/
	@NoAutoIncrement
	@NotNull
	private long version;
	
	/** 用户id **/
	@NoAutoIncrement
	@NotNull
	private int userId;
	
	/** 日期数字 **/
	@NoAutoIncrement
	private int dayNum;
	
	/** 所在地点 **/
	private String location;
	
	/** 运动情况 **/
	private String motion;
	
	/** 运动方式 **/
	private byte trafficWay;
	
	/** GPS经度 **/
	@NoAutoIncrement
	private double gpsLongitude;
	
	/** GPS纬度 **/
	@NoAutoIncrement
	private double gpsLatitude;
	
	/** GPS 高度 **/
	@NoAutoIncrement
	private double gpsAltitude;
	
	/** 本地图片url **/
	private String localImageUrl;
	
	/** 服务器图片url **/
	private String serverImageURL;
	
	/** 是否需要同步 **/
	private byte isNeedSync;
	
	/** 是否有效 **/
	private byte isAvalable;

	
	/** 运动格式 **/
	private String motionFormat;
	

	/** 是否分享 **/
	private byte isShare;
	

	/** 是否已删除 **/
	private byte isAlreadyDelete;
	

	/** 图片主色调 **/
	private int imageMainColor;
	
	/** 客户端创建时间 **/
	@NoAutoIncrement
	private long clientCreateTime;
	
	/** 服务器创建时间 **/
	@NoAutoIncrement
	private long serverCreateTime;
	
	/** 客户端更新时间 **/
	@NoAutoIncrement
	private long clientUpdateTime;
	
	/** 服务器更新时间 **/
	@NoAutoIncrement
	private long serverUpdateTime;
	
	
	public long getClientCreateTime() {
		return clientCreateTime;
	}
	public long getClientUpdateTime() {
		return clientUpdateTime;
	}
	/**
	 * dayNum is an int taken as given; this class does not turn it into or out of a calendar date.
	 */
	public int getDayNum() {
		return dayNum;
	}
	/**
	 * Unset GPS fields read 0.0 because Java fills double fields with zero, so an unset position
	 * is indistinguishable from latitude 0, longitude 0 and altitude 0.
	 */
	public double getGpsAltitude() {
		return gpsAltitude;
	}
	public double getGpsLatitude() {
		return gpsLatitude;
	}
	public double getGpsLongitude() {
		return gpsLongitude;
	}
	public int getImageMainColor() {
		return imageMainColor;
	}
	/**
	 * Delete, availability, sync and share states are bytes with no value range enforced here;
	 * callers decide which values mean yes or no.
	 */
	public byte getIsAlreadyDelete() {
		return isAlreadyDelete;
	}
	/**
	 * The getter keeps the field's spelling isAvalable, so a column or property lookup must use
	 * that spelling too.
	 */
	public byte getIsAvalable() {
		return isAvalable;
	}
	public byte getIsNeedSync() {
		return isNeedSync;
	}
	public byte getIsShare() {
		return isShare;
	}
	public String getLocalImageUrl() {
		return localImageUrl;
	}
	public String getLocation() {
		return location;
	}
	public String getMotion() {
		return motion;
	}
	public String getMotionFormat() {
		return motionFormat;
	}
	/**
	 * Named getRecordId, unlike getRecordID in BirthdayEntity and ShiGuangContentEntity, because
	 * it mirrors the field name recordId.
	 */
	public long getRecordId() {
		return recordId;
	}
	public long getServerCreateTime() {
		return serverCreateTime;
	}
	/**
	 * The server URL getter uses capital URL while getLocalImageUrl uses Url; each follows its own
	 * field name.
	 */
	public String getServerImageURL() {
		return serverImageURL;
	}
	public long getServerUpdateTime() {
		return serverUpdateTime;
	}
	/**
	 * trafficWay is a byte stored as given; this class defines no codes for its values.
	 */
	public byte getTrafficWay() {
		return trafficWay;
	}
	public int getUserId() {
		return userId;
	}
	public long getVersion() {
		return version;
	}
	public void setClientCreateTime(long clientCreateTime) {
		this.clientCreateTime = clientCreateTime;
	}
	public void setClientUpdateTime(long clientUpdateTime) {
		this.clientUpdateTime = clientUpdateTime;
	}
	public void setDayNum(int dayNum) {
		this.dayNum = dayNum;
	}
	public void setGpsAltitude(double gpsAltitude) {
		this.gpsAltitude = gpsAltitude;
	}
	public void setGpsLatitude(double gpsLatitude) {
		this.gpsLatitude = gpsLatitude;
	}
	public void setGpsLongitude(double gpsLongitude) {
		this.gpsLongitude = gpsLongitude;
	}
	/**
	 * imageMainColor is an int taken as given; this class does no colour parsing or validation.
	 */
	public void setImageMainColor(int imageMainColor) {
		this.imageMainColor = imageMainColor;
	}
	public void setIsAlreadyDelete(byte isAlreadyDelete) {
		this.isAlreadyDelete = isAlreadyDelete;
	}
	public void setIsAvalable(byte isAvalable) {
		this.isAvalable = isAvalable;
	}
	public void setIsNeedSync(byte isNeedSync) {
		this.isNeedSync = isNeedSync;
	}
	public void setIsShare(byte isShare) {
		this.isShare = isShare;
	}
	public void setLocalImageUrl(String localImageUrl) {
		this.localImageUrl = localImageUrl;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public void setMotion(String motion) {
		this.motion = motion;
	}
	public void setMotionFormat(String motionFormat) {
		this.motionFormat = motionFormat;
	}
	/**
	 * No uniqueness check happens here; the id given is stored as is.
	 */
	public void setRecordId(long recordId) {
		this.recordId = recordId;
	}
	public void setServerCreateTime(long serverCreateTime) {
		this.serverCreateTime = serverCreateTime;
	}
	public void setServerImageURL(String serverImageURL) {
		this.serverImageURL = serverImageURL;
	}
	public void setServerUpdateTime(long serverUpdateTime) {
		this.serverUpdateTime = serverUpdateTime;
	}
	public void setTrafficWay(byte trafficWay) {
		this.trafficWay = trafficWay;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	/**
	 * version is a primitive long, so it holds 0 until set, despite being marked NotNull.
	 */
	public void setVersion(long version) {
		this.version = version;
	}
}
