package com.nornenix.calendar.widget.swipemenulistview;

/**
 * Told when an item of a row's swipe menu is tapped.
 */
public interface OnMenuItemClickListener {

	/**
	 * @param position the row's position in the adapter given to the list (list headers not counted)
	 * @param index the tapped item's index in the row's menu, in the order the items were added
	 */
	void onMenuItemClick(int position, int index);
}
