/*
 * Holds one entry of a diff-list reply: a record id, its version and its client update time.
 * DiffListPacket.parse fills these through the setters as it reads 24 bytes per item. The item
 * also keeps a link to the list packet that created it.
 */
package com.nornenix.calendar.birthday;

/**
 * 差异列表项：记录 id、版本和客户端更新时间
 * 
 * 
 */
public final class DiffItem {

	/**
	 * Set once at construction to the list passed in, and fixed for the item's lifetime.
	 */
	final DiffListPacket list;

	/**
	 * recordId, version and clientUpdateTime stay 0 until their setters are called; parse sets all
	 * three from consecutive little-endian longs.
	 */
	private long recordId;

	private long version;

	private long clientUpdateTime;

	/**
	 * @return the recordId
	 */
	public final long getRecordId() {
		return recordId;
	}

	/**
	 * @param recordId
	 *            the recordId to set
	 */
	public final void setRecordId(long recordId) {
		this.recordId = recordId;
	}

	/**
	 * @return the version
	 */
	public final long getVersion() {
		return version;
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public final void setVersion(long version) {
		this.version = version;
	}

	/**
	 * @return the clientUpdateTime
	 */
	public final long getClientUpdateTime() {
		return clientUpdateTime;
	}

	/**
	 * @param clientUpdateTime
	 *            the clientUpdateTime to set
	 */
	public final void setClientUpdateTime(long clientUpdateTime) {
		this.clientUpdateTime = clientUpdateTime;
	}

	/**
	 * list is not checked, so null is stored as is.
	 */
	public DiffItem(DiffListPacket list) {
		this.list = list;
	}
}
