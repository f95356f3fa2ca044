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

	private ScheduleDetail detail = new ScheduleDetail();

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
		ByteBuffer t_b = ByteBuffer.wrap(body, 13, 1);
		t_b.order(ByteOrder.LITTLE_ENDIAN);
		this.kind = t_b.get();

		t_b = ByteBuffer.wrap(body, 14, 1);
		t_b.order(ByteOrder.LITTLE_ENDIAN);
		this.mode = t_b.get();

		t_b = ByteBuffer.wrap(body, 15, 4);
		t_b.order(ByteOrder.LITTLE_ENDIAN);
		this.detail.setRepeatType(t_b.getInt());

		t_b = ByteBuffer.wrap(body, 19, 8);
		t_b.order(ByteOrder.LITTLE_ENDIAN);
		this.detail.setEndTime(t_b.getLong());

		t_b = ByteBuffer.wrap(body, 27, 4);
		t_b.order(ByteOrder.LITTLE_ENDIAN);
		this.detail.setDuration(t_b.getInt());

		t_b = ByteBuffer.wrap(body, 31, 8);
		t_b.order(ByteOrder.LITTLE_ENDIAN);
		this.detail.setLatitude(t_b.getDouble());

		t_b = ByteBuffer.wrap(body, 39, 8);
		t_b.order(ByteOrder.LITTLE_ENDIAN);
		this.detail.setLongitude(t_b.getDouble());

		t_b = ByteBuffer.wrap(body, 47, 8);
		t_b.order(ByteOrder.LITTLE_ENDIAN);
		this.detail.setAltitude(t_b.getDouble());

		t_b = ByteBuffer.wrap(body, 55, 1);
		t_b.order(ByteOrder.LITTLE_ENDIAN);
		this.detail.setPriority(t_b.get());

		t_b = ByteBuffer.wrap(body, 56, 1);
		t_b.order(ByteOrder.LITTLE_ENDIAN);
		this.detail.setStatus(t_b.get());

		t_b = ByteBuffer.wrap(body, 57, 8);
		t_b.order(ByteOrder.LITTLE_ENDIAN);
		this.detail.setStartTime(t_b.getLong());

		t_b = ByteBuffer.wrap(body, 65, 8);
		t_b.order(ByteOrder.LITTLE_ENDIAN);
		this.detail.setRemindTime(t_b.getLong());

		t_b = ByteBuffer.wrap(body, 73, 8);
		t_b.order(ByteOrder.LITTLE_ENDIAN);
		this.detail.setDeadline(t_b.getLong());

		t_b = ByteBuffer.wrap(body, 81, 1);
		t_b.order(ByteOrder.LITTLE_ENDIAN);
		this.detail.setReminderFlag(t_b.get());

		// The strings start at 82, right after reminderFlag at 81. Each offset moves by the
		// previous string's char count plus 2, so a 4-char title puts location at 88. A null
		// string throws NullPointerException at the length call.
		int j = 82;
		this.detail.setTitle(PacketBuffer.readString(body, j));
		j += detail.getTitle().length() + 2;
		this.detail.setLocation(PacketBuffer.readString(body, j));
		j += detail.getLocation().length() + 2;
		this.detail.setDescription(PacketBuffer.readString(body, j));
		j += detail.getDescription().length() + 2;
		this.detail.setTag(PacketBuffer.readString(body, j));
		detail.getTag().length();
	}
}
