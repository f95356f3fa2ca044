package com.nornenix.calendar.birthday;

import com.nornenix.calendar.io.PacketBuffer;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Has no constructor; code and label come from setters. Detail must be set before write or read,
 * because both dereference it and a null detail throws NullPointerException.
 */
public final class Task implements Serializable
{
    private int code;
    private String label;
    private long stamp;
    private byte kind;
    private byte state;
    
    private FootTrackInfo detail;
	

    public final int getCode()
    {
        return code;
    }
    public final void setCode(int c)
    {
        code=c;
    }
	

	 public final void setDetail(FootTrackInfo s)
    {
       detail=s;
    }	
	
	/**
	 * Mixes this object's own fields with detail fields. Stamp sits between the repeat type and
	 * the duration, so keep this order. Reading a reply changes stamp, so a later write sends that
	 * value.
	 */
	public final void write(PacketBuffer pb)
	{
        pb.writeInt(code);
        pb.writeString(label);
        pb.writeLong(detail.getRecordId());
        pb.writeInt(detail.getDayNum());
        pb.writeLong(stamp);
        pb.writeInt(detail.getImageMainColor());
        pb.writeDouble(detail.getLongitude());
        pb.writeDouble(detail.getLatitude());
        pb.writeDouble(detail.getAltitude());
        pb.writeByte(detail.getTrafficWay());
        pb.writeByte(detail.getIsShare());
        pb.writeLong(detail.getClientCreateTime());
        pb.writeLong(detail.getClientUpdateTime());
        pb.writeByte(detail.getIsAlreadyDelete());
        pb.writeString(detail.getImageUrl());
        pb.writeString(detail.getLocation());
        pb.writeString(detail.getMotion());
        pb.writeString(detail.getMotionFormat());
	}


	public final void setLabel(String s)
	{		
	    this.label=s;
	}

	// Reply fields are little-endian and start at offset 13: two bytes, then three longs.
	public final void read(byte[] reply)
	{
        // Reads bytes 13 to 38, so the reply needs at least 39 bytes. The longs are the new
        // version (stamp, and detail's endTime), server create time and server update time.
        ByteBuffer buffer = ByteBuffer.wrap(reply, 13, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        kind = buffer.get();
        
        buffer = ByteBuffer.wrap(reply, 14, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        state = buffer.get();
		
        buffer = ByteBuffer.wrap(reply, 15, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
	    stamp = buffer.getLong();
	    detail.setVersion(stamp);
	    
	    buffer = ByteBuffer.wrap(reply, 23, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
	    detail.setServerCreateTime(buffer.getLong());
	    
	    buffer = ByteBuffer.wrap(reply, 31, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
	    detail.setServerUpdateTime(buffer.getLong());
	}	

	public final FootTrackInfo getDetail()
	{
	    return detail;
	}

	public final byte getKind()
	{
	    return kind;
	}

	public final byte getState()
	{
	    return state;
	}

}
