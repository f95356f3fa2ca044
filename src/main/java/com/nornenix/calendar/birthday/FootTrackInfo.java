/*
 * Holds one footprint record as private fields, with a getter and a setter for each. Values are
 * stored exactly as given, with no validation or conversion. FootTrackDetailPacket.parse fills
 * most of the fields from a reply.
 */
package com.nornenix.calendar.birthday;

/**
 * 足迹记录：足迹上传与明细所携带的字段
 * 
 * 
 */
public final class FootTrackInfo {
	/**
	 * FootTrackDetailPacket.parse fills every field except recordId and clientUpdateTime. Those
	 * two stay 0 unless their setters are called.
	 */
	private long recordId; // 本条目id
	/**
	 * parse reads it from the 4-byte little-endian int at offset 15.
	 */
	private int dayNum; // 日期数字
	/**
	 * parse reads it from the 8-byte long at offset 19.
	 */
	private long version; // 版本号
	/**
	 * An int, unlike the long time fields around it.
	 */
	private int imageMainColor; // 图片主色调
	/**
	 * Longitude, latitude and altitude arrive as 8-byte little-endian IEEE 754 doubles, so any bit
	 * pattern, NaN included, can land here.
	 */
	private double longitude; // 经度
	/**
	 * parse reads latitude from offset 39 and altitude from offset 47.
	 */
	private double latitude; // 纬度
	private double altitude; // 高度

	/**
	 * Java bytes are signed, so a wire value of 200 reads back as -56 from trafficWay, isShare and
	 * isAlreadyDelete.
	 */
	private byte trafficWay; // 运动方式
	/**
	 * parse reads isShare from offset 56 and trafficWay from offset 55.
	 */
	private byte isShare; // 是否分享
	/**
	 * parse reads it from the long at offset 57.
	 */
	private long clientCreateTime; // 客户端创建时间

	private long clientUpdateTime;
	/**
	 * parse reads serverCreateTime from 65 and serverUpdateTime from 73.
	 */
	private long serverCreateTime;
	private long serverUpdateTime;
	/**
	 * parse reads it from the single byte at 81, the last fixed field.
	 */
	private byte isAlreadyDelete;

	/**
	 * The strings may be null here. However, FootTrackDetailPacket.parse takes each one's char
	 * length to find the next offset, so it needs them non-null.
	 */
	private String imageUrl; // 服务器图片url
	/**
	 * location is read right after imageUrl, then motion and motionFormat, each at the previous
	 * offset plus that string's char count plus 2.
	 */
	private String location; // 地址
	private String motion; // 运动情况
	private String motionFormat; // 运动格式

	/**
	 * @return the recordId
	 */
	public final long getRecordId() {
		return recordId;
	}

	/**
	 * @param trafficWay
	 *            the trafficWay to set
	 */
	public final void setTrafficWay(byte trafficWay) {
		// The byte is stored as given, with no range check.
		this.trafficWay = trafficWay;
	}

	/**
	 * @param longitude
	 *            the longitude to set
	 */
	public final void setLongitude(double longitude) {
		// The double is stored as given, with no check that it is a valid coordinate.
		this.longitude = longitude;
	}

	/**
	 * @param dayNum
	 *            the dayNum to set
	 */
	public final void setDayNum(int dayNum) {
		// The int is stored as given; no date conversion happens here.
		this.dayNum = dayNum;
	}

	/**
	 * @param recordId
	 *            the recordId to set
	 */
	public final void setRecordId(long recordId) {
		this.recordId = recordId;
	}

	/**
	 * @param imageUrl
	 *            the imageUrl to set
	 */
	public final void setImageUrl(String imageUrl) {
		// The string is stored as given, null included.
		this.imageUrl = imageUrl;
	}

	/**
	 * @return the dayNum
	 */
	public final int getDayNum() {
		return dayNum;
	}

	/**
	 * @param isShare
	 *            the isShare to set
	 */
	public final void setIsShare(byte isShare) {
		this.isShare = isShare;
	}

