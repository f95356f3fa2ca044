/*
 * Supplies the shared plumbing for list adapters over a List: it keeps the context, the backing
 * list and an inflater, and routes every getView call to the subclass's bindView, which builds or
 * recycles the row.
 */
package com.nornenix.calendar.adapater.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 适配器基类
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> items;
	protected LayoutInflater inflater;

	public BaseListAdapter(Context context, List<T> items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);

	}

	abstract protected  View bindView(int position, View view);

	public int getCount() {
		return this.items.size();
	}

	/**
	 * Positions past the end give null instead of an exception; for a list of 3 entries, position
	 * 3 returns null.
	 */
	public Object getItem(int position) {
		if (position > this.items.size() - 1)
			return null;

		return this.items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup viewgroup) {
		getCount();
		return bindView(position, view);
	}
	
}
