/*
 * Sends only the fixed code and reads a login-style reply into private fields.
 */
package com.nornenix.calendar.birthday;

import com.nornenix.calendar.io.PacketBuffer;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Codes -86/-85. Sends fixed code 10000; the reply has the user-reply shape of LoginPacket:
 * succeed at 13, errorCode at 14, an 8-byte stamp at 15, then the user JSON from 23.
 */
public final class LoginResponse implements Serializable
{
	private int code = 10000;
	private byte succeed;
	private byte errorCode;
	private long stamp;
	private String userJson;

	public final int write(PacketBuffer pb)
	{
		pb.writeInt(code);
		return 2;
	}

	// Reply fields are little-endian and start at offset 13.
	public final void read(byte[] reply) {
		// Plain indexing gives the same signed byte as a one-byte ByteBuffer, since byte order
		// does not matter for a single byte. An index past the end throws
		// ArrayIndexOutOfBoundsException.
		succeed = reply[13];
		errorCode = reply[14];
		ByteBuffer buffer = ByteBuffer.wrap(reply, 15, 8);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		stamp = buffer.getLong();
		userJson = PacketBuffer.readString(reply, 23);
	}
}
