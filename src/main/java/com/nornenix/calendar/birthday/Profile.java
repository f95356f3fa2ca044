package com.nornenix.calendar.birthday;

import com.nornenix.calendar.io.PacketBuffer;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Wraps a Stats object. Stats must be set before write or read, or they throw
 * NullPointerException.
 */
public final class Profile implements Serializable
{
    private byte major;
    private byte minor;
	
    private String name;
    private Stats stats;
	
	/**
	 * Sends the Stats fields in this order and name last. Free and total are never sent here.
	 * Always returns 2.
	 */
	public final int write(PacketBuffer pb)
	{
       pb.writeInt(stats.getCount());      
       pb.writeLong(stats.getKey()); 
       pb.writeLong(stats.getTime());
       pb.writeInt(stats.getLevel());      
       pb.writeDouble(stats.getLat());
       pb.writeDouble(stats.getLon());
       pb.writeDouble(stats.getAlt());
       pb.writeByte(stats.getKind());
       pb.writeByte(stats.getMode());
       pb.writeLong(stats.getSize());
       pb.writeLong(stats.getUsed());
       pb.writeLong(stats.getMax());
       pb.writeLong(stats.getLimit());
       pb.writeByte(stats.getCode());
       pb.writeByte(stats.getFlags());
       pb.writeString(stats.getTitle());
       pb.writeString(stats.getBody());
       pb.writeString(stats.getNote());
       pb.writeString(stats.getTag());
       pb.writeString(name);
				
		return 2;
	}
	
	public final Stats getStats()
	{
	    return this.stats;
	}
	
	public final void setStats(Stats v)
	{
	    this.stats=v;
	}
	
	public final void setName(String v)
	{
	    this.name=v;
	}
	
	// Reply fields are little-endian and start at offset 13.
	public final void read(byte[] reply)
	{
        // Layout is major at 13, minor at 14, then longs at 15, 23 and 31 that go into the Stats.
        // The reply needs at least 39 bytes and changes the same object that was passed to
        // setStats.
        ByteBuffer buffer = ByteBuffer.wrap(reply, 13, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        major = buffer.get();      
        
        buffer = ByteBuffer.wrap(reply, 14, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        minor = buffer.get();
      
        buffer = ByteBuffer.wrap(reply, 15, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        stats.setTime(buffer.getLong());
        
        buffer = ByteBuffer.wrap(reply, 23, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        stats.setFree(buffer.getLong());
        
        buffer = ByteBuffer.wrap(reply, 31, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        stats.setTotal(buffer.getLong());
		
	}

}
