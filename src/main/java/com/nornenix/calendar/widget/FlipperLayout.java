/*
 * Stacks its children at the top-left and slides the second child horizontally to reveal the
 * first, like a side drawer. A gesture only counts when it starts inside an edge strip 60 dp wide:
 * on the left while closed, or on the right while open. dispatchTouchEvent records that hit,
 * onInterceptTouchEvent decides whether to take the gesture from the children, and onTouchEvent
 * drags the child with the finger and, on release, starts a Scroller animation to the open or
 * closed position. computeScroll applies each animation step, and a new press is ignored while an
 * animation is still running.
 */
package com.nornenix.calendar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.nornenix.calendar.common.LogUtil;

public class FlipperLayout extends ViewGroup {

	private VelocityTracker velocityTracker;

	private Scroller scroller; // 其实这个控件的实现靠它

	private final String tag = "FlipperLayout";
	/**
	 * Page indices and flags share values: 0 is closed with the child unscrolled, and 1 is open
	 * with the child scrolled so that only an edge strip of it stays on screen.
	 */
	public final int leftEdgeState = 0; // 左边界状态
	public final int rightEdgeState = 1;// 右边界状态
	public final int leftPageIndex = 0; // 左边索引，用于打开和关闭
	public final int rightPageIndex = 1;// 右边索引
	public final int leftPageFlag = 0;//
	public final int rightPageFlag = 1;//

	/**
	 * Set when the press lands on the right strip while open, and cleared by any move seen while
	 * intercepting; if it is still set on release, the child animates back to closed, so a plain
	 * tap on the exposed strip closes the layout.
	 */
	private boolean needsReset;// 是否需要重新定位scroller
	// 下面几个float属性用于判定是否产生移动，用于处理单击事件
	private float touchDownX = 0;
	private float touchDownY = 0;

	float lastTouchX = 0;

	private int edgeSize; // 边界宽度
	private int maxVerticalDrift;

	private int currentPage = 0; // 当前页面索引，默认为左边页面 0
	/**
	 * 1 while the scroller is still animating, in which case a new press is refused.
	 */
	private int scrollState = 0; // 标志位，判断当前是否滑动完毕

	/**
	 * 1 when the current press started inside the active edge strip; only then does a release
	 * start an open or close animation.
	 */
	private int touchedEdge = 0;

	/**
	 * Horizontal speed in pixels per second, taken on each move handled by onTouchEvent and read
	 * on release.
	 */
	private int velocityX = 0;

	/**
	 * 回收velocityTracker
	 */
	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	private void trackVelocity(MotionEvent event) {// 跟踪速度
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// While the animation runs, each frame moves the second child to the scroller's current
		// offset and requests another redraw, which keeps the animation going until it finishes.
		if (scroller.computeScrollOffset()) {
			getChildAt(1).scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = false;
		trackVelocity(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchX = ev.getX();
			// 判定当前如果不是scroller.isFinished那么不做任何操作，直接返回
			scrollState = scroller.isFinished() ? 0 : 1;
			// Returning false for the press during a running animation refuses the whole gesture,
			// so its later events are not delivered to this layout.
			if (scrollState == 1)
				return result;

			// Example at density 2: the strip is 120 px, so on a 720 px wide view a closed layout
			// accepts presses at x ≤ 120 and an open one at x ≥ 600.
			int leftX = (int) ev.getX();
			int width = getWidth();
			// 判定当前是否是在边界处，因为进行移动的必要条件是必须点在边界上
			if ((leftX <= edgeSize && currentPage == leftPageIndex && scrollState == 0)
					|| (leftX >= (width - edgeSize)
							&& currentPage == rightPageIndex && scrollState == 0)) {
				// 此时点中了边界
				if (currentPage == rightPageIndex)
					// 当前处于右边状态时，需要重新定位scroller
					needsReset = true;
				// 记录当前点中的边界索引
				touchedEdge = 1;
			} else {
				needsReset = false;
				// 否则没有点中边界
				touchedEdge = 0;
			}

			break;
		case MotionEvent.ACTION_MOVE:
			// 从速度检测器中取出当前的对象
			velocityTracker.computeCurrentVelocity(1000,
					ViewConfiguration.getMaximumFlingVelocity());
			// 如果点中的是边界索引
			if (touchedEdge == 1) {
				// 触摸点靠近右侧边界时直接消费，不再分发
				leftX = (int) ev.getX();
				// Moves inside the right strip are consumed here and never reach the children or
				// onTouchEvent.
				if (getWidth() - leftX < edgeSize)
					return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:

			break;
		case MotionEvent.ACTION_UP:

			recycleVelocityTracker();
			// 这里重新刷新scroller返回到起始点，防止scroller定位丢失
			if (needsReset) {
				needsReset = false;
				currentPage = leftPageIndex;
				scroller.startScroll(getChildAt(1).getScrollX(), 0,
						-getChildAt(1).getScrollX(), 0, 800);
				invalidate();
			}
			break;
		}

		result = super.dispatchTouchEvent(ev);

		return result;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;

		trackVelocity(ev);

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:

			touchDownX = ev.getX();
			touchDownY = ev.getY();

			scrollState = scroller.isFinished() ? 0 : 1;
			if (scrollState == 1)
				return false;
			break;

		case MotionEvent.ACTION_CANCEL:

			break;

		case MotionEvent.ACTION_UP:

			recycleVelocityTracker();

			// An open layout whose edge was pressed takes the release from the children, so the
			// tap on the exposed strip is not delivered to the child beneath it.
			if (touchedEdge == 1 && currentPage == rightPageIndex)
				return true;
			break;

		case MotionEvent.ACTION_MOVE:

			// Any movement makes the press a drag, which cancels the tap-to-close handled on
			// release in dispatchTouchEvent.
			needsReset = false;

			// 从速度检测器中取出当前的对象
			velocityTracker.computeCurrentVelocity(1000,
					ViewConfiguration.getMaximumFlingVelocity());

			// 如果点中的是边界且有水平速度
			if (touchedEdge == 1 && Math.abs(velocityTracker.getXVelocity()) > 0) {
				// 按下点纵坐标小于maxVerticalDrift或水平移动超过边界宽度时，进行拦截
				// 这样做是因为当点中边界并且有很细微的触摸动作时，进行了分发，这样就看见了它下面的控件
				// 这是不想见到的情况，所以释放事件但进行拦截
				result = (touchDownY < this.maxVerticalDrift)
						|| (Math.abs(touchDownX - ev.getX()) > this.edgeSize);
				// Intercepting here sends the rest of the drag to onTouchEvent instead of to the
				// children.
				return result;
			}
			break;
		}

		result = super.onInterceptTouchEvent(ev);

		return result;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Every child is placed at the top-left at its measured size, so the second child covers
		// the first until it is scrolled aside.
		int count = getChildCount();

		// 遍历子元素进行定位
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int height = child.getMeasuredHeight();
			child.layout(0, 0, child.getMeasuredWidth(), height);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// 取父布局给定的宽高
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);

		// 测量子元素
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// Children receive the same specs as this layout, so each can fill it.
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public FlipperLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		// The edge strip is 60 dp converted to pixels and truncated; at density 1.5 that gives 90
		// px.
		edgeSize = (int) (60 * context.getResources().getDisplayMetrics().density);
	}

