/*
 * Touch input moves the items through scrollBy, which keeps a pixel offset and turns whole item
 * heights of it into changes of currentItem. Each change reaches the listeners through changeItem.
 * Flings and snaps run on a Scroller that is stepped once per animation frame by the single
 * scrollStep runnable. A fling ends in a snap, and the end of a snap calls finishScrolling. The
 * flags scrolling, snapping and touching are shared by these paths: a new touch stops the frame
 * chain, and setCurrentItem or prepare cancel it outright without reporting a finish.
 */
package com.nornenix.calendar.widget.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items. The current item sits in the middle band; a drag or a fling turns
 * the wheel, which then snaps to the nearest item. Listeners hear every change of the current
 * item (onChanged) and the end of each scroll (onFinished / onScrollingFinished).
 */
public class WheelView extends View {

	/** Items shown when the height is not fixed by the layout. */
	private static final int VISIBLE_ITEMS = 5;
	/**
	 * Length of the snap scroll in milliseconds.
	 */
	private static final int SNAP_DURATION = 200;
	/**
	 * Bounds for the fling's y that velocity alone will not reach. The ends of a non-cyclic wheel
	 * are enforced in scrollBy instead.
	 */
	private static final int FLING_RANGE = Integer.MAX_VALUE / 2;

	private static final int SELECTED_COLOR = 0xFF333333;
	private static final int ITEM_COLOR = 0xFF999999;
	private static final int LINE_COLOR = 0xFFDDDDDD;

	/** Item text size in sp; read when measuring and drawing. */
	public int textSize = 18;

	private WheelAdapter adapter;
	/**
	 * May lie outside the adapter's range after setAdapter gives fewer items; shownItem brings it
	 * into range for drawing and scrolling.
	 */
	private int currentItem = 0;
	private boolean cyclic = false;
	private String label;
	private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private final int minFlingVelocity;
	private final int maxFlingVelocity;

	/** Pixels the items are moved down from their rest position; kept within half an item. */
	private int scrollingOffset = 0;
	/**
	 * Last Scroller y already applied. Every fling or snap starts the Scroller at 0, so the
	 * difference from this value is the pixel step of the current frame.
	 */
	private int lastScrollerY;
	/**
	 * Where the touch went down, used for the touch-slop test.
	 */
	private float downY;
	/**
	 * The touch y already applied to the wheel.
	 */
	private float lastY;
	private boolean touching = false;
	private boolean dragging = false;
	/** A drag, fling or snap is under way; its end is reported to the listeners. */
	private boolean scrolling = false;
	/**
	 * True while the Scroller runs a snap. When it ends, scrolling is finished instead of snapping
	 * again.
	 */
	private boolean snapping = false;

