/*
 * Each item's place on the arc is computed at expand time, from the window locations of the button
 * and the container. For that reason bindContainer must have been called before expand, or
 * expanding only turns the button. collapse animates the items back and hides the container from
 * the last item's end action. collapseNow, used for item taps, hides everything at once. The
 * expanded flag is shared by both paths and decides what toggleMenu does next.
 */
package com.nornenix.calendar.widget.path;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A round toggle button whose items fan out in an arc above it. The items live in the bound
 * container (a full-screen overlay): expanding shows the container and moves the items out from
 * the button's centre to their places on the arc; collapsing moves them back and hides it.
 * Tapping an item collapses the menu and then runs the item's listener.
 */
public class ArcMenu extends FrameLayout {

	private static final int BUTTON_SIZE_DP = 48;
	private static final int RADIUS_DP = 100;
	private static final int DURATION = 250;
	/**
	 * Screen y grows downward, so angles from 180 to 360 put sin below 0 and every item above the
	 * button: 180 is left, 270 straight up and 360 right.
	 */
	private static final float FROM_DEGREES = 180f;
	private static final float TO_DEGREES = 360f;

	private final ToggleView toggleButton;
	private final List<View> items = new ArrayList<View>();
	private RelativeLayout container;
	private boolean expanded = false;

	public ArcMenu(Context context) {
		this(context, null);
	}

