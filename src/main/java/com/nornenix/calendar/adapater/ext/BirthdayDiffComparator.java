/*
 * Orders birthday entries by their stored day count, smallest first, for the sort in the adapter's
 * constructor; it returns the difference of the two counts as an int, so counts of 3 and 10 give
 * -7.
 */
package com.nornenix.calendar.adapater.ext;

import com.nornenix.calendar.db.bean.BirthdayEntity;

import java.util.Comparator;

/**
 * 生日列表排序比较器
 * 
 */
 final class BirthdayDiffComparator implements Comparator{
	final BirthdayAdapter outer;
	BirthdayDiffComparator(BirthdayAdapter adapter){
		outer = adapter;
	}
	
	public final int compare(Object first, Object second){
		BirthdayEntity firstEntity = (BirthdayEntity) first;
		BirthdayEntity secondEntity = (BirthdayEntity) second;
		long distance = firstEntity.getDiffday()
				- secondEntity.getDiffday();
		return (int) distance;
	}
}