	public FlipperLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		edgeSize = (int) (60 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		boolean result = false;
		trackVelocity(ev);
		LogUtil.debug(tag, " :: onTouchEvent :: ev.getAction()= " + ev.getAction());
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scrollState = scroller.isFinished() ? 0 : 1;
			if (scrollState == 1)
				return result;

			break;

		case MotionEvent.ACTION_SCROLL:

			break;
		case MotionEvent.ACTION_CANCEL:

			break;

		case MotionEvent.ACTION_UP:
			// 如果点中的是边界
			if (touchedEdge == 1) {
				LogUtil.debug(tag, " :: onTouchEvent :: mVelocityValue= "
						+ velocityX + " :: event.rawX= " + lastTouchX
						+ " :: event.getX()= " + ev.getX() + " :: getWidth()= "
						+ getWidth());

				// A rightward fling faster than 1000 px/s opens the layout: the distance -(width -
				// |scrollX| - edgeSize) ends at scrollX = -(width - edgeSize). For example, width
				// 720, edge 120 and scrollX -200 give dx -400 and a final scrollX of -600, which
				// leaves a 120 px strip of the child at the right edge.
				if (velocityX > 1000) {
					currentPage = rightPageFlag;
					scroller.startScroll(getChildAt(1).getScrollX(), 0,
							-(getWidth() - Math.abs(getChildAt(1).getScrollX()) - edgeSize),
							0, 250);
					invalidate();
				} else if (velocityX < -1000
						|| (lastTouchX - ev.getX() > 250.0f)) {
					currentPage = leftPageFlag;
					scroller.startScroll(getChildAt(1).getScrollX(), 0,
							-getChildAt(1).getScrollX(), 0, 250);
					invalidate();
				} else {
					currentPage = rightPageFlag;
					scroller.startScroll(getChildAt(1).getScrollX(), 0,
							-(getWidth() - Math.abs(getChildAt(1).getScrollX()) - edgeSize),
							0, 800);
					invalidate();
				}
			}

			break;

		case MotionEvent.ACTION_MOVE:
			// 从速度检测器中取出当前的对象
			velocityTracker.computeCurrentVelocity(1000,
					ViewConfiguration.getMaximumFlingVelocity());
			velocityX = (int) velocityTracker.getXVelocity();
			// Scrolling the child to minus the finger's x makes its left edge follow the finger:
			// at x = 300 the child is shifted 300 px to the right.
			getChildAt(1).scrollTo(-(int) ev.getX(), 0);

			break;
		}

		result = super.onTouchEvent(ev);

		return result;
	}

}