	/**
	 * @param latitude
	 *            the latitude to set
	 */
	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	/**
	 * @param imageMainColor
	 *            the imageMainColor to set
	 */
	public final void setImageMainColor(int imageMainColor) {
		// The int is stored exactly as received, with no color conversion.
		this.imageMainColor = imageMainColor;
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public final void setVersion(long version) {
		this.version = version;
	}

	/**
	 * @param location
	 *            the location to set
	 */
	public final void setLocation(String location) {
		this.location = location;
	}

	/**
	 * @return the version
	 */
	public final long getVersion() {
		return version;
	}

	/**
	 * @param isAlreadyDelete
	 *            the isAlreadyDelete to set
	 */
	public final void setIsAlreadyDelete(byte isAlreadyDelete) {
		// The byte is stored as given; its sign follows Java's signed bytes.
		this.isAlreadyDelete = isAlreadyDelete;
	}

	/**
	 * @param altitude
	 *            the altitude to set
	 */
	public final void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	/**
	 * @param clientCreateTime
	 *            the clientCreateTime to set
	 */
	public final void setClientCreateTime(long clientCreateTime) {
		this.clientCreateTime = clientCreateTime;
	}

	/**
	 * @param motion
	 *            the motion to set
	 */
	public final void setMotion(String motion) {
		this.motion = motion;
	}

	/**
	 * @return the imageMainColor
	 */
	public final int getImageMainColor() {
		return imageMainColor;
	}

	/**
	 * @param clientUpdateTime
	 *            the clientUpdateTime to set
	 */
	public final void setClientUpdateTime(long clientUpdateTime) {
		// Nothing in FootTrackDetailPacket.parse calls this setter.
		this.clientUpdateTime = clientUpdateTime;
	}

	/**
	 * @param motionFormat
	 *            the motionFormat to set
	 */
	public final void setMotionFormat(String motionFormat) {
		this.motionFormat = motionFormat;
	}

	/**
	 * @return the longitude
	 */
	public final double getLongitude() {
		// Returns the double exactly as stored; it is 0.0 until set.
		return longitude;
	}

	/**
	 * @param serverCreateTime
	 *            the serverCreateTime to set
	 */
	public final void setServerCreateTime(long serverCreateTime) {
		this.serverCreateTime = serverCreateTime;
	}

	/**
	 * @return the latitude
	 */
	public final double getLatitude() {
		return latitude;
	}

	/**
	 * @param serverUpdateTime
	 *            the serverUpdateTime to set
	 */
	public final void setServerUpdateTime(long serverUpdateTime) {
		this.serverUpdateTime = serverUpdateTime;
	}

	/**
	 * @return the altitude
	 */
	public final double getAltitude() {
		return altitude;
	}

	/**
	 * @return the trafficWay
	 */
	public final byte getTrafficWay() {
		return trafficWay;
	}

	/**
	 * @return the isShare
	 */
	public final byte getIsShare() {
		return isShare;
	}

	/**
	 * @return the clientCreateTime
	 */
	public final long getClientCreateTime() {
		return clientCreateTime;
	}

	/**
	 * @return the clientUpdateTime
	 */
	public final long getClientUpdateTime() {
		// Returns 0 unless setClientUpdateTime has been called.
		return clientUpdateTime;
	}

	/**
	 * @return the serverCreateTime
	 */
	public final long getServerCreateTime() {
		return serverCreateTime;
	}

	/**
	 * @return the serverUpdateTime
	 */
	public final long getServerUpdateTime() {
		return serverUpdateTime;
	}

	/**
	 * @return the isAlreadyDelete
	 */
	public final byte getIsAlreadyDelete() {
		return isAlreadyDelete;
	}

	/**
	 * @return the imageUrl
	 */
	public final String getImageUrl() {
		// Returns null until setImageUrl is called.
		return imageUrl;
	}

	/**
	 * @return the location
	 */
	public final String getLocation() {
		return location;
	}

	/**
	 * @return the motion
	 */
	public final String getMotion() {
		return motion;
	}

	/**
	 * @return the motionFormat
	 */
	public final String getMotionFormat() {
		// Returns null until setMotionFormat is called; parse sets it from the last string in the
		// reply.
		return motionFormat;
	}

}
