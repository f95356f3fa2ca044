package com.nornenix.calendar.birthday;

import com.nornenix.calendar.io.PacketBuffer;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Set-user-config request (-66) and reply (-65). Sends the config json; succeed, errorCode and
 * a new struct come from a reply.
 */
public final class UserConfigSetPacket implements Serializable
{
	private int version;
	private int uid;
	private String sessionKey;
	private String json;
		
	/**
	 * Starts at 10 and is the first byte written.
	 */
	private byte struct=10;
	private byte succeed;
	private byte errorCode;

		
	public UserConfigSetPacket(int version, int uid, String sessionKey, String json)
	{
		this.version=version;
		this.uid=uid;
		this.sessionKey=sessionKey;
		this.json=json;
	}
	
	
	
	public final byte getStruct()
	{
		return struct;
	}
	
	/**
	 * Order is struct byte, version, uid, sessionKey, json. Always returns 2.
	 */
	public final int write(PacketBuffer pb)
	{
	    pb.writeByte(struct);
		pb.writeInt(version);
		pb.writeInt(uid);
		pb.writeString(sessionKey);
		pb.writeString(json);
				
		return 2;
	}

	
	// Reply fields are little-endian and start at offset 13.
	public final void read(byte[] reply)
	{
		// Needs at least 20 bytes. Overwrites struct and version, so a later write sends the reply
		// values.
		ByteBuffer buffer = ByteBuffer.wrap(reply, 13, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        succeed = buffer.get();
		      
        buffer = ByteBuffer.wrap(reply, 14, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        errorCode = buffer.get();
               
        buffer = ByteBuffer.wrap(reply, 15, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        struct = buffer.get();
       
        // Example: bytes 16 to 19 of 2C 01 00 00 give version 300.
        buffer = ByteBuffer.wrap(reply, 16, 4);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        version = buffer.getInt();
        
	}

	

	
	public final int getVersion()
	{
	    return version;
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
