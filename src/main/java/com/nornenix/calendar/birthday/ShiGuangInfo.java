/*
 * Holds one time record as plain fields, with a getter and setter for each field and no checks.
 * ShiGuangUploadPacket.write sends these fields. Both ShiGuangUploadPacket.read and
 * ShiGuangDetailPacket.parse write reply values straight back into the instance they hold, so a
 * caller that kept a reference sees the change.
 */
package com.nornenix.calendar.birthday;

import java.io.Serializable;

/**
 * One time record (拾光) as the sync server takes and sends it, held by ShiGuangUploadPacket.
 * ShiGuangUploadPacket.write sends most fields, and ShiGuangUploadPacket.read sets version,
 * serverCreateTime and serverUpdateTime from a reply.
 */
public final class ShiGuangInfo implements Serializable
{
    /**
     * The only field ShiGuangDetailPacket.parse never sets, so it keeps the caller's value through
     * a detail reply; both packets send it as their first int.
     */
    private int uid;
    private int imageMainColor;
    private long recordId;
    /**
     * Overwritten by every upload reply and every detail reply, so after either one it holds the
     * server's version.
     */
    private long version;
    /**
     * Each coordinate goes out as an 8-byte double and comes back from detail offsets 35, 43 and
     * 51.
     */
    private double longitude;
    private double latitude;
    private double altitude;
    private byte isRemind;
    private byte isShare;
    /**
     * Sent by upload write; a detail reply replaces them with the values at offsets 61 and 69.
     */
    private long clientCreateTime;
    private long clientUpdateTime;
    /**
     * serverCreateTime and serverUpdateTime are set only by ShiGuangUploadPacket.read, and
     * ShiGuangUploadPacket.write never sends them, so they only carry reply data.
     */
    private long serverCreateTime;
    /**
     * Also filled by ShiGuangDetailPacket.parse from offsets 77 and 85, so they can hold server
     * values without any upload.
     */
    private long serverUpdateTime;
    /**
     * Sent after the client times by upload write; a detail reply fills them from offsets 93 and
     * 101.
     */
    private long remindStartTime;
    private long remindEndTime;
    /**
     * remindSet and isDelete are signed Java bytes, from -128 to 127, and each is written as one byte.
     */
    private byte remindSet;
    private byte isDelete;
    /**
     * Strings stay null until their setter runs; ShiGuangUploadPacket.write passes them on as
     * they are.
     */
    private String imageUrl;
    private String title;
    private String content;
    private String contentFormat;
    
    /**
     * Leaves every number at zero and every string at null.
     */
    public ShiGuangInfo()
    {
    }
    
  
    public  final int getUid()
	{
		return uid;
	}

	public  final void  setIsRemind(byte value)
	{
        
         isRemind=value;
	}


	public  final void  setLongitude(double value)
	{
         longitude=value;
	}
	
	public  final void  setUid(int value)
	{
         uid=value;
	}
	
	public  final void  setRecordId(long value)
	{
        recordId=value;
	}
	
	public  final void  setImageUrl(String value)
	{
        imageUrl=value;
	}

	public  final long getRecordId()
	{
		return recordId;
	}

	public  final void  setIsShare(byte value)
	{
        isShare=value;
	}
	
	public  final void  setLatitude(double value)
	{
        latitude=value;
	}

	public final void  setImageMainColor(int value)
	{
        imageMainColor=value;
	}

	
	public  final void  setVersion(long value)
	{
        version=value;
	}
	
	public  final void  setTitle(String value)
	{
        title=value;
	}


	public  final long getVersion()
	{
		return version;
	}

	public  final void  setRemindSet(byte value)
	{
        remindSet=value;
	}
	
	public  final void  setAltitude(double value)
	{
        altitude=value;
	}

	public  final void  setClientCreateTime(long value)
	{
        clientCreateTime=value;
	}
	
	public  final void  setContent(String value)
	{
        content=value;
	}

	public final int getImageMainColor()
	{
		return imageMainColor;
	}

	public  final void  setIsDelete(byte value)
	{
        isDelete=value;
	}
	
	public  final void  setClientUpdateTime(long value)
	{
        clientUpdateTime=value;
	}
	
	public  final void  setContentFormat(String value)
	{
        contentFormat=value;
	}

	public  final double getLongitude()
	{
		return longitude;
	}

	public  final void  setServerCreateTime(long value)
	{
        serverCreateTime=value;
	}

	public  final double getLatitude()
	{
		return latitude;
	}

	public  final void  setServerUpdateTime(long value)
	{
        serverUpdateTime=value;
	}

	public  final  double getAltitude()
	{
		return altitude;
	}

	public  final void  setRemindStartTime(long value)
	{
        remindStartTime=value;
	}
	
	public  final byte getIsRemind()
	{
		return isRemind;
	}

	public  final void  setRemindEndTime(long value)
	{
        remindEndTime=value;
	}
	

	public  final byte getIsShare()
	{
		return isShare;
	}

	public  final long getClientCreateTime()
	{
		return clientCreateTime;
	}

	public  final long getClientUpdateTime()
	{
		return clientUpdateTime;
	}

	public  final long getServerCreateTime()
	{
		return serverCreateTime;
	}

	public  final long getServerUpdateTime()
	{
		return serverUpdateTime;
	}

	public  final long getRemindStartTime()
	{
		return remindStartTime;
	}

	public  final long getRemindEndTime()
	{
		return remindEndTime;
	}

	public  final byte getRemindSet()
	{
		return remindSet;
	}

	public  final byte getIsDelete()
	{
		return isDelete;
	}

	/**
	 * ShiGuangDetailPacket.parse reads this back right after setting it and uses its byte length
	 * plus 2 to find where the title starts.
	 */
	public  final String getImageUrl()
	{
		return imageUrl;
	}

	/**
	 * ShiGuangDetailPacket.parse likewise uses this to find where content starts.
	 */
	public  final String getTitle()
	{
		return title;
	}

	/**
	 * Content's length in the same way gives the contentFormat offset.
	 */
	public  final String getContent()
	{
		return content;
	}
	
	public  final String getContentFormat()
	{
		return contentFormat;
	}

}
