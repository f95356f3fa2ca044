/*
 * A frame that caps its measured height at the screen height minus two system bar heights and the
 * dialog button bar height. Every constructor computes the cap once from resources. onMeasure lets
 * the children measure normally, then clamps the height and takes the width straight from the
 * spec.
 */
package com.nornenix.calendar.dialog.ext;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.nornenix.calendar.R;

public class DialogContentFrameLayout extends FrameLayout {

	private int maxHeight = 0;

	public DialogContentFrameLayout(Context context) {
		super(context);
		computeMaxHeight(context);
	}

	public DialogContentFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		computeMaxHeight(context);
	}

	public DialogContentFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		computeMaxHeight(context);
	}

	private void computeMaxHeight(Context context) {
		Resources res = context.getResources();

		int screenHeight = res.getDisplayMetrics().heightPixels;
		int statusBarHeight = res.getDimensionPixelSize(R.dimen.system_bar_height);

		int titleBarHeight = res.getDimensionPixelSize(R.dimen.system_bar_height);
		int buttonBarHeight = res.getDimensionPixelSize(R.dimen.dialog_buttons_height);

		// Example: a 1920 px screen, 75 px bars and 144 px buttons give 1920 - 75 - 75 - 144 =
		// 1626.
		maxHeight = screenHeight - statusBarHeight - titleBarHeight - buttonBarHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int measuredHeight = getMeasuredHeight();
		int specWidth = View.MeasureSpec.getSize(widthMeasureSpec);

		// Content measured taller than the cap is cut to maxHeight; in the example above, 2000 px
		// becomes 1626.
		if (measuredHeight > maxHeight) {
			setMeasuredDimension(specWidth, maxHeight);
		} else {
			setMeasuredDimension(specWidth, measuredHeight);
		}
	}

}
