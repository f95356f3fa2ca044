/*
 * Built empty by SwipeMenuListView.bindRow and filled by a SwipeMenuCreator.
 * SwipeMenuLayout.buildMenu then turns item i into button i.
 */
package com.nornenix.calendar.widget.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one row's swipe menu, shown left to right in the order they are added.
 */
public class SwipeMenu {

	private final Context context;
	private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	SwipeMenu(Context context) {
		this.context = context;
	}

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}

	Context getContext() {
		return context;
	}

	List<SwipeMenuItem> getMenuItems() {
		// Returns the live list, not a copy.
		return items;
	}
}
