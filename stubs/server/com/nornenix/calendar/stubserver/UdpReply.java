// Stand-in for the app's server (not part of the app): the payload of one UDP reply, everything
// after the 13-byte header. All values little-endian, as the client's reply readers expect;
// str = i16 byte length + UTF-8, null or "" written as length 0 (read back as null).
package com.nornenix.calendar.stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public final class UdpReply {

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	public UdpReply u8(int v) {
		out.write(v);
		return this;
	}

	public UdpReply i16(int v) {
		out.write(v);
		out.write(v >> 8);
		return this;
	}

	public UdpReply i32(int v) {
		i16(v);
		return i16(v >> 16);
	}

	public UdpReply i64(long v) {
		i32((int) v);
		return i32((int) (v >> 32));
	}

	public UdpReply str(String s) {
		byte[] bytes = s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
		i16(bytes.length);
		out.write(bytes, 0, bytes.length);
		return this;
	}

	byte[] toByteArray() {
		return out.toByteArray();
	}
}
