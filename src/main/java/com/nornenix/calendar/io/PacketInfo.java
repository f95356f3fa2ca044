/*
 * Holds a packet's code and subcode. write appends them as two bytes after the header, and parse
 * reads them back from offsets 11 and 12, just past PacketHeader's 11 bytes.
 */
package com.nornenix.calendar.io;

import java.io.Serializable;
import java.nio.ByteBuffer;

public final class PacketInfo implements Serializable {

	public final byte getCode() {
		return code;
	}

	public final void parse(byte[] data) {
		code = ByteBuffer.wrap(data, 11, 1).get();
		subcode = ByteBuffer.wrap(data, 12, 1).get();
	}

	public final int write(PacketBuffer buffer) {
		buffer.writeByte(code);
		buffer.writeByte(subcode);
		return 2;
	}

	public PacketInfo(byte code, byte subcode) {
		this.code = code;
		this.subcode = subcode;
	}

	public PacketInfo() {
	}

	private byte code;

	private byte subcode;
}
