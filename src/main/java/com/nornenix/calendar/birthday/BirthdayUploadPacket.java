/*
 * Sends one complete birthday record to the server and then decodes the short reply. The
 * constructor captures every record field. write serializes them through PacketBuffer in a fixed
 * sequence. read later fills in the result bytes and server timestamps from the reply array. One
 * instance is used across both steps.
 */
package com.nornenix.calendar.birthday;

import com.nornenix.calendar.io.PacketBuffer;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Birthday upload request (68) and reply (69). Constructor fields go out through write.
 * Succeed, errorCode, serverCreateTime and serverUpdateTime are set only from a reply.
 */
public final class BirthdayUploadPacket implements Serializable
{
	private int uid;
	
    private long recordId;
    private long version;
    
    private byte gender;
    private byte birthdayUsing;
    private byte succeed;
    private byte remindSet;
    
    private int birthdayGregorian;
    private int birthdayLunar;
    
    private long clientCreateTime;
    private long clientUpdateTime;  
    
    private byte isDelete;
    
    private String headUrl;
    private String personName;
    private String mobile;
    private String remark;
    private String sessionKey;
    
    private long serverCreateTime;
    private long serverUpdateTime;
    private byte errorCode;
    
	
	/**
	 * No argument is checked, so null strings reach writeString unchanged.
	 */
	public BirthdayUploadPacket(int uid, long recordId, long version, byte gender, byte birthdayUsing, int birthdayGregorian, int birthdayLunar, byte remindSet, long clientCreateTime, long clientUpdateTime, byte isDelete, String headUrl, String personName, String mobile, String remark, String sessionKey)
	{
		this.uid = uid;
		
		this.recordId = recordId;
		this.version = version;
		
		this.gender = gender;
		this.birthdayUsing = birthdayUsing;
		
		this.birthdayGregorian = birthdayGregorian;
		this.birthdayLunar = birthdayLunar;
		this.remindSet = remindSet;
				
		this.clientCreateTime = clientCreateTime;
		this.clientUpdateTime = clientUpdateTime;
		
		this.isDelete = isDelete;
		
		this.headUrl = headUrl;
		this.personName = personName;
		this.mobile = mobile;
		this.remark = remark;
		this.sessionKey = sessionKey;
	}
	
	
	/**
	 * Keep this order: uid, two longs, two bytes, two ints, remindSet, two longs, isDelete, then
	 * five strings. Always returns 2.
	 */
	public final int write(PacketBuffer pb)
	{
       // uid goes out as a 4-byte int, ahead of the two 8-byte longs.
       pb.writeInt(uid);
       pb.writeLong(recordId);
       pb.writeLong(version);
       pb.writeByte(gender);
       pb.writeByte(birthdayUsing);
       pb.writeInt(birthdayGregorian);
       pb.writeInt(birthdayLunar);
       pb.writeByte(remindSet);
       pb.writeLong(clientCreateTime);
       pb.writeLong(clientUpdateTime);
       pb.writeByte(isDelete);
       // The strings follow the fixed-width fields, and sessionKey is written last.
       pb.writeString(this.headUrl);
       pb.writeString(this.personName);
       pb.writeString(mobile);
       pb.writeString(remark);
       pb.writeString(sessionKey);
		
		return 2;
	}


	/**
	 * Returns the constructor value until read replaces it with the version from the reply.
	 */
	public final long getVersion()
	{		
	    return version;
	}


	// Reply fields are little-endian and start at offset 13.
	public final void read(byte[] reply)
	{
        // Layout is succeed at 13, errorCode at 14, then three 8-byte longs at 15, 23 and 31. The
        // reply therefore needs at least 39 bytes.
        ByteBuffer buffer = ByteBuffer.wrap(reply, 13, 1);
        // The byte order is set on every new view, because ByteBuffer.wrap starts big-endian.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        succeed = buffer.get();
		      
        buffer = ByteBuffer.wrap(reply, 14, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        errorCode = buffer.get();
               
        // Example: bytes 15 to 22 of 01 00 00 00 00 00 00 00 give version 1.
        buffer = ByteBuffer.wrap(reply, 15, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
	    version = buffer.getLong();
	   
	    buffer = ByteBuffer.wrap(reply, 23, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
	    // The server timestamps are the last two longs, at 23 and 31.
	    serverCreateTime = buffer.getLong();
	    
	    buffer = ByteBuffer.wrap(reply, 31, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
	    serverUpdateTime = buffer.getLong();
	}

	
	public final byte getIsDelete()
	{
	    // read never touches this field, so it always returns the value given to the constructor.
	    return isDelete;
    }
	
	public final long getServerCreateTime()
	{
	    // Stays 0 until read has decoded a reply.
	    return serverCreateTime;
	}
	
	public final long getServerUpdateTime()
	{
	    // Stays 0 until read has decoded a reply; it comes from bytes 31 to 38.
	    return serverUpdateTime;
	}

}
