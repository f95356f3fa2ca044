/*
 * Fetches the details of one footprint record. write sends the key fields, and parse unpacks the
 * reply into the FootTrackInfo held by this packet. Fixed-width fields sit at hard-coded
 * little-endian offsets from 13 to 81. Four strings follow, each located from the character length
 * of the one before it.
 */
package com.nornenix.calendar.birthday;

import com.nornenix.calendar.io.PacketBuffer;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 足迹单条记录明细请求（50）与应答（51）
 * 
 * 
 */
public final class FootTrackDetailPacket implements Serializable {
	/**
	 * succeed and errorCode come from bytes 13 and 14. All other fixed fields go into track.
	 */
	private byte succeed;

	private byte errorCode;

	private int uid;

	private long recordId;

	private String sessionKey;

	/**
	 * Created with the packet and filled in place, so a second parse overwrites the same object
	 * rather than making a new one.
	 */
	private FootTrackInfo track = new FootTrackInfo();

	public FootTrackDetailPacket() {
	}

	/**
	 * Writes uid, recordId and sessionKey; parse reads none of these back.
	 */
	public final void write(PacketBuffer pb) {
		pb.writeInt(uid);
		pb.writeLong(recordId);
		pb.writeString(sessionKey);
	}

	public final void parse(byte[] body) {
		// Each field gets a fresh little-endian view at its fixed offset; ByteBuffer.wrap throws
		// IndexOutOfBoundsException if the body is shorter than the field's end.
		ByteBuffer buffer = ByteBuffer.wrap(body, 13, 1);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.succeed = buffer.get();

		buffer = ByteBuffer.wrap(body, 14, 1);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.errorCode = buffer.get();

		// dayNum is a 4-byte int at 15, and version a long at 19.
		buffer = ByteBuffer.wrap(body, 15, 4);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.track.setDayNum(buffer.getInt());

		buffer = ByteBuffer.wrap(body, 19, 8);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.track.setVersion(buffer.getLong());

		buffer = ByteBuffer.wrap(body, 27, 4);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.track.setImageMainColor(buffer.getInt());

		buffer = ByteBuffer.wrap(body, 31, 8);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		// The three coordinates are consecutive 8-byte doubles at 31, 39 and 47.
		this.track.setLongitude(buffer.getDouble());

		buffer = ByteBuffer.wrap(body, 39, 8);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.track.setLatitude(buffer.getDouble());

		buffer = ByteBuffer.wrap(body, 47, 8);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.track.setAltitude(buffer.getDouble());

		buffer = ByteBuffer.wrap(body, 55, 1);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		// trafficWay and isShare are the single bytes at 55 and 56.
		this.track.setTrafficWay(buffer.get());

		buffer = ByteBuffer.wrap(body, 56, 1);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.track.setIsShare(buffer.get());

		buffer = ByteBuffer.wrap(body, 57, 8);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		// The time fields are longs at 57, 65 and 73; clientUpdateTime is not in this reply.
		this.track.setClientCreateTime(buffer.getLong());

		buffer = ByteBuffer.wrap(body, 65, 8);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.track.setServerCreateTime(buffer.getLong());

		buffer = ByteBuffer.wrap(body, 73, 8);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.track.setServerUpdateTime(buffer.getLong());

		buffer = ByteBuffer.wrap(body, 81, 1);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.track.setIsAlreadyDelete(buffer.get());

		// The strings start at 82, right after isAlreadyDelete at 81. Each offset moves by the
		// previous string's char count plus 2, so a 4-char imageUrl puts location at 88. A null
		// string throws NullPointerException at the length call.
		int j = 82;
		this.track.setImageUrl(PacketBuffer.readString(body, j));
		j += track.getImageUrl().length() + 2;
		this.track.setLocation(PacketBuffer.readString(body, j));
		j += track.getLocation().length() + 2;
		this.track.setMotion(PacketBuffer.readString(body, j));
		j += track.getMotion().length() + 2;
		this.track.setMotionFormat(PacketBuffer.readString(body, j));
		track.getMotionFormat().length();
	}
}
