package com.nornenix.calendar.birthday;

import com.nornenix.calendar.io.PacketBuffer;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Sends size and text fields. Mode, flag and a new kind come from a reply.
 */
public final class Item implements Serializable
{
	private int width;
	private int height;
	private String label;
	private String note;
		
	/**
	 * Starts at 10 and is the first byte written.
	 */
	private byte kind=10;
	private byte mode;
	private byte flag;

		
	public Item(int width, int height, String label, String note)
	{
		this.width=width;
		this.height=height;
		this.label=label;
		this.note=note;
	}
	
	
	
	public final byte getKind()
	{
		return kind;
	}
	
	/**
	 * Order is kind byte, width, height, label, note. Always returns 2.
	 */
	public final int write(PacketBuffer pb)
	{
	    pb.writeByte(kind);
		pb.writeInt(width);
		pb.writeInt(height);
		pb.writeString(label);
		pb.writeString(note);
				
		return 2;
	}

	
	// Reply fields are little-endian and start at offset 13.
	public final void read(byte[] reply)
	{
		// Needs at least 20 bytes. Overwrites kind and width, so a later write sends the reply
		// values.
		ByteBuffer buffer = ByteBuffer.wrap(reply, 13, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        mode = buffer.get();
		      
        buffer = ByteBuffer.wrap(reply, 14, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        flag = buffer.get();
               
        buffer = ByteBuffer.wrap(reply, 15, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        kind = buffer.get();
       
        // Example: bytes 16 to 19 of 2C 01 00 00 give width 300.
        buffer = ByteBuffer.wrap(reply, 16, 4);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        width = buffer.getInt();
        
	}

	

	
	public final int getWidth()
	{
	    return width;
	}
	
	public final byte getMode()
	{
	    return mode;
	}

	public final byte getFlag()
	{
	    return flag;
	}
}
