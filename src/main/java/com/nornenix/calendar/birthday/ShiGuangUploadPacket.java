/*
 * Uploads one time record and applies the server's reply to it. The caller sets shiGuang and
 * sessionKey, calls write to fill a PacketBuffer, sends it, then passes the raw reply to read.
 * Read stores succeed and errorCode here and puts the new version and server times into the
 * record.
 */
package com.nornenix.calendar.birthday;

import com.nornenix.calendar.io.PacketBuffer;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Time record upload request (36) and reply (37). Wraps a ShiGuangInfo object. ShiGuangInfo
 * must be set before write or read, or they throw NullPointerException.
 */
public final class ShiGuangUploadPacket implements Serializable
{
    /**
     * Stay 0 until read runs, and a later read replaces them.
     */
    private byte succeed;
    private byte errorCode;
	
    private String sessionKey;
    private ShiGuangInfo shiGuang;
	
	/**
	 * Sends the ShiGuangInfo fields in this order and sessionKey last. serverCreateTime and
	 * serverUpdateTime are never sent here. Always returns 2.
	 */
	public final int write(PacketBuffer pb)
	{
       // The fixed fields follow the same order as a ShiGuangDetailPacket reply, except that uid
       // leads here and the server times are left out.
       pb.writeInt(shiGuang.getUid());      
       pb.writeLong(shiGuang.getRecordId()); 
       pb.writeLong(shiGuang.getVersion());
       pb.writeInt(shiGuang.getImageMainColor());      
       pb.writeDouble(shiGuang.getLongitude());
       pb.writeDouble(shiGuang.getLatitude());
       pb.writeDouble(shiGuang.getAltitude());
       pb.writeByte(shiGuang.getIsRemind());
       pb.writeByte(shiGuang.getIsShare());
       pb.writeLong(shiGuang.getClientCreateTime());
       pb.writeLong(shiGuang.getClientUpdateTime());
       pb.writeLong(shiGuang.getRemindStartTime());
       pb.writeLong(shiGuang.getRemindEndTime());
       pb.writeByte(shiGuang.getRemindSet());
       pb.writeByte(shiGuang.getIsDelete());
       pb.writeString(shiGuang.getImageUrl());
       pb.writeString(shiGuang.getTitle());
       pb.writeString(shiGuang.getContent());
       pb.writeString(shiGuang.getContentFormat());
       // sessionKey goes last here, while ShiGuangDetailPacket.write puts it right after recordId.
       pb.writeString(sessionKey);
				
		return 2;
	}
	
	public final ShiGuangInfo getShiGuang()
	{
	    return this.shiGuang;
	}
	
	public final void setShiGuang(ShiGuangInfo v)
	{
	    this.shiGuang=v;
	}
	
	public final void setSessionKey(String v)
	{
	    this.sessionKey=v;
	}
	
	// Reply fields are little-endian and start at offset 13.
	public final void read(byte[] reply)
	{
        // Layout is succeed at 13, errorCode at 14, then longs at 15, 23 and 31 that go into the
        // ShiGuangInfo. The reply needs at least 39 bytes and changes the same object that was
        // passed to setShiGuang.
        ByteBuffer buffer = ByteBuffer.wrap(reply, 13, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        succeed = buffer.get();      
        
        buffer = ByteBuffer.wrap(reply, 14, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        errorCode = buffer.get();
      
        buffer = ByteBuffer.wrap(reply, 15, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // Because version is replaced in the shared record, calling write again sends the server's
        // version rather than the one first sent.
        shiGuang.setVersion(buffer.getLong());
        
        buffer = ByteBuffer.wrap(reply, 23, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // A 30-byte reply sets succeed, errorCode and version. This wrap then throws
        // IndexOutOfBoundsException because 23 + 8 exceeds 30, leaving both server times as they
        // were.
        shiGuang.setServerCreateTime(buffer.getLong());
        
        buffer = ByteBuffer.wrap(reply, 31, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        shiGuang.setServerUpdateTime(buffer.getLong());
		
	}

}
