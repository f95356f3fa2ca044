package com.nornenix.calendar.birthday;

import com.nornenix.calendar.io.PacketBuffer;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Sends ten strings with fixed code 10000. Type, priority, stamp and extra are set only from a
 * reply.
 */
public final class Account implements Serializable
{
	private String name;
	private String phone;
	private String email;
	private String website;
		
	private String address;
	private String city;
	private String state;
	private String zip;
	private String region;
	private String country;
	
	private int code;
	private byte type;
    private byte priority;
    /**
     * Has no getter and is assigned only by read.
     */
    private long stamp;
    private String extra;
	
	public Account(String name, String phone, String email, String website, String address, String city, String state, String zip, String region, String country)
	{
		this.code = 10000;
		
		this.name = name;
		this.phone = phone;
		this.email = email;
		this.website = website;
		
		this.address = address;
		this.city = city;
		this.state = state;
		this.zip = zip;
		
		this.region = region;
		this.country = country;
	}

	
	public final byte getType()
	{
		return this.type;
	}
	
	
	/**
	 * Order is code, then the strings in constructor order. A swapped pair still compiles but
	 * lands in the wrong field. Always returns 2.
	 */
	public final int write(PacketBuffer pb)
	{
       pb.writeInt(code); 
       pb.writeString(name);
       pb.writeString(phone);
       pb.writeString(email);
       pb.writeString(website);
       pb.writeString(address);
       pb.writeString(city);
       pb.writeString(state);
       pb.writeString(zip);
       pb.writeString(region);
       pb.writeString(country);
				
		return 2;
	}
	
	
	// Reply fields are little-endian and start at offset 13.
	public final void read(byte[] reply)
	{
		// Layout is type at 13, priority at 14, an 8-byte stamp at 15 to 22, then the string from
		// 23. The reply needs at least 23 bytes.
		ByteBuffer buffer = ByteBuffer.wrap(reply, 13, 1); 
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		type= buffer.get();
		      
		buffer = ByteBuffer.wrap(reply, 14, 1);
	    buffer.order(ByteOrder.LITTLE_ENDIAN);
	    priority= buffer.get();
	      
		buffer = ByteBuffer.wrap(reply, 15, 8);
	   	buffer.order(ByteOrder.LITTLE_ENDIAN);
	    stamp = buffer.getLong();
	   
	   	  
	    extra = PacketBuffer.readString(reply, 23);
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
