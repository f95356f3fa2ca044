/*
 * Gives list adapters a LayoutInflater built from the constructor's context, for subclasses to use
 * when they create row views.
 */
package com.nornenix.calendar.adapater.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：子类自己保存列表并实现 getCount、getItem、getView；行id为位置
 */
public abstract class CalendarListAdapter extends BaseAdapter {
	protected LayoutInflater inflater;

	public CalendarListAdapter(Context context, List<?> items) {
		this.inflater = LayoutInflater.from(context);
	}

	public long getItemId(int position) {
		return position;
	}
}
