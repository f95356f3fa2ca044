package com.nornenix.calendar.birthday;

import com.nornenix.calendar.io.PacketBuffer;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Wraps a ShiGuangInfo object. ShiGuangInfo must be set before write or read, or they throw
 * NullPointerException.
 */
public final class Profile implements Serializable
{
    private byte major;
    private byte minor;
	
    private String name;
    private ShiGuangInfo stats;
	
	/**
	 * Sends the ShiGuangInfo fields in this order and name last. Free and total are never sent here.
	 * Always returns 2.
	 */
	public final int write(PacketBuffer pb)
	{
       pb.writeInt(stats.getUid());      
       pb.writeLong(stats.getRecordId()); 
       pb.writeLong(stats.getVersion());
       pb.writeInt(stats.getImageMainColor());      
       pb.writeDouble(stats.getLongitude());
       pb.writeDouble(stats.getLatitude());
       pb.writeDouble(stats.getAltitude());
       pb.writeByte(stats.getIsRemind());
       pb.writeByte(stats.getIsShare());
       pb.writeLong(stats.getClientCreateTime());
       pb.writeLong(stats.getClientUpdateTime());
       pb.writeLong(stats.getRemindStartTime());
       pb.writeLong(stats.getRemindEndTime());
       pb.writeByte(stats.getRemindSet());
       pb.writeByte(stats.getIsDelete());
       pb.writeString(stats.getImageUrl());
       pb.writeString(stats.getTitle());
       pb.writeString(stats.getContent());
       pb.writeString(stats.getContentFormat());
       pb.writeString(name);
				
		return 2;
	}
	
	public final ShiGuangInfo getStats()
	{
	    return this.stats;
	}
	
	public final void setStats(ShiGuangInfo v)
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
        // Layout is major at 13, minor at 14, then longs at 15, 23 and 31 that go into the ShiGuangInfo.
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
        stats.setVersion(buffer.getLong());
        
        buffer = ByteBuffer.wrap(reply, 23, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        stats.setServerCreateTime(buffer.getLong());
        
        buffer = ByteBuffer.wrap(reply, 31, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        stats.setServerUpdateTime(buffer.getLong());
		
	}

}
