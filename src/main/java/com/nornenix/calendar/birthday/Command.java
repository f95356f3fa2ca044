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
	public final int write(PacketBuffer pb)
	{
       pb.writeByte(version);      
       pb.writeInt(code);      
       pb.writeString(title); 
       pb.writeString(subtitle ); 
       pb.writeString(summary);
       pb.writeString(owner);
       pb.writeString(group);
       pb.writeString(region);
       pb.writeString(zone);
       pb.writeString(device);
       pb.writeString(model);
		
		return 2;
	}


	// Reply fields are little-endian and start at offset 13.
	public final void read(byte[] reply) {
		
        // Layout is tag at 13, priority at 14, enabled at 15, an 8-byte timestamp at 16 to 23,
        // then the string from 24. The reply needs at least 24 bytes.
        ByteBuffer buffer = ByteBuffer.wrap(reply, 13, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        tag = buffer.get();
              
        buffer = ByteBuffer.wrap(reply, 14, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        priority = buffer.get();
       
        buffer = ByteBuffer.wrap(reply, 15, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        enabled = buffer.get();
      
        buffer = ByteBuffer.wrap(reply, 16, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        timestamp = buffer.getLong();
	   
	   
	   extra = PacketBuffer.readString(reply, 24);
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
