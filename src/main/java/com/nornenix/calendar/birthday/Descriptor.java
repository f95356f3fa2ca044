/*
 * Descriptor is a serializable bean of text fields, a count, a start and end time, a mode and a
 * badge. Every field has a plain setter, but only key, count, display, group, category, start,
 * end, mode and note can be read back. No method validates or copies its argument.
 */
package com.nornenix.calendar.birthday;

import java.io.Serializable;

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
	 * Key is a String here, unlike the long recordId in ShiGuangInfo.
	 */
	private String key;
	private int count;
	private String source;
	private String origin;
	/**
	 * Start and end are plain longs, and no method checks that start is not after end.
	 */
	private long start;
	private long end;
	/**
	 * Being a byte, mode only holds -128 to 127, so a caller must narrow any wider value before
	 * setMode.
	 */
	private byte mode;
	/**
	 * Unlike the primitive fields, badge can hold null, which setBadge stores unchanged.
	 */
	private Integer badge;
	private String hint;

	
	public final String getKey()
	{
		return key;
	}
		
	public  final void  setMode(byte value)
	{
		 mode=value;
	}
	
	public  final void  setCount(int value)
	{
		 count=value;
	}
	
	public  final void  setStart(long value)
	{
		 start=value;
	}

	public  final void  setBadge(Integer value)
	{
		 badge=value;
	}

	public  final void  setKey(String value)
	{
		 key=value;
	}

	public  final int getCount()
	{
		return count;
	}

	public  final void  setEnd(long value)
	{
		 end=value;
	}
	
	public  final void  setAlias(String value)
	{
		 alias=value;
	}
	

	public  final String getDisplay()
	{
		return display;
	}
	
	public  final void  setDisplay(String value)
	{
		 display=value;
	}
	

	public  final String getGroup()
	{
		return group;
	}

	public  final void  setSummary(String value)
	{
		 summary=value;
	}
	

	public  final String getCategory()
	{
		return category;
	}

	public  final void  setTag(String value)
	{
		 tag=value;
	}
	
	public  final long getStart()
	{
		return start;
	}

	public  final void  setGroup(String value)
	{
		 group=value;
	}
	
	public  final long getEnd()
	{
		return end;
	}

	public  final void  setHint(String value)
	{
		 hint=value;
	}

	public  final byte getMode()
	{
		return mode;
	}

	public  final void  setCategory(String value)
	{
		 category=value;
	}


	public  final String getNote()
	{
		return note;
	}

	public  final void  setSource(String value)
	{
		 source=value;
	}

	public  final void  setOrigin(String value)
	{
		 origin=value;
	}

	public  final void  setNote(String value)
	{
		 // Like every setter here, this stores the reference as given, null included.
		 note=value;
	}


}
