package com.nornenix.calendar.birthday;

import com.nornenix.calendar.io.PacketBuffer;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Holds a code and text to send, and a level, flag and text decoded from a reply.
 */
public final class Notice implements Serializable
{
	private int code;
	private String text;
    private byte level;
    private  byte flag;
	
	public Notice(int code, String text)
    {
        this.code=code;
        this.text=text;
    }
	
	/**
	 * Writes code, then text. Always returns 2.
	 */
	public final int write(PacketBuffer pb) {
		pb.writeInt(code);
		pb.writeString(text);
				
		return 2;
	}
	
	public final String getText()
	{
		return text;
	}

	// Reply fields are little-endian and start at offset 13.
	public final void read(byte[] reply) {
		// Needs at least 15 bytes. Replaces the constructor text with the string that starts at
		// offset 15.
		ByteBuffer levelBuffer = ByteBuffer.wrap(reply, 13, 1);
		levelBuffer.order(ByteOrder.LITTLE_ENDIAN);
		level = levelBuffer.get();
		
		ByteBuffer flagBuffer = ByteBuffer.wrap(reply, 14, 1);
		flagBuffer.order(ByteOrder.LITTLE_ENDIAN);
		flag = flagBuffer.get();
		
		text = PacketBuffer.readString(reply, 15);
	}
	
	public final byte getLevel()
	{

	    return level;
	}
	
	public final byte getFlag()
	{
	    return flag;
	}
}
