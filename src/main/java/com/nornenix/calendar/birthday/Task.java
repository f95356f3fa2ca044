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
    
    private ScheduleDetail detail;
	

    public final int getCode()
    {
        return code;
    }
    public final void setCode(int c)
    {
        code=c;
    }
	

	 public final void setDetail(ScheduleDetail s)
    {
       detail=s;
    }	
	
	/**
	 * Mixes this object's own fields with detail fields. Stamp sits between the repeat type and
	 * the duration, so keep this order. Reading a reply changes stamp, so a later write sends that
	 * value.
	 */
	public final void write(PacketBuffer paramByteBuffer)
	{
        paramByteBuffer.writeInt(code);
        paramByteBuffer.writeString(label);
        paramByteBuffer.writeLong(detail.getCreateTime());
        paramByteBuffer.writeInt(detail.getRepeatType());
        paramByteBuffer.writeLong(stamp);
        paramByteBuffer.writeInt(detail.getDuration());
        paramByteBuffer.writeDouble(detail.getLatitude());
        paramByteBuffer.writeDouble(detail.getLongitude());
        paramByteBuffer.writeDouble(detail.getAltitude());
        paramByteBuffer.writeByte(detail.getPriority());
        paramByteBuffer.writeByte(detail.getStatus());
        paramByteBuffer.writeLong(detail.getStartTime());
        paramByteBuffer.writeLong(detail.getAlarmTime());
        paramByteBuffer.writeByte(detail.getReminderFlag());
        paramByteBuffer.writeString(detail.getTitle());
        paramByteBuffer.writeString(detail.getLocation());
        paramByteBuffer.writeString(detail.getDescription());
        paramByteBuffer.writeString(detail.getTag());
	}


	public final void setLabel(String s)
	{		
	    this.label=s;
	}

	// Reply fields are little-endian and start at offset 13: two bytes, then three longs.
	public final void read(byte[] paramArrayOfByte)
	{
        // Reads bytes 13 to 38, so the reply needs at least 39 bytes. The longs are the new
        // version (stamp, and detail's endTime), server create time and server update time.
        ByteBuffer localByteBuffer = ByteBuffer.wrap(paramArrayOfByte, 13, 1);
        localByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        kind = localByteBuffer.get();
        
        localByteBuffer = ByteBuffer.wrap(paramArrayOfByte, 14, 1);
        localByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        state = localByteBuffer.get();
		
        localByteBuffer = ByteBuffer.wrap(paramArrayOfByte, 15, 8);
        localByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
	    stamp = localByteBuffer.getLong();
	    detail.setEndTime(stamp);
	    
	    localByteBuffer = ByteBuffer.wrap(paramArrayOfByte, 23, 8);
        localByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
	    detail.setRemindTime(localByteBuffer.getLong());
	    
	    localByteBuffer = ByteBuffer.wrap(paramArrayOfByte, 31, 8);
        localByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
	    detail.setDeadline(localByteBuffer.getLong());
	}	

	public final ScheduleDetail getDetail()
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
