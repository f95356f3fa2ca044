/*
 * SwipeMenuListView that holds a ShiGuangHeaderView. While its decelerating Scroller is running,
 * it sets the header's container height to the scroller's current y and reports that value to a
 * ScrollOffsetListener. setHeader must be called before any scroll animation runs, because
 * computeScroll uses header without a null check.
 */
package com.nornenix.calendar.widget.sticky;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.nornenix.calendar.widget.swipemenulistview.SwipeMenuListView;

public class ShiGuangListView extends SwipeMenuListView {
	
	private Scroller scroller;
	
	private int scrollState;
	private ShiGuangHeaderView header;
	private ScrollOffsetListener listener;
	
	/**
	 * 滚动初始化
	 * @param context
	 */
	private void initScroller(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
	}

	public ShiGuangListView(Context context) {
		super(context);
		initScroller(context);
	}

	public ShiGuangListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroller(context);
	}

	public ShiGuangListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScroller(context);
	}

	/**
	 * 设置头部
	 * @param header 是时光头部
	 */
	public final void setHeader(ShiGuangHeaderView header) {
		this.header = header;
		// Besides keeping the reference, adds the header to the list as a header row.
		addHeaderView(header);
		
	}

	public final ShiGuangHeaderView getHeader() {
		return header;
	}
	
	
	/**
	 * 定义滚动的监听
	 * @param listener
	 */
	public final void setScrollListener(ScrollOffsetListener listener){
		this.listener = listener;
	}
	
	/*
	 * 滚动
	 */
	@Override
	public void computeScroll() {
		if(scroller.computeScrollOffset()){
			// The height is applied only while scrollState is 0; postInvalidate still runs, so the
			// animation keeps stepping.
			if (scrollState == 0){
				header.setContainerHeight(scroller.getCurrY());
				
				if(listener != null){
					listener.onOffsetChanged(scroller.getCurrY());
				}
			}
			postInvalidate();
		}
		super.computeScroll();
	}
	

}
