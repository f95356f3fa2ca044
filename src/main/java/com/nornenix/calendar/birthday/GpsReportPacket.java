/*
 * Packs one GPS fix (uid, time and three coordinates) into a PacketBuffer and reads back a single
 * status byte from the reply. The constructor fixes every request value, so each position needs a
 * new instance.
 */
package com.nornenix.calendar.birthday;

import com.nornenix.calendar.io.PacketBuffer;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * GPS report request (-74) and reply (-73). Sends a position with fixed code 10000 and kind 1. A
 * reply gives back only a status byte.
 */
public final class GpsReportPacket implements Serializable
{
    private int code=10000;
    private byte kind = 1;
    private int uid;
    private long time;
    private Double longitude;
    private Double latitude;
    private Double altitude;
    private byte status;
    
    public GpsReportPacket(int uid, long time, Double longitude, Double latitude, Double altitude)
    {
        this.uid=uid;
        this.time=time;
        this.longitude=longitude;
        this.latitude=latitude;
        this.altitude=altitude;
    }   
    
    public final byte getStatus()
    {
        return status;
    }
    
	/**
	 * Field order is code, kind, uid, time, longitude, latitude, altitude. Each Double is unboxed
	 * here, so a null one throws NullPointerException.
	 */
	public final int write(PacketBuffer pb) {
		pb.writeInt(code);
		pb.writeByte(kind);
		pb.writeInt(uid);		
		pb.writeLong(time);
		pb.writeDouble(longitude);
		pb.writeDouble(latitude);
		pb.writeDouble(altitude);
				
		// The result is 2 for every input; it does not depend on what was written.
		return 2;
	}

	// Reply fields are little-endian and start at offset 13.
	public final void read(byte[] reply) {
		// The reply must hold at least 14 bytes.
		ByteBuffer buffer = ByteBuffer.wrap(reply,13, 1);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		// status stays 0 until a reply is read, and a failed read leaves it unchanged.
		status= buffer.get();
	}
	

}
