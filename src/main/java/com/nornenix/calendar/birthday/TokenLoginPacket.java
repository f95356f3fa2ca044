/*
 * Logs in with a uid and session key rather than an account and password digest, then reads the
 * same reply shape as the password login: status, error code, stamp and user JSON. The caller
 * constructs it, writes into a PacketBuffer, sends, passes the raw reply to read and checks the
 * getters.
 */
package com.nornenix.calendar.birthday;

import com.nornenix.calendar.io.PacketBuffer;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Token login request (-64) and reply (-63). Sends fixed code 10000, an int uid and seven
 * strings. Succeed, errorCode, stamp and userJson are set only from a reply.
 */
public final class TokenLoginPacket implements Serializable
{
	private String sessionKey;
	private String platform;
	private String osVersion;
	
	private int uid;

	/**
	 * Public, so write sends whatever it holds at send time.
	 */
	public String manufacturer;
	private String model;
	private String deviceId;
	private String appVersion;
	
	/**
	 * Set to 10000 in the constructor and not changed afterward.
	 */
	private int code;
    private byte succeed;
    private byte errorCode;
    private long stamp;
    private String userJson;
	
	public TokenLoginPacket(int uid, String sessionKey, String platform, String osVersion, String manufacturer, String model, String deviceId, String appVersion)
	{
		this.code = 10000;

		this.uid = uid;
		
		this.sessionKey = sessionKey;
		this.platform = platform;
		this.osVersion = osVersion;
		this.manufacturer = manufacturer;
		
		this.model = model;
		this.deviceId = deviceId;
		this.appVersion = appVersion;
	}

	
	public final byte getSucceed()
	{
		return this.succeed;
	}
	
	/**
	 * Order is code, uid, then the strings in constructor order. Always returns 2.
	 */
	public final int write(PacketBuffer pb)
	{
       pb.writeInt(code);       
       // The uid is an int between code and the strings, unlike LoginPacket, whose request is all
       // strings after code.
       pb.writeInt(uid);
       pb.writeString(sessionKey);
       pb.writeString(platform); 
       pb.writeString(osVersion); 
       pb.writeString(this.manufacturer); 
       pb.writeString(model); 
       pb.writeString(deviceId); 
       pb.writeString(appVersion); 
				
		return 2;
	}

	
    // Reply fields are little-endian and start at offset 13.
    public final void read(byte[] reply)
    {
    	// Layout is succeed at 13, errorCode at 14, stamp at 15 to 22, then the string from 23. The
    	// reply needs at least 23 bytes.
    	ByteBuffer buffer = ByteBuffer.wrap(reply, 13, 1); 
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		// Byte order has no effect on a one-byte get, so succeed is reply[13] read as a signed
		// byte.
		succeed= buffer.get();
		      
		buffer = ByteBuffer.wrap(reply, 14, 1);
	    buffer.order(ByteOrder.LITTLE_ENDIAN);
	    errorCode= buffer.get();
	      
		buffer = ByteBuffer.wrap(reply, 15, 8);
	   	buffer.order(ByteOrder.LITTLE_ENDIAN);
	    // Little-endian: reply[15] is the lowest byte of stamp and reply[22] the highest.
	    stamp = buffer.getLong();
	   
	   	  
	    // Reading another reply on the same object overwrites all four reply fields.
	    userJson = PacketBuffer.readString(reply, 23);
	}

    
    public final byte getErrorCode()
    {
        return errorCode;
    }
	public final String getUserJson()
	{
	    return userJson;
	}
}
