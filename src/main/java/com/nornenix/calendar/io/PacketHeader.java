/*
 * Writes and reads the 11-byte datagram header: a type byte, a little-endian sequence int, a
 * fragment count byte, a fragment index byte and a length int. writeHeader advances the shared
 * ProtocolState.sequence and stamps a single-datagram header with count 1 and index 0.
 * writeFragmentHeader takes count, index and sequence from the caller and leaves the counter
 * alone. parse fills the fields from the first 11 bytes of a received datagram.
 */
package com.nornenix.calendar.io;

import com.nornenix.calendar.common.ProtocolState;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class PacketHeader implements Serializable {
	public PacketHeader() {
	}

	public final void parse(byte data[]) {
		type = ByteBuffer.wrap(data, 0, 1).get();
		ByteBuffer byteBuffer = ByteBuffer.wrap(data, 1, 4);
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		sequence = byteBuffer.getInt();
		count = ByteBuffer.wrap(data, 5, 1).get();
		index = ByteBuffer.wrap(data, 6, 1).get();
		ByteBuffer lengthBuffer = ByteBuffer.wrap(data, 7, 4);
		lengthBuffer.order(ByteOrder.LITTLE_ENDIAN);
		length = lengthBuffer.getInt();
	}

	public final byte getCount() {
		return count;
	}

	public static int writeFragmentHeader(PacketBuffer buffer, byte count,
			byte index, int sequence) {
		buffer.writeByte((byte) 0);
		buffer.writeInt(sequence);
		buffer.writeByte(count);
		buffer.writeByte(index);
		buffer.writeInt(0);
		return 2;
	}

	public static int writeHeader(PacketBuffer buffer) {
		ProtocolState.sequence++;
		buffer.writeByte((byte) 0);
		buffer.writeInt(ProtocolState.sequence);
		buffer.writeByte((byte) 1);
		buffer.writeByte((byte) 0);
		buffer.writeInt(0);
		return 2;
	}

	private int length;

	/**
	 * 分段总数
	 */
	private byte count;

	/**
	 * 当前分段序号
	 */
	private byte index;

	/**
	 * 序列号
	 */
	private int sequence;

	private byte type;
}
