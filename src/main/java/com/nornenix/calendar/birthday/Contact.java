/*
 * Contact sends its contact fields out through write and fills its reply status fields from raw
 * bytes through read. write emits mode, code and seven strings into a PacketBuffer; read takes
 * succeed, errorCode, stamp and userJson from fixed offsets.
 */
package com.nornenix.calendar.birthday;

import com.nornenix.calendar.io.PacketBuffer;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Contact implements Serializable
{
	private String name;
	private String address;
	private String phone;
	private String email;
	private String website;
	private String comment;
		
	private String alias;
	private byte mode;
	
	private byte succeed;
	private byte errorCode;
	private long stamp;
	private String userJson;
	
	private int code;
	
	/**
	 * A receiver must consume fields in exactly this order; moving one line shifts every field
	 * after it.
	 */
	public final int write(PacketBuffer pb) {
		
	    pb.writeByte(mode);
	    pb.writeInt(code);		
	    pb.writeString(comment);
		pb.writeString(name);
		pb.writeString(alias);
		pb.writeString(address);
		pb.writeString(phone);
		pb.writeString(email);
		pb.writeString(website);
				
		// Always 2, whatever the strings hold.
		return 2;
	}

	
	// Reply fields are little-endian and start at offset 13.
	public final void read(byte[] reply)
	{
		// Layout is succeed at 13, errorCode at 14, stamp at 15 to 22, then the string from 23. The
		// reply needs at least 23 bytes.
		ByteBuffer buffer = ByteBuffer.wrap(reply, 13, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
	    succeed = buffer.get();
	      
		buffer = ByteBuffer.wrap(reply, 14, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
	    errorCode = buffer.get();
	       
		// Byte 15 is least significant here, so bytes 01 00 00 00 00 00 00 00 give stamp 1.
		buffer = ByteBuffer.wrap(reply, 15, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
	    stamp = buffer.getLong();
	   
	   	   
	   userJson = PacketBuffer.readString(reply, 23);
	}

	

	
	

}
