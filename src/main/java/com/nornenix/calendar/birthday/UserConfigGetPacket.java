package com.nornenix.calendar.birthday;

import com.nornenix.calendar.io.PacketBuffer;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 获取用户配置请求（-68）与应答（-67）
 * 
 * 
 */
public final class UserConfigGetPacket implements Serializable {

	private byte struct;

	private byte succeed;

	private byte needUpdate;

	private byte errorCode;

	private int uid;

	private int version;

	private String json;

	private String sessionKey;

	public UserConfigGetPacket(int uid, int version, String sessionKey) {
		super();
		this.uid = uid;
		// Default struct for requests built here; parse overwrites it with byte 16.
		this.struct = 10;
		this.version = version;
		this.sessionKey = sessionKey;
	}

	/**
	 * @return the struct
	 */
	public final byte getStruct() {
		return struct;
	}

	/**
	 * Writes uid, struct, version and sessionKey in that order and always returns 2.
	 */
	public final int write(PacketBuffer pb) {
		pb.writeInt(uid);
		pb.writeByte(struct);
		pb.writeInt(version);
		pb.writeString(sessionKey);

		return 2;
	}

	/**
	 * Reads four single bytes at 13 to 16, a little-endian int version at 17 to 20, and json from
	 * 21. sessionKey and uid are not parsed.
	 */
	public final void parse(byte[] body) {
		ByteBuffer buffer = ByteBuffer.wrap(body, 13, 1);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.succeed = buffer.get();

		buffer = ByteBuffer.wrap(body, 14, 1);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.needUpdate = buffer.get();

		buffer = ByteBuffer.wrap(body, 15, 1);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.errorCode = buffer.get();

		buffer = ByteBuffer.wrap(body, 16, 1);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.struct = buffer.get();

		buffer = ByteBuffer.wrap(body, 17, 4);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		this.version = buffer.getInt();

		this.json = PacketBuffer.readString(body, 21);
	}

	/**
	 * @return the version
	 */
	public final int getVersion() {
		return version;
	}

	/**
	 * @return the succeed
	 */
	public final byte getSucceed() {
		return succeed;
	}

	/**
	 * @return the needUpdate
	 */
	public final byte getNeedUpdate() {
		return needUpdate;
	}

	/**
	 * @return the errorCode
	 */
	public final byte getErrorCode() {
		return errorCode;
	}

	/**
	 * @return the json
	 */
	public final String getJson() {
		return json;
	}

}
