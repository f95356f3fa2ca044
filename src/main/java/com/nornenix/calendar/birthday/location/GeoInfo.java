package com.nornenix.calendar.birthday.location;

import java.io.Serializable;

/**
 * 用户地理位置（经度、纬度、海拔），以Java序列化保存在首选项 user_geographyInfo 中
 */
public final class GeoInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Double longitude;

	private Double latitude;

	private Double altitude;

	public GeoInfo(Double longitude, Double latitude, Double altitude) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.altitude = altitude;
	}

	public final Double getLongitude() {
		return longitude;
	}

	public final Double getLatitude() {
		return latitude;
	}

	public final Double getAltitude() {
		return altitude;
	}
}