	public ArcMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ArcMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		toggleButton = new ToggleView(context);
		toggleButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleMenu();
			}
		});
		// The button is a fixed size, centred in this layout.
		addView(toggleButton, new FrameLayout.LayoutParams(dp(BUTTON_SIZE_DP), dp(BUTTON_SIZE_DP), Gravity.CENTER));
	}

	/** Adds an item to the arc; a tap on it collapses the menu, then calls listener. */
	public void addItem(View item, final OnClickListener listener) {
		items.add(item);
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				collapseNow();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		// Items added before bindContainer are moved into the container when it is bound.
		if (container != null) {
			addToContainer(item);
		}
	}

	/** Sets the overlay that holds the items while the menu is open; it starts hidden. */
	public void bindContainer(RelativeLayout container) {
		// A view can have only one parent, so each item is taken out of its current one before
		// being added to the new container.
		for (View item : items) {
			if (item.getParent() instanceof ViewGroup) {
				((ViewGroup) item.getParent()).removeView(item);
			}
		}
		this.container = container;
		for (View item : items) {
			addToContainer(item);
		}
		// Binding always leaves the menu closed, with the button unrotated.
		container.setVisibility(View.GONE);
		expanded = false;
		toggleButton.setRotation(0);
	}

	/** Opens the menu when it is closed, and closes it when it is open. */
	public void toggleMenu() {
		if (expanded) {
			collapse();
		} else {
			expand();
		}
	}

	private void addToContainer(View item) {
		// INVISIBLE keeps the item in the container's layout but hidden until expand shows it.
		item.setVisibility(View.INVISIBLE);
		container.addView(item, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private void expand() {
		expanded = true;
		// Turning the button 45 degrees makes its "+" an "x".
		toggleButton.animate().rotation(45f).setDuration(DURATION).start();
		if (container == null) {
			return;
		}
		container.setVisibility(View.VISIBLE);
		int[] buttonLocation = new int[2];
		int[] containerLocation = new int[2];
		toggleButton.getLocationInWindow(buttonLocation);
		container.getLocationInWindow(containerLocation);
		// The button's centre in the container's coordinates
		float centerX = buttonLocation[0] - containerLocation[0] + toggleButton.getWidth() / 2f;
		float centerY = buttonLocation[1] - containerLocation[1] + toggleButton.getHeight() / 2f;
		int radius = dp(RADIUS_DP);
		int count = items.size();
		for (int i = 0; i < count; i++) {
			View item = items.get(i);
			// Each item is measured at its natural size so its centre can be placed on the arc
			// point.
			item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// Items are spread evenly over the arc, each in the middle of its share
			double angle = Math.toRadians(FROM_DEGREES + (i + 0.5f) * (TO_DEGREES - FROM_DEGREES) / count);
			// For 3 items the angles are 210, 270 and 330 degrees. At 270, cos is 0 and sin is -1,
			// so that item sits one radius straight above the button's centre.
			float x = centerX + (float) (radius * Math.cos(angle));
			float y = centerY + (float) (radius * Math.sin(angle));
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) item.getLayoutParams();
			// RelativeLayout margins count from inside the padding, so the padding is subtracted
			// to land the item's centre on (x, y).
			params.leftMargin = Math.round(x - item.getMeasuredWidth() / 2f) - container.getPaddingLeft();
			params.topMargin = Math.round(y - item.getMeasuredHeight() / 2f) - container.getPaddingTop();
			item.setLayoutParams(params);
			// Cancelling a running collapse animation first keeps its end action from hiding the
			// item that is about to show.
			item.animate().cancel();
			// The item starts at the button's centre, transparent, and moves out to its place on
			// the arc while fading in.
			item.setTranslationX(centerX - x);
			item.setTranslationY(centerY - y);
			item.setAlpha(0f);
			item.setVisibility(View.VISIBLE);
			item.animate().translationX(0).translationY(0).alpha(1f).setDuration(DURATION).start();
		}
	}

	private void collapse() {
		expanded = false;
		toggleButton.animate().rotation(0).setDuration(DURATION).start();
		if (container == null) {
			return;
		}
		final RelativeLayout closing = container;
		int count = items.size();
		if (count == 0) {
			closing.setVisibility(View.GONE);
			return;
		}
		for (int i = 0; i < count; i++) {
			final View item = items.get(i);
			// The collapse reuses the margins and measured size set by the last expand.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) item.getLayoutParams();
			int[] buttonLocation = new int[2];
			int[] containerLocation = new int[2];
			toggleButton.getLocationInWindow(buttonLocation);
			closing.getLocationInWindow(containerLocation);
			float centerX = buttonLocation[0] - containerLocation[0] + toggleButton.getWidth() / 2f;
			float centerY = buttonLocation[1] - containerLocation[1] + toggleButton.getHeight() / 2f;
			// Item centre in container coordinates, the inverse of the margin calculation in
			// expand.
			float x = closing.getPaddingLeft() + params.leftMargin + item.getMeasuredWidth() / 2f;
			float y = closing.getPaddingTop() + params.topMargin + item.getMeasuredHeight() / 2f;
			final boolean last = i == count - 1;
			item.animate().cancel();
			item.animate().translationX(centerX - x).translationY(centerY - y).alpha(0f).setDuration(DURATION)
					.withEndAction(new Runnable() {
						@Override
						public void run() {
							item.setVisibility(View.INVISIBLE);
							// Only the last item's end action hides the container, and only if the
							// menu has not been reopened meanwhile.
							if (last && !expanded) {
								closing.setVisibility(View.GONE);
							}
						}
					}).start();
		}
	}

	/** Closes the menu at once, without animation. */
	private void collapseNow() {
		// Everything is reset at once, since the item's listener runs right after this.
		expanded = false;
		toggleButton.animate().cancel();
		toggleButton.setRotation(0);
		for (View item : items) {
			item.animate().cancel();
			item.setVisibility(View.INVISIBLE);
		}
		if (container != null) {
			container.setVisibility(View.GONE);
		}
	}

	private int dp(int value) {
		// Rounds to the nearest pixel: 48 dp at density 1.33 gives 63.84 + 0.5, which truncates to
		// 64.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	/** The round "+" button; it turns to an "x" while the menu is open. */
	private static final class ToggleView extends View {

		private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		ToggleView(Context context) {
			super(context);
			circlePaint.setColor(0xFF0B83F2);
			crossPaint.setColor(0xFFFFFFFF);
			crossPaint.setStrokeCap(Paint.Cap.ROUND);
			crossPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
			setClickable(true);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float cx = getWidth() / 2f;
			float cy = getHeight() / 2f;
			// The circle fills the smaller side; the cross arms are half the radius long, and the
			// rotation set by ArcMenu turns the cross.
			float radius = Math.min(cx, cy);
			canvas.drawCircle(cx, cy, radius, circlePaint);
			float arm = radius / 2;
			canvas.drawLine(cx - arm, cy, cx + arm, cy, crossPaint);
			canvas.drawLine(cx, cy - arm, cx, cy + arm, crossPaint);
		}
	}
}
