/*
 * Builds an email-binding request from account and device strings and decodes the server's reply.
 * The reply yields status bytes, a timestamp and a user string in JSON form. write sends the fixed
 * header values and then the strings. read is called afterwards on the reply array.
 */
package com.nornenix.calendar.birthday;

import com.nornenix.calendar.io.PacketBuffer;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Email bind request (-76) and reply (-75). Sends nine strings with fixed version 1 and code
 * 10000. Succeed, errorCode, enabled, timestamp and userJson are set only from a reply.
 */
public final class EmailBindPacket implements Serializable
{
    
	 private byte version;
	 private int code;
	 private String openid;
	 private String nickname;
	 private String email;
	 private String platform;
	 private String osVersion;
	 private String manufacturer;
	 private String model;
	 private String macAddress;
	 private String imei;
	 
	 private byte succeed;
	 private byte errorCode;
	 private byte enabled;
	 private long timestamp;
	 private String userJson;
	

	public EmailBindPacket(String openid, String nickname, String email, String platform, String osVersion, String manufacturer, String model, String macAddress, String imei) {
	  
		// The same version and code go out with every instance; no setter changes them.
		version = 1;
	    code = 10000;

	    this.openid = openid;
	    this.nickname = nickname;
	    this.email = email;
	    this.platform = platform;
	    this.osVersion = osVersion;
	    this.manufacturer = manufacturer;
	    this.model = model;
	    this.macAddress = macAddress;
	    this.imei = imei;
	}




    public final byte getSucceed()
    {
        // Stays 0 until read has decoded a reply.
        return succeed;
    }

	
	/**
	 * The version byte goes before the int code, and the strings follow in constructor order.
	 * Always returns 2.
	 */
	public final int write(PacketBuffer pb)
	{
       // version takes one byte and code four.
       pb.writeByte(version);      
       pb.writeInt(code);      
       pb.writeString(openid); 
       pb.writeString(nickname ); 
       pb.writeString(email);
       pb.writeString(platform);
       pb.writeString(osVersion);
       pb.writeString(manufacturer);
       pb.writeString(model);
       pb.writeString(macAddress);
       pb.writeString(imei);
		
		return 2;
	}


	// Reply fields are little-endian and start at offset 13.
	public final void read(byte[] reply) {
		
        // Layout is succeed at 13, errorCode at 14, enabled at 15, an 8-byte timestamp at 16 to 23,
        // then the string from 24. The reply needs at least 24 bytes.
        ByteBuffer buffer = ByteBuffer.wrap(reply, 13, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        succeed = buffer.get();
              
        buffer = ByteBuffer.wrap(reply, 14, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        errorCode = buffer.get();
       
        buffer = ByteBuffer.wrap(reply, 15, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        enabled = buffer.get();
      
        // The timestamp is an 8-byte little-endian long; bytes 01 followed by seven zero bytes
        // give 1.
        buffer = ByteBuffer.wrap(reply, 16, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        timestamp = buffer.getLong();
	   
	   
	   // Whatever readString returns at offset 24 is stored, null included.
	   userJson = PacketBuffer.readString(reply, 24);
	}
	
    public final byte getErrorCode()
    {
        return errorCode;
    }


	public final String getUserJson()
	 {
	     // Returns the string exactly as read; no JSON parsing happens here.
	     return userJson;
	  }
}
