package com.nornenix.calendar.birthday;

import java.io.Serializable;

/**
 * Plain holder with no wire code. Strings start at null and numbers at zero.
 */
public final class Descriptor implements Serializable
{
	private String display;
	private String alias;
	private String group;
	private String tag;
	private String summary;
	private String note;
	private String category;
	
	/**
	 * Key is a String here, unlike the long key in Stats.
	 */
	private String key;
	private int count;
	private String source;
	private String origin;
	private long start;
	private long end;
	private byte mode;
	/**
	 * Boxed, so it can hold null, which an int cannot.
	 */
	private Integer badge;
	private String hint;

	
	public final String getKey()
	{
		return key;
	}
		
	/**
	 * Alias, summary, tag, source, origin, badge and hint can be set, but this class gives no way
	 * to read them back.
	 */
	public  final void  setMode(byte paramByte)
	{
		 mode=paramByte;
	}
	
	public  final void  setCount(int paramLong)
	{
		 count=paramLong;
	}
	
	public  final void  setStart(long paramLong)
	{
		 start=paramLong;
	}

	public  final void  setBadge(Integer paramString)
	{
		 badge=paramString;
	}

	public  final void  setKey(String paramString)
	{
		 key=paramString;
	}

	public  final int getCount()
	{
		return count;
	}

	public  final void  setEnd(long paramLong)
	{
		 end=paramLong;
	}
	
	public  final void  setAlias(String paramString)
	{
		 alias=paramString;
	}
	

	public  final String getDisplay()
	{
		return display;
	}
	
	public  final void  setDisplay(String paramString)
	{
		 display=paramString;
	}
	

	public  final String getGroup()
	{
		return group;
	}

	public  final void  setSummary(String paramString)
	{
		 summary=paramString;
	}
	

	public  final String getCategory()
	{
		return category;
	}

	public  final void  setTag(String paramString)
	{
		 tag=paramString;
	}
	
	public  final long getStart()
	{
		return start;
	}

	public  final void  setGroup(String paramString)
	{
		 group=paramString;
	}
	
	public  final long getEnd()
	{
		return end;
	}

	public  final void  setHint(String paramString)
	{
		 hint=paramString;
	}

	public  final byte getMode()
	{
		return mode;
	}

	public  final void  setCategory(String paramString)
	{
		 category=paramString;
	}


	public  final String getNote()
	{
		return note;
	}

	public  final void  setSource(String paramString)
	{
		 source=paramString;
	}

	public  final void  setOrigin(String paramString)
	{
		 origin=paramString;
	}

	public  final void  setNote(String paramString)
	{
		 note=paramString;
	}


}
