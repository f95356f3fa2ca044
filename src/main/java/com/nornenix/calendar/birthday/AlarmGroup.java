package com.nornenix.calendar.birthday;

import com.nornenix.calendar.io.PacketBuffer;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 闹铃分组项封装
 * 
 * 
 */
public final class AlarmGroup implements Serializable {

	/**
	 * flagA, flagB, type, flagC and count are single bytes at offsets 13 to 17; the items follow
	 * them.
	 */
	private byte flagA;

	private byte flagB;

	private byte type;

	private byte flagC;

	private byte count;

	public String name;

	private int groupId;

	private long timestamp;

	private AlarmItem[] items;

	// ---------get/set方法-------------
	public final byte getType() {
		return type;
	}

	/**
	 * Writes groupId, timestamp, type and name in that order and always returns 2.
	 */
	public final int write(PacketBuffer pb) {
		pb.writeInt(groupId);
		pb.writeLong(timestamp);
		pb.writeByte(type);
		pb.writeString(name);

		return 2;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public final void setType(byte type) {
		this.type = type;
	}

	/**
	 * @param groupId
	 *            the groupId to set
	 */
	public final void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	/**
	 * @param timestamp
	 *            the timestamp to set
	 */
	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public final void parse(byte[] body, int len) {
		ByteBuffer buffer = ByteBuffer.wrap(body, 13, 1);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.flagA = buffer.get();

		buffer = ByteBuffer.wrap(body, 14, 1);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.flagB = buffer.get();

		buffer = ByteBuffer.wrap(body, 15, 1);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.type = buffer.get();

		buffer = ByteBuffer.wrap(body, 16, 1);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.flagC = buffer.get();

		buffer = ByteBuffer.wrap(body, 17, 1);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.count = buffer.get();

		// With len 13, the items start at 18, right after count. Each item takes 24 bytes (start,
		// end and interval as little-endian longs), so count 3 reads bytes 18 to 89.
		int arrayOffset = len + 1 + 1 + 1 + 1 + 1;
		// count is a signed byte. 0 yields an empty array, a negative value throws
		// NegativeArraySizeException, and at most 127 items fit.
		AlarmItem[] items = new AlarmItem[this.count];

		for (int i = 0; i < count; i++) {
			// Each item keeps a back-reference to this group.
			AlarmItem item = new AlarmItem(this);
			buffer = ByteBuffer.wrap(body, arrayOffset, 8);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			item.setStartTime(buffer.getLong());
			arrayOffset += 8;

			buffer = ByteBuffer.wrap(body, arrayOffset, 8);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			item.setEndTime(buffer.getLong());
			arrayOffset += 8;

			buffer = ByteBuffer.wrap(body, arrayOffset, 8);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			item.setInterval(buffer.getLong());
			arrayOffset += 8;

			items[i] = item;
		}

		this.items = items;
	}

	/**
	 * @return the flagA
	 */
	public final byte getFlagA() {
		return flagA;
	}

	/**
	 * @return the flagB
	 */
	public final byte getFlagB() {
		return flagB;
	}

	/**
	 * @return the flagC
	 */
	public final byte getFlagC() {
		return flagC;
	}

	/**
	 * @return the count
	 */
	public final byte getCount() {
		return count;
	}

	/**
	 * @return the items
	 */
	public final AlarmItem[] getItems() {
		return items;
	}

}
