package com.nornenix.calendar.widget.sticky;

import android.widget.AbsListView;

/**
 * 
 * 类描述：滚动偏移量监听
 */
public interface ScrollOffsetListener {
	
	/**
	 * 监听改变此时间表动画的高度
	 * @param offset 偏移量
	 */
	void onOffsetChanged(int offset);
	
	
	/**
	 * 监听滚动
	 */
	void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount);
}
