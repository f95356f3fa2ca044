package com.nornenix.calendar.birthday;

import java.io.Serializable;

/**
 * 人员信息记录
 * 
 * 
 */
public final class PersonRecord implements Serializable {
	/**
	 * Only label and number have getters; count and flag are set only through the constructor.
	 */
	private String label;
	private int number;
	private int count;
	private byte flag;

	public PersonRecord() {
	}

	public PersonRecord(String label, int number, int count, byte flag) {
		super();
		this.label = label;
		this.number = number;
		this.count = count;
		this.flag = flag;
	}

	/**
	 * @return the label
	 */
	public final String getLabel() {
		return label;
	}

	/**
	 * @return the number
	 */
	public final int getNumber() {
		return number;
	}

}
