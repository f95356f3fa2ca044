// Stand-in for the SlidingMenu library view (com.slidingmenu.lib.SlidingMenu), which has no jar
// on Maven Central. Own code, written from the app's calls: a left menu behind the activity's
// content; the content slides right to show it.
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	/** Menu on the left of the content (the only mode this stand-in draws). */
	public static final int LEFT = 0;
	/** Slide the activity's content view only; the title/decor stays in place. */
	public static final int SLIDING_CONTENT = 1;
	/** A drag opens the menu only when it starts at the left edge of the content. */
	public static final int TOUCHMODE_MARGIN = 0;

	private static final int ANIM_DURATION = 250;
	private static final int MARGIN_DP = 48;

	private final FrameLayout behind;
	private final FrameLayout above;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindWidth;
	private float fadeDegree = 0f;
	private boolean menuShowing = false;

	private final int touchSlop;
	private final int margin;
	private float downX;
	private float downY;
	private boolean dragging;
	private boolean tracking;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		margin = (int) (MARGIN_DP * context.getResources().getDisplayMetrics().density);
		behindWidth = context.getResources().getDisplayMetrics().widthPixels;
		behind = new FrameLayout(context);
		behind.setVisibility(View.INVISIBLE);
		addView(behind, new FrameLayout.LayoutParams(behindWidth,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT));
		above = new FrameLayout(context);
		addView(above, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
		ViewGroup.LayoutParams lp = behind.getLayoutParams();
		lp.width = width;
		behind.setLayoutParams(lp);
		if (menuShowing) {
			above.setTranslationX(width);
		}
	}

	/** How far the menu is dimmed (0..1) while it is not fully open. */
	public void setFadeDegree(float degree) {
		fadeDegree = Math.max(0f, Math.min(1f, degree));
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Moves the activity's content views into this view and puts this view in their place.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		if (getParent() != null) {
			throw new IllegalStateException("SlidingMenu is already attached");
		}
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			above.addView(child);
		}
		content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Inflates the layout as the menu, replacing any earlier one. */
	public void setMenu(int layoutRes) {
		behind.removeAllViews();
		View menu = LayoutInflater.from(getContext()).inflate(layoutRes, behind, false);
		behind.addView(menu);
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		menuShowing = true;
		behind.setVisibility(View.VISIBLE);
		slideTo(behindWidth);
	}

	public void showContent() {
		menuShowing = false;
		slideTo(0);
	}

	private void slideTo(final int x) {
		above.animate().cancel();
		behind.animate().cancel();
		behind.setAlpha(x == 0 ? 1f : 1f - fadeDegree);
		behind.animate().alpha(x == 0 ? 1f - fadeDegree : 1f).setDuration(ANIM_DURATION).start();
		above.animate().translationX(x).setDuration(ANIM_DURATION).withEndAction(new Runnable() {
			@Override
			public void run() {
				if (!menuShowing) {
					behind.setVisibility(View.INVISIBLE);
				}
			}
		}).start();
	}

	/**
	 * Takes over a drag to the right that starts at the left edge (menu closed), and a tap or a
	 * drag to the left on the uncovered content (menu open).
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			if (menuShowing) {
				tracking = downX >= above.getTranslationX();
				return tracking;
			}
			tracking = mode == LEFT && touchModeAbove == TOUCHMODE_MARGIN && downX <= margin;
			return false;
		case MotionEvent.ACTION_MOVE:
			if (tracking && !menuShowing) {
				float dx = ev.getX() - downX;
				if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
					dragging = true;
					return true;
				}
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!tracking) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (Math.abs(dx) > touchSlop) {
				dragging = true;
			}
			return true;
		case MotionEvent.ACTION_UP:
			tracking = false;
			float moved = ev.getX() - downX;
			if (menuShowing) {
				if (!dragging || moved < 0) {
					showContent();
				}
			} else if (dragging && moved > 0) {
				showMenu();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			return true;
		default:
			return true;
		}
	}
}
