/*
 * Wraps every adapter in a SwipeMenuAdapter, which hands each row to bindRow to be closed and
 * given a current menu. dispatchTouchEvent runs a small state machine per gesture. On down it
 * records the touched row and closes any other open row, swallowing that gesture. On move it
 * decides between a vertical scroll and a horizontal swipe. During a swipe it cancels the list's
 * own handling and drives the row's offset directly. On release a fling's direction or the
 * distance past half the menu decides whether the row opens. openRow tracks the single open row.
 */
package com.nornenix.calendar.widget.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows slide left under a horizontal drag to show a menu of buttons built by the
 * menu creator. A tap on a button reaches the OnMenuItemClickListener with the row's adapter
 * position and the button's index. One row is open at a time; a touch anywhere else closes it.
 */
public class SwipeMenuListView extends ListView {

	/**
	 * Undecided: the gesture has not moved past touchSlop yet.
	 */
	private static final int STATE_NONE = 0;
	/**
	 * Horizontal drag: moves touchRow, and the list itself sees nothing more.
	 */
	private static final int STATE_SWIPE = 1;
	/**
	 * Vertical movement: the list handles it, and no swipe can start in this gesture.
	 */
	private static final int STATE_SCROLL = 2;
	/** The gesture only closed an open row and goes no further. */
	private static final int STATE_BLOCKED = 3;

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;
	private SwipeMenuAdapter menuAdapter;
	/**
	 * Starts at 0 while rows start at -1. Each setMenuCreator call bumps it, which makes every
	 * row's menu stale.
	 */
	private int menuVersion;

	private View touchView;
	private SwipeMenuLayout touchRow;
	/**
	 * The row left open by the last swipe. Cleared when that row closes or is rebound.
	 */
	private SwipeMenuLayout openRow;

	private int touchSlop;
	private int minFlingVelocity;
	private VelocityTracker velocityTracker;
	private float downX;
	private float downY;
	/**
	 * The touched row's offset at down, so dragging an open row continues from where it was. For
	 * example, open at 270 and dragged right 100 px gives 170.
	 */
	private int startOffset;
	private int touchState;

	public SwipeMenuListView(Context context) {
		super(context);
		init(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		touchState = STATE_NONE;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (menuAdapter != null) {
			// Unhooks the old wrapper so the previous adapter stops notifying it.
			menuAdapter.release();
		}
		menuAdapter = adapter == null ? null : new SwipeMenuAdapter(adapter, this);
		// Rows of the old adapter no longer count.
		openRow = null;
		touchRow = null;
		super.setAdapter(menuAdapter);
	}

	/** Sets what builds each row's menu; rows already shown get the new menu too. */
	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
		menuVersion++;
		if (menuAdapter != null) {
			// The list asks for its views again, and bindRow finds each row's version out of date.
			menuAdapter.notifyDataSetChanged();
		}
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.onMenuItemClickListener = listener;
	}

	/** The row view last touched or clicked, or null when the last touch hit no row. */
	public View getTouchView() {
		return touchView;
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		touchView = view;
		return super.performItemClick(view, position, id);
	}

	/** Called for each row the adapter hands out: closed, with the current creator's menu. */
	void bindRow(SwipeMenuLayout row) {
		// Rebuilds only on a version change, so recycled rows keep their buttons while scrolling.
		if (row.getMenuVersion() != menuVersion) {
			SwipeMenu menu = new SwipeMenu(getContext());
			if (menuCreator != null) {
				menuCreator.create(menu);
			}
			row.buildMenu(menu, menuVersion, this);
		}
		// Closed without animation, since the row may now show another item.
		row.closeNow();
		if (openRow == row) {
			// The open row has been rebound to another item.
			openRow = null;
		}
	}

	void onMenuItemTap(SwipeMenuLayout row, int index) {
		if (openRow == row) {
			openRow = null;
		}
		// A tap on a button closes its row before the listener runs.
		row.smoothClose();
		if (onMenuItemClickListener != null) {
			onMenuItemClickListener.onMenuItemClick(row.getPosition(), index);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			touchState = STATE_NONE;
			int position = pointToPosition((int) downX, (int) downY);
			// pointToPosition counts header rows too. Those are not SwipeMenuLayouts, so touchRow
			// is null there and no swipe can start.
			View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			touchView = child;
			touchRow = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
			// Fires when the touch lands on another row, or on the open row outside its visible
			// menu. Subtracting getLeft converts downX to row coordinates. A touch on the menu
			// itself falls through, so the button gets its click.
			if (openRow != null && openRow.isOpen()
					&& (openRow != touchRow || !openRow.isInMenu(downX - openRow.getLeft()))) {
				// A touch off the open menu only closes it
				openRow.smoothClose();
				openRow = null;
				touchState = STATE_BLOCKED;
				// super never sees this down, and the state stays blocked until up or cancel.
				return true;
			}
			startOffset = touchRow == null ? 0 : touchRow.getOffset();
			// Recycles a tracker left over from a gesture whose up or cancel never reached the end
			// of this method.
			if (velocityTracker != null) {
				velocityTracker.recycle();
			}
			velocityTracker = VelocityTracker.obtain();
			velocityTracker.addMovement(ev);
			return super.dispatchTouchEvent(ev);
		}
		if (touchState == STATE_BLOCKED) {
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				touchState = STATE_NONE;
			}
			return true;
		}
		if (velocityTracker != null) {
			velocityTracker.addMovement(ev);
		}
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			if (touchState == STATE_NONE) {
				// Vertical wins first. For example, with dx 20, dy 25 and slop 16, the gesture
				// scrolls.
				if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
					touchState = STATE_SCROLL;
				} else if (Math.abs(dx) > touchSlop && touchRow != null && touchRow.hasMenu()) {
					touchState = STATE_SWIPE;
					ViewParent parent = getParent();
					if (parent != null) {
						// Stops an enclosing view from taking over the horizontal drag.
						parent.requestDisallowInterceptTouchEvent(true);
					}
					// The list itself (press state, click, scroll) sees the gesture end here
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					// Only a copy is sent, marked as cancel. From here on the swipe's events do
					// not reach super.
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
			}
			if (touchState == STATE_SWIPE) {
				// Dragging left gives a negative dx: from 0, dx -120 gives offset 120. Dragging
				// right on a closed row gives a negative offset, which is clamped to 0.
				touchRow.setOffset(startOffset - (int) dx);
				return true;
			}
			// Undecided and scroll gestures fall through to super at the end.
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (touchState == STATE_SWIPE) {
				boolean open;
				float velocity = 0;
				if (action == MotionEvent.ACTION_UP && velocityTracker != null) {
					velocityTracker.computeCurrentVelocity(1000);
					// In pixels per second; a negative value means a fling to the left, which
					// opens the row.
					velocity = velocityTracker.getXVelocity();
				}
				if (Math.abs(velocity) > minFlingVelocity) {
					open = velocity < 0;
				} else {
					// Integer half of the width. For example, with a 270 px menu, offset 150 is
					// more than 135 and opens the row.
					open = touchRow.getOffset() > touchRow.getMenuWidth() / 2;
				}
				if (open) {
					touchRow.smoothOpen();
					openRow = touchRow;
				} else {
					touchRow.smoothClose();
					if (openRow == touchRow) {
						openRow = null;
					}
				}
				touchState = STATE_NONE;
				releaseVelocityTracker();
				// super already had its cancel when the swipe began, so it is not given this
				// event.
				return true;
			}
			// Non-swipe gestures reset here and still reach the list through super.
			touchState = STATE_NONE;
			releaseVelocityTracker();
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void releaseVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}
}
