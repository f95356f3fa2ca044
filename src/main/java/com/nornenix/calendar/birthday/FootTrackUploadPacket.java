/*
 * Builds a foot-track upload request from a caller-supplied FootTrackInfo plus its own uid,
 * sessionKey and version, and decodes the reply back into the same objects. The caller sets track,
 * uid and sessionKey, calls write to fill a PacketBuffer, then passes the raw reply to read. Read
 * stores succeed and errorCode here and copies the new version and server times into the track, so
 * the packet and the track share reply state afterward.
 */
package com.nornenix.calendar.birthday;

import com.nornenix.calendar.io.PacketBuffer;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Foot-track upload request (52) and reply (53). Has no constructor; uid and sessionKey come
 * from setters. Track must be set before write or read, because both dereference it and a null
 * track throws NullPointerException.
 */
public final class FootTrackUploadPacket implements Serializable
{
    private int uid;
    private String sessionKey;
    /**
     * Starts at 0, so a first write sends 0 unless a reply was read before. Write always sends
     * this field and never the track's version, so changing only the track's version does not
     * change what is sent.
     */
    private long version;
    /**
     * Both stay 0 until read takes them from reply bytes 13 and 14.
     */
    private byte succeed;
    private byte errorCode;
    
    private FootTrackInfo track;
	

    public final int getUid()
    {
        return uid;
    }
    public final void setUid(int c)
    {
        uid=c;
    }
	

	 public final void setTrack(FootTrackInfo s)
    {
       track=s;
    }	
	
	/**
	 * Mixes this object's own fields with track fields. version sits between the track's dayNum
	 * and imageMainColor, so keep this order. Reading a reply changes version, so a later write
	 * sends that value.
	 */
	public final void write(PacketBuffer pb)
	{
        pb.writeInt(uid);
        pb.writeString(sessionKey);
        pb.writeLong(track.getRecordId());
        pb.writeInt(track.getDayNum());
        pb.writeLong(version);
        pb.writeInt(track.getImageMainColor());
        pb.writeDouble(track.getLongitude());
        pb.writeDouble(track.getLatitude());
        pb.writeDouble(track.getAltitude());
        pb.writeByte(track.getTrafficWay());
        pb.writeByte(track.getIsShare());
        pb.writeLong(track.getClientCreateTime());
        pb.writeLong(track.getClientUpdateTime());
        pb.writeByte(track.getIsAlreadyDelete());
        pb.writeString(track.getImageUrl());
        pb.writeString(track.getLocation());
        pb.writeString(track.getMotion());
        pb.writeString(track.getMotionFormat());
	}


	public final void setSessionKey(String s)
	{		
	    this.sessionKey=s;
	}

	// Reply fields are little-endian and start at offset 13: two bytes, then three longs.
	public final void read(byte[] reply)
	{
        // Reads bytes 13 to 38, so the reply needs at least 39 bytes. The longs are the new
        // version (version, and the track's version), server create time and server update time.
        ByteBuffer buffer = ByteBuffer.wrap(reply, 13, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        succeed = buffer.get();
        
        buffer = ByteBuffer.wrap(reply, 14, 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        errorCode = buffer.get();
		
        buffer = ByteBuffer.wrap(reply, 15, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
	    version = buffer.getLong();
	    // Each wrap checks its own range before reading, so a short reply fails partway. With 30
	    // bytes, succeed, errorCode and both versions are set, then the wrap of 23 to 31 throws
	    // IndexOutOfBoundsException and the server times keep their old values.
	    track.setVersion(version);
	    
	    buffer = ByteBuffer.wrap(reply, 23, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
	    track.setServerCreateTime(buffer.getLong());
	    
	    buffer = ByteBuffer.wrap(reply, 31, 8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
	    track.setServerUpdateTime(buffer.getLong());
	}	

	public final FootTrackInfo getTrack()
	{
	    return track;
	}

	public final byte getSucceed()
	{
	    return succeed;
	}

	public final byte getErrorCode()
	{
	    return errorCode;
	}

}
