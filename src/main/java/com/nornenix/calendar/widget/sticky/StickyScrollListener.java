/*
 * Keeps one shared header in step with whichever of two lists is current. onListScroll moves the
 * header up by the current list's scroll, clamped to maxOffset, and records that shift for the
 * list's index in deltas. When the other list becomes current, its first matching scroll event
 * reads the previous list's recorded shift and restores it by posting ScrollToTopTask, after which
 * the header follows scrolling again. setCurrentIndex picks the current index, 0 or 1, and
 * onOffsetChanged resizes the header's container.
 */
package com.nornenix.calendar.widget.sticky;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.ListView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nornenix.calendar.R;

public class StickyScrollListener implements ScrollOffsetListener{

	private static final String TAG = StickyScrollListener.class.getName(); 
	private View stickyView;
	private Context context;
	/**
	 * One entry per list index; 1 means no pending shift, because translateHeader only stores
	 * values of 0 or below.
	 */
	private int[] deltas = {1, 1};
	private int maxOffset;
	private int currentIndex;
	private ShiGuangHeaderView header;
	/**
	 * The shift taken over from the previous list, which ScrollToTopTask reads.
	 */
	int scrollDelta;
	
	public StickyScrollListener(Context context, ShiGuangHeaderView header, View stickyView) {
		this.context = context;
		this.header = header;
		this.stickyView = stickyView;
		maxOffset = context.getResources().getDimensionPixelSize(R.dimen.max_offset);
		
	}
	
	private void translateHeader(int translationY) {
		if (header != null) { //判断头部存在
			// Records the current list's shift so the other list can match it when it becomes
			// current.
			deltas[currentIndex] = translationY;
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { //API 11 及以上使用属性动画，否则用 padding
				Interpolator interpolator = AnimationUtils.loadInterpolator(context, android.R.anim.accelerate_decelerate_interpolator); 
				ObjectAnimator animator = ObjectAnimator.ofFloat(header, "y", translationY); 
				animator.setInterpolator(interpolator); 
				animator.setDuration(0); 
				animator.start(); 
			} else {
				header.setPadding(0, translationY, 0, 0);
			}
		}
	}
	
	public final void setCurrentIndex(int index){
		currentIndex = index; 
	}

	/**
	 * 滚动自动偏移量
	 */
	@Override
	public final void onOffsetChanged(int offset) {
		if (header != null){
			header.setContainerHeight(offset); //头部滚动
		}
	}



	/**
	 * 列表滚动时移动头部
	 */
	@Override
	public final void onListScroll(AbsListView view, int firstVisibleItem,
			int index) {
		// Only scroll events whose index argument equals currentIndex move the header.
		if((stickyView != null) && (currentIndex == index) && (header != null)){
			ListView listView = (ListView)view; //获得list view
			
			int otherIndex = 1 - currentIndex;
			
			scrollDelta = -deltas[otherIndex];
			
			boolean deltaConsumed = false;
			// A value of 0 or more means the previous list left a shift to restore, e.g. a deltas
			// entry of -120 gives scrollDelta 120.
			if(scrollDelta >= 0){
				// If this list is already past its first item and the shift is at least maxOffset,
				// nothing is posted; in both branches the entry is reset to 1, so the restore
				// happens only once.
				if ((listView.getFirstVisiblePosition() > 0) && (scrollDelta >= maxOffset)){
					deltaConsumed = true;
					deltas[otherIndex] = 1;
				} else {
					// Otherwise, on a later pass of the message loop, the list is set to item 0
					// with its top at -scrollDelta, matching the header.
					listView.post(new ScrollToTopTask(this, listView));
					deltas[otherIndex] = 1;
					deltaConsumed = true;
				}
			}
			if(!deltaConsumed){
				// Once the list is past its first item, the header is pushed fully up.
				if(firstVisibleItem != 0) {
					translateHeader(-maxOffset);
				} else {
					View childAt = view.getChildAt(firstVisibleItem);
					if(childAt == null){
						translateHeader(0);
					} else {
						// Follows the first child's top while it is above the list edge, clamped;
						// with maxOffset 200, a top of -50 gives -50 and a top of -300 gives -200.
						int currentOffset = childAt.getTop() > 0 ? 0 : childAt.getTop(); 
						translateHeader(Math.max(currentOffset, -maxOffset)); 
					}
				}
			}
		}
	}

}
