package com.nornenix.calendar.birthday;

import com.nornenix.calendar.io.PacketBuffer;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Sends eight strings with fixed code 10000. Type, priority, stamp and extra are set only from a
 * reply.
 */
public final class Entity implements Serializable
{
    private String name;
    private String alias;
    private String email;
    private String website;
    /**
     * Public, so it can change after construction. Write reads it when sending, not when the
     * object is built.
     */
    public String label;
    private String street;
    private String city;
    private String zip;
    
    private int code;
    private byte type;
    private byte priority;
    private long stamp;
    private String extra;
    
	public Entity(String name, String alias, String email, String website, String label, String street, String city, String zip)
    {
        this.code = 10000;
        
        this.name = name;
        this.alias = alias;
        this.email = email;
        this.website = website;
        this.label = label;
        this.street = street;
        this.city = city;
        this.zip = zip;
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
       pb.writeString(alias); 
       pb.writeString(email); 
       pb.writeString(website); 
       pb.writeString(this.label); 
       pb.writeString(street); 
       pb.writeString(city); 
       pb.writeString(zip); 
				
       
		return 2;
	}


	// Reply fields are little-endian and start at offset 13.
	public final void read(byte[] reply) {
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
