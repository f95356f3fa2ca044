/*
 * Sends a uid and session id and reads the reply status plus a session id back into the same
 * object. The caller constructs it, writes, sends, then calls read on the raw reply and checks
 * getSucceed, getErrorCode and getSessionId.
 */
package com.nornenix.calendar.birthday;

import com.nornenix.calendar.io.PacketBuffer;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Sync session registration (-70/-69): holds a uid and sessionId to send, and a succeed,
 * errorCode and sessionId decoded from a reply.
 */
public final class SyncSessionPacket implements Serializable
{
	private int uid;
	private String sessionId;
    private byte succeed;
    private  byte errorCode;
	
	public SyncSessionPacket(int uid, String sessionId)
    {
        this.uid=uid;
        this.sessionId=sessionId;
    }
	
	/**
	 * Writes uid, then sessionId. Always returns 2.
	 */
	public final int write(PacketBuffer pb) {
		pb.writeInt(uid);
		pb.writeString(sessionId);
				
		return 2;
	}
	
	/**
	 * Returns the constructor's value until read runs, then the reply's value.
	 */
	public final String getSessionId()
	{
		return sessionId;
	}

	// Reply fields are little-endian and start at offset 13.
	public final void read(byte[] reply) {
		// Needs at least 15 bytes. Replaces the constructor sessionId with the string that starts at
		// offset 15.
		ByteBuffer succeedBuffer = ByteBuffer.wrap(reply, 13, 1);
		succeedBuffer.order(ByteOrder.LITTLE_ENDIAN);
		// No stamp sits between errorCode and the string here, so the string starts at 15, not at
		// 23 as in the login replies.
		succeed = succeedBuffer.get();
		
		ByteBuffer errorCodeBuffer = ByteBuffer.wrap(reply, 14, 1);
		errorCodeBuffer.order(ByteOrder.LITTLE_ENDIAN);
		errorCode = errorCodeBuffer.get();
		
		sessionId = PacketBuffer.readString(reply, 15);
	}
	
	public final byte getSucceed()
	{

	    return succeed;
	}
	
	public final byte getErrorCode()
	{
	    return errorCode;
	}
}
