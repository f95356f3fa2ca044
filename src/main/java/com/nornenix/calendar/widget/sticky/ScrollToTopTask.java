/*
 * Runnable that jumps a ListView to its first item, using the listener's scrollDelta as the
 * offset.
 */
package com.nornenix.calendar.widget.sticky;

import android.widget.ListView;

final class ScrollToTopTask implements Runnable {


	final StickyScrollListener listener;
	private final ListView listView;

	ScrollToTopTask(StickyScrollListener listener, ListView listView) {
		this.listener = listener;
		this.listView = listView;
	}

	@Override
	public final void run() {
		// scrollDelta is at least 0 when this is posted, e.g. a delta of 50 places item 0 with its
		// top at -50.
		listView.setSelectionFromTop(0, -listener.scrollDelta); //回到第一项，并按偏移量设置顶部位置
	}
}
