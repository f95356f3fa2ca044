package com.nornenix.calendar.birthday;

import com.nornenix.calendar.io.PacketBuffer;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Constructor fields go out through write. Mode, priority, start and end are set only from a
 * reply.
 */
public final class Event implements Serializable
{
	private int code;
	
    private long created;
    private long stamp;
    
    private byte kind;
    private byte state;
    private byte mode;
    private byte flag;
    
    private int width;
    private int height;
    
    private long delay;
    private long timeout;  
    
    private byte rank;
    
    private String title;
    private String body;
    private String tag;
    private String note;
    private String extra;
    
    private long start;
    private long end;
    private byte priority;
    
	
	public Event(int code, long created, long stamp, byte kind, byte state, int width, int height, byte flag, long delay, long timeout, byte rank, String title, String body, String tag, String note, String extra)
	{
		this.code = code;
		
		this.created = created;
		this.stamp = stamp;
		
		this.kind = kind;
		this.state = state;
		
		this.width = width;
		this.height = height;
		this.flag = flag;
				
		this.delay = delay;
		this.timeout = timeout;
		
		this.rank = rank;
		
		this.title = title;
		this.body = body;
		this.tag = tag;
		this.note = note;
		this.extra = extra;
	}
	
	
	/**
	 * Keep this order: code, two longs, two bytes, two ints, flag, two longs, rank, then five
	 * strings. Always returns 2.
	 */
	public final int write(PacketBuffer pb)
	{
       pb.writeInt(code);
       pb.writeLong(created);
       pb.writeLong(stamp);
       pb.writeByte(kind);
       pb.writeByte(state);
       pb.writeInt(width);
       pb.writeInt(height);
       pb.writeByte(flag);
       pb.writeLong(delay);
       pb.writeLong(timeout);
       pb.writeByte(rank);
       pb.writeString(this.title);
       pb.writeString(this.body);
       pb.writeString(tag);
       pb.writeString(note);
       pb.writeString(extra);
		
		return 2;
	}


	/**
	 * Returns the constructor value until read replaces it with the stamp from the reply.
	 */
	public final long getStamp()
	{		
	    return stamp;
	}


	// Reply fields are little-endian and start at offset 13.
	public final void read(byte[] reply)
	{
        // Layout is mode at 13, priority at 14, then three 8-byte longs at 15, 23 and 31. The
        // reply therefore needs at least 39 bytes.
        ByteBuffer buffer = ByteBuffer.wrap(reply, 13, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        mode = buffer.get();
		      
        buffer = ByteBuffer.wrap(reply, 14, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        priority = buffer.get();
               
        // Example: bytes 15 to 22 of 01 00 00 00 00 00 00 00 give stamp 1.
        buffer = ByteBuffer.wrap(reply, 15, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
	    stamp = buffer.getLong();
	   
	    buffer = ByteBuffer.wrap(reply, 23, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
	    start = buffer.getLong();
	    
	    buffer = ByteBuffer.wrap(reply, 31, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
	    end = buffer.getLong();
	}

	
	public final byte getRank()
	{
	    return rank;
    }
	
	public final long getStart()
	{
	    return start;
	}
	
	public final long getEnd()
	{
	    return end;
	}

}
