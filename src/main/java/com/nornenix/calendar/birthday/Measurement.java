package com.nornenix.calendar.birthday;

import com.nornenix.calendar.io.PacketBuffer;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Sends a reading with fixed code 10000 and kind 1. A reply gives back only a status byte.
 */
public final class Measurement implements Serializable
{
    private int code=10000;
    private byte kind = 1;
    private int mode;
    private long time;
    private Double low;
    private Double high;
    private Double value;
    private byte status;
    
    public Measurement(int mode, long time, Double low, Double high, Double value)
    {
        this.mode=mode;
        this.time=time;
        this.low=low;
        this.high=high;
        this.value=value;
    }   
    
    public final byte getStatus()
    {
        return status;
    }
    
	/**
	 * Field order is code, kind, mode, time, low, high, value. Each Double is unboxed here, so a
	 * null one throws NullPointerException.
	 */
	public final int write(PacketBuffer pb) {
		pb.writeInt(code);
		pb.writeByte(kind);
		pb.writeInt(mode);		
		pb.writeLong(time);
		pb.writeDouble(low);
		pb.writeDouble(high);
		pb.writeDouble(value);
				
		return 2;
	}

	// Reply fields are little-endian and start at offset 13.
	public final void read(byte[] reply) {
		// The reply must hold at least 14 bytes.
		ByteBuffer buffer = ByteBuffer.wrap(reply,13, 1);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		status= buffer.get();
	}
	

}
