/*
 * Builds a growing byte array for outgoing packets. Each write calls ensureCapacity, then appends
 * at the buffer position, and size counts the bytes written so far. Ints and shorts are written
 * low byte first, while longs and doubles go through longToBytes, high byte first. Strings are a
 * two-byte little-endian length followed by their bytes, which readString decodes as UTF-8 from a
 * received array. toByteArray returns only the first size bytes.
 */
package com.nornenix.calendar.io;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class PacketBuffer implements Serializable {
	public ByteBuffer buffer;

	public PacketBuffer(int capacity) {
		this.capacity = capacity;
		size = 0;
		buffer = ByteBuffer.allocate(this.capacity);
		buffer.clear();
	}

	/**
	 * Grows capacity by the requested length rather than to an exact fit. It copies all the old
	 * bytes and moves the position back to size so that writes continue after the data. It always
	 * returns true.
	 */
	private boolean ensureCapacity(int length) {
		if (size + length <= capacity) {
			return true;
		}
		final byte[] array = buffer.array();
		capacity += length;
		buffer = ByteBuffer.allocate(capacity);
		buffer.put(array);
		buffer.position(size);
		return true;
	}

	public static String readString(byte[] data, int offset) {
		if (data == null || offset < 0 || offset > data.length - 2) {
			return null;
		}
		ByteBuffer byteBuffer = ByteBuffer.wrap(data, offset, 2);
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		// The prefix is a signed little-endian short, so lengths above 32767 read as negative. A
		// length of zero, a negative length, or one longer than the bytes that remain all give
		// null.
		short length = byteBuffer.getShort();
		offset += 2;
		if (length > 0 && length <= data.length - offset) {
			try {
				return new String(data, offset, length, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
	}

	private static byte[] longToBytes(long l) {
		return new byte[] { (byte) (l >> 56), (byte) (l >> 48),
				(byte) (l >> 40), (byte) (l >> 32), (byte) (l >> 24),
				(byte) (l >> 16), (byte) (l >> 8), (byte) l };
	}

	public final void writeBytes(byte[] data) {
		ensureCapacity(data.length);
		buffer.put(data);
		size += data.length;
	}

	/**
	 * Returns the bytes written, including the two-byte prefix. A null or empty string writes only
	 * a zero prefix and returns 0. Text is trimmed and then encoded with the platform default
	 * charset.
	 */
	public final int writeString(String value) {
		if (value != null && !"".equals(value)) {
			value = value.trim();
			final int charCount = value.length();
			while (value.getBytes().length < charCount) {
				value += " ";
			}
			final byte[] bytes = value.getBytes();
			if (bytes != null) {
				final int length = bytes.length;
				writeShort((short) length);
				ensureCapacity(length);
				buffer.put(bytes);
				size += length;
				return length + 2;
			} else {
				writeShort((short) 0);
			}
		} else {
			writeShort((short) 0);
		}
		return 0;
	}

	public final void writeByte(byte value) {
		ensureCapacity(1);
		buffer.put(value);
		size++;
	}

	public final void writeDouble(double value) {
		ensureCapacity(8);
		buffer.put(longToBytes(Double.doubleToRawLongBits(value)));
		size += 8;
	}

	public final void writeInt(int value) {
		ensureCapacity(4);
		byte[] byteArray = new byte[4];
		byteArray[0] = (byte) value;
		byteArray[1] = (byte) (value >> 8);
		byteArray[2] = (byte) (value >> 16);
		byteArray[3] = (byte) (value >> 24);
		buffer.put(byteArray);
		size += 4;
	}

	/**
	 * A null Long throws on unboxing before anything is written.
	 */
	public final void writeLong(Long value) {
		ensureCapacity(8);
		buffer.put(longToBytes(value.longValue()));
		size += 8;
	}

	public final void writeShort(Short value) {
		ensureCapacity(2);
		short shortValue = value;
		byte[] byteArray = new byte[2];
		byteArray[0] = (byte) shortValue;
		byteArray[1] = (byte) (shortValue >> 8);
		buffer.put(byteArray);
		size += 2;
	}

	public final byte[] toByteArray() {
		final byte[] byteArray = buffer.array();
		final byte[] result = new byte[size];
		System.arraycopy(byteArray, 0, result, 0, result.length);
		return result;
	}

	private int capacity;

	private int size;
}
