/*
 * Stacks its children vertically as pages of equal height and scrolls between scroll offsets 0,
 * pageHeight and 2 * pageHeight, starting on the middle page after an exact measure.
 * onInterceptTouchEvent takes over a gesture only once it moves more than 20px vertically, so
 * shorter taps still reach the children. onTouchEvent makes the content follow the finger within
 * the two outer pages, then snaps to a page on release and tells the listener 1 or 2. Touches are
 * ignored while linearView.changing is true, and onTouchEvent reads linearView, so setLinearView
 * is needed before touches arrive.
 */
package com.nornenix.calendar.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class CalendarViewGroup extends ViewGroup {

	private Context context;
	private int downX = 0;
	private int interceptDownY = 0;
	/**
	 * Scroll position saved at the last release; drags are measured from it.
	 */
	private int scrollOffset = 0;// 滚动的高度
	private EdgeListener pageListener;
	/**
	 * 第一页的高度=第二页的高度
	 */
	private int pageHeight = 0;
	private int touchDownY = 0;
	private Scroller scroller;

	private CalendarLinear linearView;

	public CalendarViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	public final void showSecondPage() {
		this.scrollTo(0, pageHeight);
	}

	public CalendarViewGroup(Context context, EdgeListener pageListener) {
		super(context);
		setWillNotDraw(false);
		this.context = context;
		this.pageListener = pageListener;
		scroller = new Scroller(context);
	}

	public final void setLinearView(CalendarLinear linearView) {
		this.linearView = linearView;
	}

	public final void setPageListener(EdgeListener listener) {
		this.pageListener = listener;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int moveX = (int) ev.getX();
		int moveY = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) ev.getX();
			// Both press positions are recorded here because a child may consume the down event,
			// and onTouchEvent measures drags from touchDownY.
			this.interceptDownY = this.touchDownY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			if (Math.abs(this.interceptDownY - moveY) > 20) {
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(this.interceptDownY - moveY) > 20) {
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		int childTop = 0;
		int childBottom = 0;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// Gone children take no space, and the rest are stacked top to bottom.
			if (child.getVisibility() != View.GONE) {
				int height = child.getMeasuredHeight();
				childTop = childBottom;
				child.layout(0, childTop, child.getMeasuredWidth(), childTop
						+ height);
				childBottom += height;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		// Pages are sized only under exact specs, each to this view's full size, and the view then
		// jumps to the middle page.
		if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
			}
			scrollOffset = height * 1;
			pageHeight = height;
			this.scrollTo(0, pageHeight);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!linearView.changing) {

			int moveY = 0;
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// Positive when the finger moves up, which scrolls toward the third page.
				moveY = (int) (this.touchDownY - ev.getY());
				if (Math.abs(moveY) > 20) {
					// Clamps the drag to the range 0 through 2 * pageHeight.
					int scrollY = scrollOffset + moveY;
					if (moveY < 0) {
						if (scrollY < 0) {
							scrollY = 0;
						}
					} else if (moveY > 0 && scrollY > (pageHeight * 2)) {
						scrollY = pageHeight * 2;
					}
					this.scrollTo(0, scrollY);
				} else {
					return false;
				}
				break;
			case MotionEvent.ACTION_UP:
				moveY = (int) (this.touchDownY - ev.getY());
				if (Math.abs(moveY) > 20) {
					// Snaps to a page; with pageHeight 500, offset 500 and a 200px downward drag,
					// moveY is -200, the offset becomes 300, and that is below 500, so it snaps to
					// 0.
					scrollOffset = scrollOffset + moveY;
					if (moveY < 0) {
						if (scrollOffset < pageHeight) {
							scrollOffset = 0;
						} else if (scrollOffset < (pageHeight * 2)) {
							scrollOffset = pageHeight;
						} else if (scrollOffset >= (pageHeight * 2)) {
							scrollOffset = pageHeight * 2;
						}
					} else {
						if (scrollOffset < pageHeight) {
							scrollOffset = pageHeight;
						} else {
							scrollOffset = pageHeight * 2;
						}
					}
					this.scrollTo(0, scrollOffset);
					if (pageListener != null) {
						// 1 means the finger moved down, 2 means it moved up.
						pageListener.onMonthScrolled(moveY < 0 ? 1 : 2);
					}
				} else {
					return false;
				}
				break;
			}
			return true;
		}
		return false;
	}
}
