/*
 * Encodes a password login request into a PacketBuffer and decodes the server's reply into result
 * fields. The caller builds it with account and device strings, calls write, sends the buffer,
 * then passes the raw reply bytes to read and queries getSucceed, getErrorCode and getUserJson.
 */
package com.nornenix.calendar.birthday;

import com.nornenix.calendar.io.PacketBuffer;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Login request (-82) and reply (-81). Sends eight strings with fixed code 10000. Succeed,
 * errorCode, stamp and userJson are set only from a reply.
 */
public final class LoginPacket implements Serializable
{
    private String account;
    private String passwordDigest;
    private String platform;
    private String osVersion;
    /**
     * Public, so it can change after construction. Write reads it when sending, not when the
     * object is built.
     */
    public String manufacturer;
    private String model;
    private String macAddress;
    private String imei;
    
    /**
     * Always 10000 after construction and has no setter, so every request carries the same leading
     * int.
     */
    private int code;
    /**
     * succeed and errorCode stay 0 until read runs, so a 0 from the getters can also mean no reply
     * has been read yet.
     */
    private byte succeed;
    private byte errorCode;
    private long stamp;
    private String userJson;
    
	public LoginPacket(String account, String passwordDigest, String platform, String osVersion, String manufacturer, String model, String macAddress, String imei)
    {
        this.code = 10000;
        
        this.account = account;
        this.passwordDigest = passwordDigest;
        this.platform = platform;
        this.osVersion = osVersion;
        this.manufacturer = manufacturer;
        this.model = model;
        this.macAddress = macAddress;
        this.imei = imei;
    }

	public final byte getSucceed()
	{
		return this.succeed;
	}
	
	
	
	/**
	 * Order is code, then the strings in constructor order. A swapped pair still compiles but
	 * lands in the wrong field. Always returns 2.
	 */
	public final int write(PacketBuffer pb)
	{

       pb.writeInt(code); 
       pb.writeString(account); 
       pb.writeString(passwordDigest); 
       pb.writeString(platform); 
       pb.writeString(osVersion); 
       pb.writeString(this.manufacturer); 
       pb.writeString(model); 
       pb.writeString(macAddress); 
       pb.writeString(imei); 
				
       
		return 2;
	}


	// Reply fields are little-endian and start at offset 13.
	public final void read(byte[] reply) {
		// Layout is succeed at 13, errorCode at 14, an 8-byte stamp at 15 to 22, then the string from
		// 23. The reply needs at least 23 bytes.
		ByteBuffer buffer = ByteBuffer.wrap(reply, 13, 1); 
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		succeed= buffer.get();
		      
		buffer = ByteBuffer.wrap(reply, 14, 1);
	    buffer.order(ByteOrder.LITTLE_ENDIAN);
	    errorCode= buffer.get();
	      
		buffer = ByteBuffer.wrap(reply, 15, 8);
	   	buffer.order(ByteOrder.LITTLE_ENDIAN);
	    // Little-endian means reply[15] is the lowest byte: bytes 01 00 00 00 00 00 00 00 give
	    // stamp 1.
	    stamp = buffer.getLong();
	   
	   	  
	    // Each field is decoded on its own, so if this read throws, succeed, errorCode and stamp
	    // already hold the new reply's values.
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
