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

	// Reply fields are little-endian and start at offset 13; each is read as a single byte.
	public final void read(byte[] paramArrayOfByte)
	{
        // Reads bytes 13, 14, 15, 23 and 31, so the reply needs at least 32 bytes. The last two
        // values are stored in detail, not in this object.
        ByteBuffer localByteBuffer = ByteBuffer.wrap(paramArrayOfByte, 13, 1);
        localByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        kind = localByteBuffer.get();
        
        localByteBuffer = ByteBuffer.wrap(paramArrayOfByte, 14, 1);
        localByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        state = localByteBuffer.get();
		
        localByteBuffer = ByteBuffer.wrap(paramArrayOfByte, 15, 1);
        localByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
	    stamp = localByteBuffer.get();
	    
	    localByteBuffer = ByteBuffer.wrap(paramArrayOfByte, 23, 1);
        localByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
	    detail.setRemindTime(localByteBuffer.get());
	    
	    localByteBuffer = ByteBuffer.wrap(paramArrayOfByte, 31, 1);
        localByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
	    detail.setDeadline(localByteBuffer.get());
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
