/*
 * Builds the two-item swipe menu for ShiGuangParentFragment's list rows, using the fragment's
 * activity for context and width and its resHelper for the titles.
 */
package com.nornenix.calendar.widget.sticky;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.nornenix.calendar.R;
import com.nornenix.calendar.common.SystemUtils;
import com.nornenix.calendar.widget.swipemenulistview.SwipeMenu;
import com.nornenix.calendar.widget.swipemenulistview.SwipeMenuCreator;
import com.nornenix.calendar.widget.swipemenulistview.SwipeMenuItem;

final class ShiGuangMenuCreator implements SwipeMenuCreator{

	final ShiGuangParentFragment fragment;
	
	ShiGuangMenuCreator(ShiGuangParentFragment fragment){
		this.fragment = fragment;
	}
	
	
	@Override
	public final void create(SwipeMenu menu) {
		// Both items share one drawable and the same width. Items appear in the order added:
		// delete first, then set-top (ShiGuangParentFragment turns these indexes into the pages'
		// actions: delete 1, repeat setting 0).
		ColorDrawable drawable = new ColorDrawable(Color.rgb(0x0B, 0x83, 0xF2));
		
		SwipeMenuItem deleteItem = new SwipeMenuItem(fragment.getActivity());
		deleteItem.setBackground(drawable);
		// Width comes from SystemUtils.getDimensionPx with the activity, so the fragment must be
		// attached when create runs, because getActivity() is null otherwise.
		deleteItem.setWidth(SystemUtils.getDimensionPx(fragment.getActivity()));
		deleteItem.setTitle(fragment.resHelper.getString(R.string.delete));
		deleteItem.setIcon(R.drawable.btn_menu_delete);
		deleteItem.setDefaultTitleSize();
		deleteItem.setDefaultTitleColor();
		menu.addMenuItem(deleteItem);
		
		// The set-top item repeats the delete item's setup and differs only in its title and icon.
		SwipeMenuItem setTopItem = new SwipeMenuItem(fragment.getActivity());
		setTopItem.setBackground(drawable);
		setTopItem.setWidth(SystemUtils.getDimensionPx(fragment.getActivity()));
		setTopItem.setTitle(fragment.resHelper.getString(R.string.setTop));
		setTopItem.setIcon(R.drawable.btn_reminder_settop);
		setTopItem.setDefaultTitleSize();
		setTopItem.setDefaultTitleColor();
		menu.addMenuItem(setTopItem);
	}

}
