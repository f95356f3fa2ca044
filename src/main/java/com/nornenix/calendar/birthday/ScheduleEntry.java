package com.nornenix.calendar.birthday;

import com.nornenix.calendar.io.PacketBuffer;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 计划事件项封装类
 * 
 * 
 */
public final class ScheduleEntry implements Serializable {
	/**
	 * kind and mode come from bytes 13 and 14. All other fixed fields go into detail.
	 */
	private byte kind;

	private byte mode;

	private int sequence;

	private long time;

	private String content;

	private FootTrackInfo detail = new FootTrackInfo();

	public ScheduleEntry() {
	}

	/**
	 * Writes sequence, time and content; parse reads none of these back.
	 */
	public final void write(PacketBuffer pb) {
		pb.writeInt(sequence);
		pb.writeLong(time);
		pb.writeString(content);
	}

	public final void parse(byte[] body) {
		ByteBuffer buffer = ByteBuffer.wrap(body, 13, 1);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.kind = buffer.get();

		buffer = ByteBuffer.wrap(body, 14, 1);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.mode = buffer.get();

		buffer = ByteBuffer.wrap(body, 15, 4);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.detail.setDayNum(buffer.getInt());

		buffer = ByteBuffer.wrap(body, 19, 8);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.detail.setVersion(buffer.getLong());

		buffer = ByteBuffer.wrap(body, 27, 4);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.detail.setImageMainColor(buffer.getInt());

		buffer = ByteBuffer.wrap(body, 31, 8);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.detail.setLongitude(buffer.getDouble());

		buffer = ByteBuffer.wrap(body, 39, 8);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.detail.setLatitude(buffer.getDouble());

		buffer = ByteBuffer.wrap(body, 47, 8);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.detail.setAltitude(buffer.getDouble());

		buffer = ByteBuffer.wrap(body, 55, 1);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.detail.setTrafficWay(buffer.get());

		buffer = ByteBuffer.wrap(body, 56, 1);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.detail.setIsShare(buffer.get());

		buffer = ByteBuffer.wrap(body, 57, 8);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.detail.setClientCreateTime(buffer.getLong());

		buffer = ByteBuffer.wrap(body, 65, 8);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.detail.setServerCreateTime(buffer.getLong());

		buffer = ByteBuffer.wrap(body, 73, 8);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.detail.setServerUpdateTime(buffer.getLong());

		buffer = ByteBuffer.wrap(body, 81, 1);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.detail.setIsAlreadyDelete(buffer.get());

		// The strings start at 82, right after reminderFlag at 81. Each offset moves by the
		// previous string's char count plus 2, so a 4-char title puts location at 88. A null
		// string throws NullPointerException at the length call.
		int j = 82;
		this.detail.setImageUrl(PacketBuffer.readString(body, j));
		j += detail.getImageUrl().length() + 2;
		this.detail.setLocation(PacketBuffer.readString(body, j));
		j += detail.getLocation().length() + 2;
		this.detail.setMotion(PacketBuffer.readString(body, j));
		j += detail.getMotion().length() + 2;
		this.detail.setMotionFormat(PacketBuffer.readString(body, j));
		detail.getMotionFormat().length();
	}
}
