package com.nornenix.calendar.birthday;

import com.nornenix.calendar.io.PacketBuffer;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Has no constructor or setters here, so every field starts at null or zero.
 */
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
	
	private byte kind;
	private byte level;
	private long stamp;
	private String extra;
	
	private int code;
	
	/**
	 * Order is mode byte, code, then comment ahead of name, alias and the contact strings. Always
	 * returns 2.
	 */
	public final int write(PacketBuffer paramByteBuffer) {
		
	    paramByteBuffer.writeByte(mode);
	    paramByteBuffer.writeInt(code);		
	    paramByteBuffer.writeString(comment);
		paramByteBuffer.writeString(name);
		paramByteBuffer.writeString(alias);
		paramByteBuffer.writeString(address);
		paramByteBuffer.writeString(phone);
		paramByteBuffer.writeString(email);
		paramByteBuffer.writeString(website);
				
		return 2;
	}

	
	// Reply fields are little-endian and start at offset 13.
	public final void read(byte[] paramArrayOfByte)
	{
		// Layout is kind at 13, level at 14, stamp at 15 to 22, then the string from 23. The reply
		// needs at least 23 bytes.
		ByteBuffer localByteBuffer = ByteBuffer.wrap(paramArrayOfByte, 13, 1);
        localByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
	    kind = localByteBuffer.get();
	      
		localByteBuffer = ByteBuffer.wrap(paramArrayOfByte, 14, 1);
        localByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
	    level = localByteBuffer.get();
	       
		localByteBuffer = ByteBuffer.wrap(paramArrayOfByte, 15, 8);
        localByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
	    stamp = localByteBuffer.getLong();
	   
	   	   
	   extra = PacketBuffer.readString(paramArrayOfByte, 23);
	}

	

	
	

}
