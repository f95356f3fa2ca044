package com.nornenix.calendar.birthday;

import java.io.Serializable;

/**
 * Plain holder used by Profile. Profile.write sends most fields, and Profile.read sets time, free
 * and total from a reply.
 */
public final class Stats implements Serializable
{
    private int count;
    private int level;
    private long key;
    private long time;
    private double lat;
    private double lon;
    private double alt;
    private byte kind;
    private byte mode;
    private long size;
    private long used;
    /**
     * Free and total are set only by Profile.read, and Profile.write never sends them, so they
     * only carry reply data.
     */
    private long free;
    private long total;
    private long max;
    private long limit;
    /**
     * Code and flags are signed Java bytes, from -128 to 127, and each is written as one byte.
     */
    private byte code;
    private byte flags;
    /**
     * Strings stay null until their setter runs; Profile.write passes them on as they are.
     */
    private String title;
    private String body;
    private String note;
    private String tag;
    
    /**
     * Leaves every number at zero and every string at null.
     */
    public Stats()
    {
    }
    
  
    public  final int getCount()
	{
		return count;
	}

	public  final void  setKind(byte value)
	{
        
         kind=value;
	}


	public  final void  setLat(double value)
	{
         lat=value;
	}
	
	public  final void  setCount(int value)
	{
         count=value;
	}
	
	public  final void  setKey(long value)
	{
        key=value;
	}
	
	public  final void  setTitle(String value)
	{
        title=value;
	}

	public  final long getKey()
	{
		return key;
	}

	public  final void  setMode(byte value)
	{
        mode=value;
	}
	
	public  final void  setLon(double value)
	{
        lon=value;
	}

	public final void  setLevel(int value)
	{
        level=value;
	}

	
	public  final void  setTime(long value)
	{
        time=value;
	}
	
	public  final void  setBody(String value)
	{
        body=value;
	}


	public  final long getTime()
	{
		return time;
	}

	public  final void  setCode(byte value)
	{
        code=value;
	}
	
	public  final void  setAlt(double value)
	{
        alt=value;
	}

	public  final void  setSize(long value)
	{
        size=value;
	}
	
	public  final void  setNote(String value)
	{
        note=value;
	}

	public final int getLevel()
	{
		return level;
	}

	public  final void  setFlags(byte value)
	{
        flags=value;
	}
	
	public  final void  setUsed(long value)
	{
        used=value;
	}
	
	public  final void  setTag(String value)
	{
        tag=value;
	}

	public  final double getLat()
	{
		return lat;
	}

	public  final void  setFree(long value)
	{
        free=value;
	}

	public  final double getLon()
	{
		return lon;
	}

	public  final void  setTotal(long value)
	{
        total=value;
	}

	public  final  double getAlt()
	{
		return alt;
	}

	public  final void  setMax(long value)
	{
        max=value;
	}
	
	public  final byte getKind()
	{
		return kind;
	}

	public  final void  setLimit(long value)
	{
        limit=value;
	}
	

	public  final byte getMode()
	{
		return mode;
	}

	public  final long getSize()
	{
		return size;
	}

	public  final long getUsed()
	{
		return used;
	}

	public  final long getFree()
	{
		return free;
	}

	public  final long getTotal()
	{
		return total;
	}

	public  final long getMax()
	{
		return max;
	}

	public  final long getLimit()
	{
		return limit;
	}

	public  final byte getCode()
	{
		return code;
	}

	public  final byte getFlags()
	{
		return flags;
	}

	public  final String getTitle()
	{
		return title;
	}

	public  final String getBody()
	{
		return body;
	}

	public  final String getNote()
	{
		return note;
	}
	
	public  final String getTag()
	{
		return tag;
	}

}
