/*
 * Lets each list row carry a menu. getView keeps SwipeMenuLayout rows and hands their old content
 * view back to the inner adapter as its convertView. It wraps the result and then has the list
 * bind the row, which closes it and rebuilds its menu when stale. Data-set notices from the inner
 * adapter are re-sent as this adapter's own, so the ListView refreshes. release must be called
 * before a wrapper is dropped, and SwipeMenuListView.setAdapter does so.
 */
package com.nornenix.calendar.widget.swipemenulistview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Wraps the adapter given to a SwipeMenuListView: each row view goes into a SwipeMenuLayout that
 * carries the row's menu. Everything else, and the adapter's change notices, pass through.
 */
final class SwipeMenuAdapter extends BaseAdapter implements WrapperListAdapter {

	private final ListAdapter adapter;
	private final SwipeMenuListView listView;
	/**
	 * Re-issues the inner adapter's onChanged and onInvalidated as notices of this adapter, which
	 * is the one the ListView observes.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			notifyDataSetInvalidated();
		}
	};

	SwipeMenuAdapter(ListAdapter adapter, SwipeMenuListView listView) {
		this.adapter = adapter;
		this.listView = listView;
		// Registered here for the wrapper's lifetime; release undoes it.
		adapter.registerDataSetObserver(observer);
	}

	/** Stops passing on the wrapped adapter's notices. */
	void release() {
		adapter.unregisterDataSetObserver(observer);
	}

	@Override
	public ListAdapter getWrappedAdapter() {
		return adapter;
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return adapter.hasStableIds();
	}

	@Override
	public int getViewTypeCount() {
		// View types pass straight through. Because every row is a SwipeMenuLayout, a recycled row
		// of type t holds content of type t, so the inner adapter always gets a matching
		// convertView.
		return adapter.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		return adapter.getItemViewType(position);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return adapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return adapter.isEnabled(position);
	}

	@Override
	public boolean isEmpty() {
		return adapter.isEmpty();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView, or one that is not a SwipeMenuLayout, gets a fresh row.
		SwipeMenuLayout row = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView
				: new SwipeMenuLayout(parent.getContext());
		// A fresh row has no content yet, so the inner adapter gets null and builds a new view. If
		// it returns the same view it was given, setContentView leaves it in place.
		row.setContentView(adapter.getView(position, row.getContentView(), parent));
		// Stored so that a menu tap can report which adapter position the row shows.
		row.setPosition(position);
		// Every reuse of a row passes through bindRow, so an open menu never carries over to
		// another item.
		listView.bindRow(row);
		return row;
	}
}
