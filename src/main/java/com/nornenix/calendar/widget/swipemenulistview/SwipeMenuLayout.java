/*
 * Holds the content view first and a horizontal LinearLayout of buttons laid out just past the
 * right edge. setOffset moves both left by the same amount, so the menu slides in from the right.
 * buildMenu rebuilds the buttons and sums their widths into menuWidth, which bounds the offset.
 * smoothOpen and smoothClose animate the offset. menuVersion records which creator version the
 * buttons came from, so the list rebuilds only stale rows.
 */
package com.nornenix.calendar.widget.swipemenulistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * One row of a SwipeMenuListView: the adapter's row view, with the menu laid out just right of
 * it. Sliding the row left by offset pixels (0 to the menu width) brings the menu into view.
 */
final class SwipeMenuLayout extends ViewGroup {

	/**
	 * Used when an item's width is 0 or less; for example, density 3 gives 270 px.
	 */
	private static final int DEFAULT_ITEM_WIDTH_DP = 90;
	/**
	 * In milliseconds.
	 */
	private static final int ANIMATION_DURATION = 200;

	private View contentView;
	private final LinearLayout menuView;
	private int menuWidth = 0;
	/**
	 * The list's counter starts at 0, so a new row always builds its menu on its first bind.
	 */
	private int menuVersion = -1;
	private int position;
	/**
	 * Kept between 0 and menuWidth by setOffset.
	 */
	private int offset = 0;
	private ValueAnimator animator;

	SwipeMenuLayout(Context context) {
		super(context);
		menuView = new LinearLayout(context);
		menuView.setOrientation(LinearLayout.HORIZONTAL);
		addView(menuView);
	}

	View getContentView() {
		return contentView;
	}

	void setContentView(View view) {
		if (view == contentView) {
			return;
		}
		if (contentView != null) {
			removeView(contentView);
		}
		// addView throws IllegalStateException if the child still has a parent, so the view is
		// detached first.
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		contentView = view;
		// Index 0 keeps the content before menuView in child order.
		addView(view, 0);
		// Applies the row's current translation to the new content view.
		setOffset(offset);
	}

	int getPosition() {
		return position;
	}

	void setPosition(int position) {
		this.position = position;
	}

	int getMenuVersion() {
		return menuVersion;
	}

	/** Replaces the menu buttons with those of menu; a tap on button i reaches list.onMenuItemTap. */
	void buildMenu(SwipeMenu menu, int version, final SwipeMenuListView list) {
		menuVersion = version;
		// Old buttons are dropped and menuWidth is summed again from zero.
		menuView.removeAllViews();
		menuWidth = 0;
		Context context = getContext();
		float density = context.getResources().getDisplayMetrics().density;
		List<SwipeMenuItem> items = menu.getMenuItems();
		for (int i = 0; i < items.size(); i++) {
			SwipeMenuItem item = items.get(i);
			int width = item.getWidth() > 0 ? item.getWidth() : (int) (DEFAULT_ITEM_WIDTH_DP * density + 0.5f);
			LinearLayout button = new LinearLayout(context);
			button.setOrientation(LinearLayout.VERTICAL);
			button.setGravity(Gravity.CENTER);
			if (item.getBackground() != null) {
				// A copy from the constant state gives this button a drawable of its own, so its
				// bounds and state are not shared with another view. A drawable without constant
				// state is used as is.
				button.setBackground(item.getBackground().getConstantState() == null ? item.getBackground()
						: item.getBackground().getConstantState().newDrawable());
			}
			if (item.getIconRes() != 0) {
				ImageView icon = new ImageView(context);
				icon.setImageResource(item.getIconRes());
				button.addView(icon, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			}
			if (item.getTitle() != null && item.getTitle().length() > 0) {
				TextView title = new TextView(context);
				title.setText(item.getTitle());
				title.setGravity(Gravity.CENTER);
				if (item.getTitleSize() > 0) {
					title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
				}
				if (item.hasTitleColor()) {
					title.setTextColor(item.getTitleColor());
				}
				button.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			}
			// A final copy of i, so each listener reports its own button index.
			final int index = i;
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					list.onMenuItemTap(SwipeMenuLayout.this, index);
				}
			});
			menuView.addView(button, new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT));
			menuWidth += width;
		}
		// Clamps the offset again to the new width. For example, offset 180 with a new 90 px menu
		// becomes 90.
		setOffset(offset);
		// onMeasure and onLayout depend on menuWidth, so a new layout pass is requested.
		requestLayout();
	}

	boolean hasMenu() {
		return menuWidth > 0;
	}

	int getMenuWidth() {
		return menuWidth;
	}

	int getOffset() {
		return offset;
	}

	boolean isOpen() {
		return offset > 0;
	}

	/** Whether x (in this row's coordinates) falls on the part of the menu in view. */
	boolean isInMenu(float x) {
		// For example, with a 1080 px row and offset 180, x counts from 900 up.
		return offset > 0 && x >= getWidth() - offset;
	}

	void setOffset(int offset) {
		// Clamped: -30 becomes 0, and 500 with a 270 px menu becomes 270.
		this.offset = Math.max(0, Math.min(menuWidth, offset));
		if (contentView != null) {
			contentView.setTranslationX(-this.offset);
		}
		// Both move by the same amount, so the menu's left edge stays flush against the content's
		// right edge at width minus offset.
		menuView.setTranslationX(-this.offset);
	}

	void smoothOpen() {
		animateTo(menuWidth);
	}

	void smoothClose() {
		animateTo(0);
	}

	void closeNow() {
		if (animator != null) {
			// The running animator is stopped so that no later frame puts the offset back.
			animator.cancel();
			animator = null;
		}
		setOffset(0);
	}

	private void animateTo(int target) {
		if (animator != null) {
			// Only one animator runs at a time. The new one starts from wherever the offset is
			// now.
			animator.cancel();
		}
		animator = ValueAnimator.ofInt(offset, target);
		animator.setDuration(ANIMATION_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Each frame goes through setOffset, so animated values are clamped too.
				setOffset((Integer) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		if (contentView != null) {
			ViewGroup.LayoutParams lp = contentView.getLayoutParams();
			// A fixed layout height is measured exactly; otherwise the list's own height spec is
			// passed on. Without content the row is 0 high.
			int heightSpec = (lp != null && lp.height >= 0)
					? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : heightMeasureSpec;
			contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
			height = contentView.getMeasuredHeight();
		}
		// The menu gets exactly menuWidth by the content's height, so the buttons fill the row's
		// height.
		menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		if (contentView != null) {
			contentView.layout(0, 0, width, height);
		}
		// Starts at x = width, outside the row's bounds. Only the translation brings it into view.
		menuView.layout(width, 0, width + menuWidth, height);
	}
}
