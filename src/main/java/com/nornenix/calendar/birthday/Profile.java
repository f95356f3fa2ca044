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
	public final int write(PacketBuffer paramByteBuffer)
	{
       paramByteBuffer.writeInt(stats.getCount());      
       paramByteBuffer.writeLong(stats.getKey()); 
       paramByteBuffer.writeLong(stats.getTime());
       paramByteBuffer.writeInt(stats.getLevel());      
       paramByteBuffer.writeDouble(stats.getLat());
       paramByteBuffer.writeDouble(stats.getLon());
       paramByteBuffer.writeDouble(stats.getAlt());
       paramByteBuffer.writeByte(stats.getKind());
       paramByteBuffer.writeByte(stats.getMode());
       paramByteBuffer.writeLong(stats.getSize());
       paramByteBuffer.writeLong(stats.getUsed());
       paramByteBuffer.writeLong(stats.getMax());
       paramByteBuffer.writeLong(stats.getLimit());
       paramByteBuffer.writeByte(stats.getCode());
       paramByteBuffer.writeByte(stats.getFlags());
       paramByteBuffer.writeString(stats.getTitle());
       paramByteBuffer.writeString(stats.getBody());
       paramByteBuffer.writeString(stats.getNote());
       paramByteBuffer.writeString(stats.getTag());
       paramByteBuffer.writeString(name);
				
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
	public final void read(byte[] paramArrayOfByte)
	{
        // Layout is major at 13, minor at 14, then longs at 15, 23 and 31 that go into the Stats.
        // The reply needs at least 39 bytes and changes the same object that was passed to
        // setStats.
        ByteBuffer localByteBuffer = ByteBuffer.wrap(paramArrayOfByte, 13, 1);
        
        localByteBuffer = ByteBuffer.wrap(paramArrayOfByte, 13, 1);
        localByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        major = localByteBuffer.get();      
        
        localByteBuffer = ByteBuffer.wrap(paramArrayOfByte, 14, 1);
        localByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        minor = localByteBuffer.get();
      
        localByteBuffer = ByteBuffer.wrap(paramArrayOfByte, 15, 8);
        localByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        stats.setTime(localByteBuffer.getLong());
        
        localByteBuffer = ByteBuffer.wrap(paramArrayOfByte, 23, 8);
        localByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        stats.setFree(localByteBuffer.getLong());
        
        localByteBuffer = ByteBuffer.wrap(paramArrayOfByte, 31, 8);
        localByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        stats.setTotal(localByteBuffer.getLong());
		
	}

}
