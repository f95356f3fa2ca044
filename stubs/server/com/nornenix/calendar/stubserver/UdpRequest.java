// Stand-in for the app's server (not part of the app): one UDP request as the server receives it,
// reassembled from its datagrams. Reads the client's encodings (io.PacketBuffer): i32 and i16
// little-endian, i64 and double big-endian, str = i16 LE byte length + UTF-8 (length 0 = "").
package com.nornenix.calendar.stubserver;

import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class UdpRequest {

	/** Request code (body byte 0) and subcode (body byte 1). */
	public final byte code;
	public final byte subcode;
	/** Where the request came from; the reply goes there. */
	public final SocketAddress source;
	private final ByteBuffer in;

	UdpRequest(byte[] body, SocketAddress source) {
		this.code = body[0];
		this.subcode = body[1];
		this.source = source;
		this.in = ByteBuffer.wrap(body, 2, body.length - 2).order(ByteOrder.LITTLE_ENDIAN);
	}

	public byte i8() {
		return in.get();
	}

	public int u8() {
		return in.get() & 0xFF;
	}

	public short i16() {
		return in.getShort();
	}

	public int i32() {
		return in.getInt();
	}

	public long i64() {
		long v = 0;
		for (int i = 0; i < 8; i++) {
			v = (v << 8) | (in.get() & 0xFF);
		}
		return v;
	}

	public double dbl() {
		return Double.longBitsToDouble(i64());
	}

	/** A string; an empty one (length 0) reads as "". */
	public String str() {
		int length = in.getShort();
		if (length <= 0) {
			return "";
		}
		byte[] bytes = new byte[length];
		in.get(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	public int remaining() {
		return in.remaining();
	}

}