	/**
	 * One shared instance, so removeCallbacks can cancel a frame step that is already posted.
	 */
	private final Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			stepScroller();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The interpolator shapes the snap made with startScroll.
		scroller = new Scroller(context, new DecelerateInterpolator());
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		itemPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(LINE_COLOR);
		// The divider lines are at least 1 px wide, and density px on denser screens.
		linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Only an empty adapter resets the offset; the current item is kept. Layout is requested
		// because the measured width depends on the longest item.
		if (itemCount() == 0) {
			scrollingOffset = 0;
		}
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Selects an item without animation. An index outside the items wraps round on a cyclic
	 * wheel and is clamped to the first or last item otherwise.
	 */
	public void setCurrentItem(int index) {
		int count = itemCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			// For 12 items, a cyclic wheel turns -1 into 11, and a non-cyclic wheel turns 15 into
			// 11.
			index = cyclic ? wrap(index, count) : Math.max(0, Math.min(count - 1, index));
		}
		// Stopping first keeps a pending fling frame from moving off the item being set. Because
		// scrolling is cleared, listeners get no finish callback for the cancelled scroll.
		stopScrolling();
		scrollingOffset = 0;
		// onChanged is called only for a real change of item.
		if (index != currentItem) {
			changeItem(index);
		}
		invalidate();
	}

	/** Text drawn beside the middle item, e.g. the unit of the values. */
	public void setLabel(String label) {
		this.label = label;
		// The label adds to the measured width, so layout is requested.
		requestLayout();
		invalidate();
	}

	/** Makes the wheel cyclic: after the last item comes the first again. */
	public void setCyclic() {
		// Nothing here sets cyclic back to false.
		cyclic = true;
		invalidate();
	}

	/** Readies the wheel for a new selection: stops any scrolling and centres the current item. */
	public void prepare() {
		stopScrolling();
		scrollingOffset = 0;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		// Duplicates are allowed, and a listener added twice is called twice.
		listeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		listeners.remove(listener);
	}

	/** Same as addChangingListener. */
	public void addChangedListener(OnWheelChangedListener listener) {
		addChangingListener(listener);
	}

	private int itemCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private static int wrap(int index, int count) {
		// For count 12, -1 % 12 is -1, which becomes 11; 25 gives 1.
		int result = index % count;
		return result < 0 ? result + count : result;
	}

	/** The item drawn in the middle band (the current item, brought into range). */
	private int shownItem() {
		int count = itemCount();
		if (count == 0) {
			return 0;
		}
		if (currentItem >= 0 && currentItem < count) {
			return currentItem;
		}
		return cyclic ? wrap(currentItem, count) : Math.max(0, Math.min(count - 1, currentItem));
	}

	private float textSizePx() {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
				getResources().getDisplayMetrics());
	}

	private int itemHeight() {
		// The item height is 2.2 times the text size in pixels, and at least 1 so divisions by it
		// never divide by zero. For 36 px text this gives (int) 79.2 = 79.
		return Math.max(1, (int) (textSizePx() * 2.2f));
	}

	/**
	 * Every item is measured on each call, with itemPaint's current text size, so that size must
	 * be set before this is called.
	 */
	private float maxItemWidth() {
		float width = 0;
		int count = itemCount();
		for (int i = 0; i < count; i++) {
			String item = adapter.getItem(i);
			if (item != null) {
				width = Math.max(width, itemPaint.measureText(item));
			}
		}
		return width;
	}

	private float labelWidth() {
		return (label == null || label.length() == 0) ? 0 : itemPaint.measureText(label);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The text size is set before measuring, since measureText uses it.
		itemPaint.setTextSize(textSizePx());
		int gap = (int) textSizePx() / 2;
		float labelWidth = labelWidth();
		// Width = longest item + (label + gap when there is a label) + a gap on each side +
		// padding, where gap is half the text size. For example, 40 + (20 + 18) + 36 + padding
		// gives 114 + padding.
		int width = (int) Math.ceil(maxItemWidth() + (labelWidth > 0 ? labelWidth + gap : 0)) + 2 * gap
				+ getPaddingLeft() + getPaddingRight();
		int height = itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		width = Math.max(width, getSuggestedMinimumWidth());
		height = Math.max(height, getSuggestedMinimumHeight());
		// resolveSize keeps the size within an AT_MOST limit and takes an EXACTLY size as given.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float textPx = textSizePx();
		itemPaint.setTextSize(textPx);
		int h = itemHeight();
		int left = getPaddingLeft();
		int right = getWidth() - getPaddingRight();
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

		// Two lines, one item height apart, bound the middle band around the vertical centre.
		canvas.drawLine(left, centerY - h / 2f, right, centerY - h / 2f, linePaint);
		canvas.drawLine(left, centerY + h / 2f, right, centerY + h / 2f, linePaint);

		int count = itemCount();
		if (count == 0) {
			return;
		}
		float gap = textPx / 2;
		float labelWidth = labelWidth();
		float itemWidth = maxItemWidth();
		// The item column is centred in the width left after reserving label + gap, so the label
		// drawn to its right still fits.
		float centerX = (left + right - (labelWidth > 0 ? labelWidth + gap : 0)) / 2f;
		Paint.FontMetrics metrics = itemPaint.getFontMetrics();
		// ascent is negative and descent positive, so this shift puts the middle of the glyphs on
		// y.
		float baselineShift = -(metrics.ascent + metrics.descent) / 2;

		int shown = shownItem();
		// Enough rows to cover half the view plus two spare, so rows partly moved in by the offset
		// are drawn. For a height of 395 and h 79: 395 / 79 = 5, / 2 = 2, + 2 = 4, so rows -4..4
		// are drawn.
		int half = getHeight() / h / 2 + 2;
		for (int i = -half; i <= half; i++) {
			int index = shown + i;
			if (cyclic) {
				index = wrap(index, count);
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			float y = centerY + i * h + scrollingOffset;
			float distance = Math.abs(y - centerY) / h;
			// distance is measured in item heights. Under half an item counts as selected.
			// setColor also sets alpha, so the fade must come after it: the fade is 1 - 0.3 per
			// item, never below 0.2. At distance 2 this gives (int) (255 * 0.4) = 102.
			itemPaint.setColor(distance < 0.5f ? SELECTED_COLOR : ITEM_COLOR);
			itemPaint.setAlpha((int) (255 * Math.max(0.2f, 1f - distance * 0.3f)));
			canvas.drawText(text, centerX, y + baselineShift, itemPaint);
		}

		if (labelWidth > 0) {
			itemPaint.setColor(SELECTED_COLOR);
			itemPaint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(label, centerX + itemWidth / 2 + gap, centerY + baselineShift, itemPaint);
			// The alignment is restored to CENTER, which the item loop relies on in the next draw.
			itemPaint.setTextAlign(Paint.Align.CENTER);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemCount() == 0) {
			// Returning false while disabled or empty lets the touch go to other views.
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A touch catches a running fling or snap where it is
			scroller.forceFinished(true);
			snapping = false;
			touching = true;
			dragging = false;
			downY = event.getY();
			lastY = downY;
			// Stops scrolling parents from taking the vertical drag away from the wheel.
			ViewParent parent = getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			return true;

		case MotionEvent.ACTION_MOVE:
			float y = event.getY();
			// A drag starts only after moving more than touchSlop. lastY is reset to that point so
			// the slop distance is not applied as a jump.
			if (!dragging && Math.abs(y - downY) > touchSlop) {
				dragging = true;
				scrolling = true;
				lastY = y;
			}
			if (dragging) {
				// Only whole pixels are applied, and lastY advances by exactly those, so fractions
				// of a pixel add up instead of being lost.
				int dy = (int) (y - lastY);
				if (dy != 0) {
					scrollBy(dy);
					lastY += dy;
				}
			}
			return true;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			int velocity = 0;
			// Velocity is read only on UP, in pixels per second capped at maxFlingVelocity; CANCEL
			// never flings.
			if (event.getActionMasked() == MotionEvent.ACTION_UP) {
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				velocity = (int) velocityTracker.getYVelocity();
			}
			velocityTracker.recycle();
			velocityTracker = null;
			// A fast drag flings. Otherwise the wheel snaps when it was dragged, when this touch
			// caught a fling or snap, or when an offset is left over. A plain tap on a resting
			// wheel does nothing.
			if (dragging && Math.abs(velocity) > minFlingVelocity) {
				dragging = false;
				fling(velocity);
			} else if (dragging || scrolling || scrollingOffset != 0) {
				dragging = false;
				// Setting this makes the snap end report a finish even when the touch only caught
				// a running fling.
				scrolling = true;
				snap();
			}
			return true;
		}
		return true;
	}

	/**
	 * Moves the items by dy pixels (down when positive). The current item becomes the one nearest
	 * the middle; a wheel that is not cyclic stops at its first and last items.
	 */
	private void scrollBy(int dy) {
		int count = itemCount();
		if (count == 0) {
			return;
		}
		int h = itemHeight();
		int shown = shownItem();
		scrollingOffset += dy;
		// Rounds offset / h to the nearest whole number, with halves going away from zero. For h
		// 80: an offset of 50 gives (50 + 40) / 80 = 1 step, so the item moves to shown - 1 and
		// the offset becomes -30. An offset of 30 gives 0 steps. An offset of -50 gives -1 step,
		// so the item moves to shown + 1 and the offset becomes 30.
		int steps = (scrollingOffset + (scrollingOffset > 0 ? h / 2 : -h / 2)) / h;
		int item = shown - steps;
		if (cyclic) {
			item = wrap(item, count);
		} else if (item < 0) {
			steps = shown;
			item = 0;
		} else if (item >= count) {
			steps = shown - (count - 1);
			item = count - 1;
		}
		// This keeps the offset within about half an item of the rest position.
		scrollingOffset -= steps * h;
		// At the first or last item, an offset pulling beyond it is dropped and any fling is
		// stopped, so the ends cannot be dragged past.
		if (!cyclic && ((item == 0 && scrollingOffset > 0) || (item == count - 1 && scrollingOffset < 0))) {
			scrollingOffset = 0;
			scroller.forceFinished(true);
		}
		// One call moving several items reports only the item it ends on.
		if (item != currentItem) {
			changeItem(item);
		}
		invalidate();
	}

	private void fling(int velocity) {
		scrolling = true;
		snapping = false;
		lastScrollerY = 0;
		// The fling starts at y 0, matching lastScrollerY.
		scroller.fling(0, 0, 0, velocity, 0, 0, -FLING_RANGE, FLING_RANGE);
		// Removing first keeps at most one frame step pending.
		removeCallbacks(scrollStep);
		postOnAnimation(scrollStep);
	}

	/** Moves the current item back into the middle band, then reports the end of scrolling. */
	private void snap() {
		if (scrollingOffset == 0) {
			finishScrolling();
			return;
		}
		snapping = true;
		lastScrollerY = 0;
		// Scrolling by -scrollingOffset brings the offset to 0; an offset of 30 scrolls -30 px
		// over SNAP_DURATION.
		scroller.startScroll(0, 0, 0, -scrollingOffset, SNAP_DURATION);
		removeCallbacks(scrollStep);
		postOnAnimation(scrollStep);
	}

	private void stepScroller() {
		// A DOWN does not remove the posted step, so this check ends the frame chain once a touch
		// has taken over or scrolling was stopped.
		if (!scrolling || touching) {
			return;
		}
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			int dy = y - lastScrollerY;
			lastScrollerY = y;
			if (dy != 0) {
				scrollBy(dy);
			}
			if (!scroller.isFinished()) {
				postOnAnimation(scrollStep);
				return;
			}
		}
		// When a fling ends, a snap follows. When the snap ends, the item is set to rest exactly
		// in the band and the finish is reported.
		if (snapping) {
			scrollingOffset = 0;
			invalidate();
			finishScrolling();
		} else {
			snap();
		}
	}

	private void stopScrolling() {
		removeCallbacks(scrollStep);
		scroller.forceFinished(true);
		scrolling = false;
		snapping = false;
	}

	private void finishScrolling() {
		snapping = false;
		// Checking scrolling means each scroll reports its end once; every listener gets both
		// finish callbacks.
		if (!scrolling) {
			return;
		}
		scrolling = false;
		// Iterating over a copy lets listeners add or remove listeners inside the callback.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(listeners)) {
			listener.onFinished();
			listener.onScrollingFinished();
		}
	}

	private void changeItem(int item) {
		// currentItem is set before notifying, so getCurrentItem inside onChanged already returns
		// the new item.
		currentItem = item;
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(listeners)) {
			listener.onChanged(item);
		}
	}
}
