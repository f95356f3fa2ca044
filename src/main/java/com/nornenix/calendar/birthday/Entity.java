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
	public final int write(PacketBuffer paramByteBuffer)
	{

       paramByteBuffer.writeInt(code); 
       paramByteBuffer.writeString(name); 
       paramByteBuffer.writeString(alias); 
       paramByteBuffer.writeString(email); 
       paramByteBuffer.writeString(website); 
       paramByteBuffer.writeString(this.label); 
       paramByteBuffer.writeString(street); 
       paramByteBuffer.writeString(city); 
       paramByteBuffer.writeString(zip); 
				
       
		return 2;
	}


	// Reply fields are little-endian and start at offset 13.
	public final void read(byte[] paramArrayOfByte) {
		// Layout is type at 13, priority at 14, an 8-byte stamp at 15 to 22, then the string from
		// 23. The reply needs at least 23 bytes.
		ByteBuffer localByteBuffer = ByteBuffer.wrap(paramArrayOfByte, 13, 1); 
		localByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		type= localByteBuffer.get();
		      
		localByteBuffer = ByteBuffer.wrap(paramArrayOfByte, 14, 1);
	    localByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
	    priority= localByteBuffer.get();
	      
		localByteBuffer = ByteBuffer.wrap(paramArrayOfByte, 15, 8);
	   	localByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
	    stamp = localByteBuffer.getLong();
	   
	   	  
	    extra = PacketBuffer.readString(paramArrayOfByte, 23);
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
