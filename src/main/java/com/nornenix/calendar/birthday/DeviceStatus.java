package com.nornenix.calendar.birthday;

import com.nornenix.calendar.io.PacketBuffer;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 设备状态响应封装类
 *
 */
public final class DeviceStatus implements Serializable {
	/**
	 * Written first by write, ahead of type and value; parse never reads it back.
	 */
	private int magic = 10000;

	private byte type;

	private int value;

	private short code;

	private String message;

	public DeviceStatus(byte type, int value) {
		super();
		this.type = type;
		this.value = value;
	}

	/**
	 * Writes magic, type and value in that order and always returns 2.
	 */
	public 
	final int write(PacketBuffer pb) {
		pb.writeInt(magic);
		pb.writeByte(type);
		pb.writeInt(value);
		return 2;
	}

	/**
	 * @return the code
	 */
	public final short getCode() {
		return code;
	}

	/**
	 * Reads type at byte 13, a little-endian short code at 14-15, then message from 16. value is
	 * not parsed.
	 */
	public final void parse(byte[] body) {
		ByteBuffer typeBuffer = ByteBuffer.wrap(body, 13, 1);
		typeBuffer.order(ByteOrder.LITTLE_ENDIAN);
		this.type = typeBuffer.get();

		ByteBuffer codeBuffer = ByteBuffer.wrap(body, 14, 2);
		codeBuffer.order(ByteOrder.LITTLE_ENDIAN);
		this.code = codeBuffer.getShort();

		this.message = PacketBuffer.readString(body, 16);
	}

	/**
	 * @return the message
	 */
	public final String getMessage() {
		return message;
	}

}
