package com.nornenix.calendar.birthday;

import com.nornenix.calendar.io.PacketBuffer;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Sends nine strings with fixed version 1 and code 10000. Tag, priority, enabled, timestamp and
 * extra are set only from a reply.
 */
public final class Command implements Serializable
{
    
	 private byte version;
	 private int code;
	 private String title;
	 private String subtitle;
	 private String summary;
	 private String owner;
	 private String group;
	 private String region;
	 private String zone;
	 private String device;
	 private String model;
	 
	 private byte tag;
	 private byte priority;
	 private byte enabled;
	 private long timestamp;
	 private String extra;
	

	public Command(String title, String subtitle, String summary, String owner, String group, String region, String zone, String device, String model) {
	  
		version = 1;
	    code = 10000;

	    this.title = title;
	    this.subtitle = subtitle;
	    this.summary = summary;
	    this.owner = owner;
	    this.group = group;
	    this.region = region;
	    this.zone = zone;
	    this.device = device;
	    this.model = model;
	}




    public final byte getTag()
    {
        return tag;
    }

	
	/**
	 * The version byte goes before the int code, and the strings follow in constructor order.
	 * Always returns 2.
	 */
	public final int write(PacketBuffer paramByteBuffer)
	{
       paramByteBuffer.writeByte(version);      
       paramByteBuffer.writeInt(code);      
       paramByteBuffer.writeString(title); 
       paramByteBuffer.writeString(subtitle ); 
       paramByteBuffer.writeString(summary);
       paramByteBuffer.writeString(owner);
       paramByteBuffer.writeString(group);
       paramByteBuffer.writeString(region);
       paramByteBuffer.writeString(zone);
       paramByteBuffer.writeString(device);
       paramByteBuffer.writeString(model);
		
		return 2;
	}


	// Reply fields are little-endian and start at offset 13.
	public final void read(byte[] paramArrayOfByte) {
		
        // Layout is tag at 13, priority at 14, enabled at 15, an 8-byte timestamp at 16 to 23,
        // then the string from 24. The reply needs at least 24 bytes.
        ByteBuffer localByteBuffer = ByteBuffer.wrap(paramArrayOfByte, 13, 1);
        localByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        tag = localByteBuffer.get();
              
        localByteBuffer = ByteBuffer.wrap(paramArrayOfByte, 14, 1);
        localByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        priority = localByteBuffer.get();
       
        localByteBuffer = ByteBuffer.wrap(paramArrayOfByte, 15, 1);
        localByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        enabled = localByteBuffer.get();
      
        localByteBuffer = ByteBuffer.wrap(paramArrayOfByte, 16, 8);
        localByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        timestamp = localByteBuffer.getLong();
	   
	   
	   extra = PacketBuffer.readString(paramArrayOfByte, 24);
	}
	
    public final byte getPriority()
    {
        return priority;
    }


	public final String getExtra()
	 {
	     return extra;
	  }
}
