/*
 * Holds one content entry for table T_ShiGuangContent, using plain getters and setters with no
 * logic. recordID is annotated as the id and userID is marked NotNull. It carries title and
 * content text with a format string, a reminder window given by start and end times, GPS doubles,
 * image URLs and a main colour, byte states for sync, enable, share, remind and delete, and client
 * and server create and update times. Unlike FootTrackEntity, its GPS fields have no
 * NoAutoIncrement mark, and its image URLs are named clientImageUrl and serverImageUrl.
 */
package com.nornenix.calendar.db.bean;

import com.nornenix.calendar.db.lib.annotation.Id;
import com.nornenix.calendar.db.lib.annotation.NoAutoIncrement;
import com.nornenix.calendar.db.lib.annotation.NotNull;
import com.nornenix.calendar.db.lib.annotation.Table;

import java.io.Serializable;

@Table(name="T_ShiGuangContent")
public class ShiGuangContentEntity implements Serializable{
	/**
	 * Fixed serialization id; changing it breaks deserialization of instances written with the old
	 * value.
	 */
	private static final long serialVersionUID = 2210897577384672966L;
	/**
	 * 本条目id
	 */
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
	
	/**
	 * 是否需要同步
	 */
	private byte isNeedSync;
	
	/**
	 * 数据是否有效
	 **/
	private byte isEnable;
	
	/**
	 * 是否分享
	 */
	private byte isShare;
	/**
	 * 标题内容
	 */
	private String title;
	/**
	 * 主内容
	 */
	private String content;
	/**
	 * 提醒开始时间
	 */
	@NoAutoIncrement
	private long remindStartTime;
	/**
	 * 提醒结束时间
	 */
	@NoAutoIncrement
	private long remindEndTime;
	/**
	 * 是否提醒
	 */
	private byte isRemind;
	
	/**
	 * syncShiGuangTime is an int while the other time fields are longs, so it cannot hold a
	 * millisecond epoch value.
	 */
	@NoAutoIncrement
	private int syncShiGuangTime;
	
	/**
	 * 提醒设置
	 */
	private byte remindSet;
	
	
	/** 经度 **/
	private double gpsLongitude;
	
	/** 纬度 **/
	private double gpsLatitude;
	
	/** 高度 **/
	private double gpsAltitude;
	
	/** 图片主色调 **/
	@NoAutoIncrement
	private int imageMainColor;
	
	/** 本地图片URL **/
	private String clientImageUrl;
	
	/** 服务器图片URL **/
	private String serverImageUrl;
	
	/**
	 * content 类型
	 */
	private String contentFormat;
	
	/**
	 * 是否删除
	 */
	private byte isDelete;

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
	/**
	 * Named clientImageUrl here, where FootTrackEntity uses localImageUrl for the same kind of
	 * value.
	 */
	public String getClientImageUrl() {
		return clientImageUrl;
	}
	public long getClientUpdateTime() {
		return clientUpdateTime;
	}
	public String getContent() {
		return content;
	}
	/**
	 * contentFormat is a free-form String; this class does not parse content according to it.
	 */
	public String getContentFormat() {
		return contentFormat;
	}
	public double getGpsAltitude() {
		return gpsAltitude;
	}
	public double getGpsLatitude() {
		return gpsLatitude;
	}
	/**
	 * GPS doubles default to 0.0, so an entry without a location reads as coordinates 0, 0.
	 */
	public double getGpsLongitude() {
		return gpsLongitude;
	}
	/**
	 * imageMainColor is an int stored as given, with no colour validation.
	 */
	public int getImageMainColor() {
		return imageMainColor;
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
	/**
	 * isRemind and remindSet are both bytes; nothing here ties them to the reminder start and end
	 * times.
	 */
	public byte getIsRemind() {
		return isRemind;
	}
	public byte getIsShare() {
		return isShare;
	}
	/**
	 * recordID is a primitive long, so an unassigned id reads 0.
	 */
	public long getRecordID() {
		return recordID;
	}
	/**
	 * The end time is stored independently of the start time; nothing keeps end at or after start.
	 */
	public long getRemindEndTime() {
		return remindEndTime;
	}
	public byte getRemindSet() {
		return remindSet;
	}
	public long getRemindStartTime() {
		return remindStartTime;
	}
	public long getServerCreateTime() {
		return serverCreateTime;
	}
	public String getServerImageUrl() {
		return serverImageUrl;
	}
	public long getServerUpdateTime() {
		return serverUpdateTime;
	}
	/**
	 * Returns the int sync time exactly as stored; no conversion to the long time fields is done.
	 */
	public int getSyncShiGuangTime() {
		return syncShiGuangTime;
	}
	public String getTitle() {
		return title;
	}
	public int getUserID() {
		return userID;
	}
	public long getVersion() {
		return version;
	}
	public void setClientCreateTime(long clientCreateTime) {
		this.clientCreateTime = clientCreateTime;
	}
	public void setClientImageUrl(String clientImageUrl) {
		this.clientImageUrl = clientImageUrl;
	}
	public void setClientUpdateTime(long clientUpdateTime) {
		this.clientUpdateTime = clientUpdateTime;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setContentFormat(String contentFormat) {
		this.contentFormat = contentFormat;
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
	public void setImageMainColor(int imageMainColor) {
		this.imageMainColor = imageMainColor;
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
	public void setIsRemind(byte isRemind) {
		this.isRemind = isRemind;
	}
	public void setIsShare(byte isShare) {
		this.isShare = isShare;
	}
	public void setRecordID(long recordID) {
		this.recordID = recordID;
	}
	public void setRemindEndTime(long remindEndTime) {
		this.remindEndTime = remindEndTime;
	}
	public void setRemindSet(byte remindSet) {
		this.remindSet = remindSet;
	}
	/**
	 * Accepts any long; setting a start later than the current remindEndTime is not rejected.
	 */
	public void setRemindStartTime(long remindStartTime) {
		this.remindStartTime = remindStartTime;
	}
	public void setServerCreateTime(long serverCreateTime) {
		this.serverCreateTime = serverCreateTime;
	}
	public void setServerImageUrl(String serverImageUrl) {
		this.serverImageUrl = serverImageUrl;
	}
	public void setServerUpdateTime(long serverUpdateTime) {
		this.serverUpdateTime = serverUpdateTime;
	}
	public void setSyncShiGuangTime(int syncShiGuangTime) {
		this.syncShiGuangTime = syncShiGuangTime;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * userID is marked NotNull, but as a primitive int it defaults to 0 and is never null.
	 */
	public void setUserID(int userID) {
		this.userID = userID;
	}
	public void setVersion(long version) {
		this.version = version;
	}
}
