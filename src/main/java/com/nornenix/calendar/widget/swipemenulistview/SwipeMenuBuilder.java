/*
 * Makes the number of items equal to the longer array's length. Each item gets the same blue
 * background, a 90 dp width converted to pixels, and the default title size and colour. It gets an
 * icon and a title only where its array reaches index i.
 */
package com.nornenix.calendar.widget.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

/**
 * A menu creator from parallel arrays: item i gets icon iconRes[i] and title titleRes[i]
 * (a string resource), in that order.
 */
public class SwipeMenuBuilder implements SwipeMenuCreator {

	private static final int ITEM_WIDTH_DP = 90;

	private final Context context;
	private final int[] iconRes;
	private final int[] titleRes;

	public SwipeMenuBuilder(Context context, int[] iconRes, int[] titleRes) {
		this.context = context;
		this.iconRes = iconRes;
		this.titleRes = titleRes;
	}

	@Override
	public void create(SwipeMenu menu) {
		// With arrays of length 3 and 2, item 2 has an icon but no title. Both arrays null gives
		// an empty menu.
		int count = Math.max(iconRes == null ? 0 : iconRes.length, titleRes == null ? 0 : titleRes.length);
		// Rounded to the nearest pixel: density 2.0 gives 180.5, so 180; density 1.5 gives 135.5,
		// so 135.
		int width = (int) (ITEM_WIDTH_DP * context.getResources().getDisplayMetrics().density + 0.5f);
		for (int i = 0; i < count; i++) {
			SwipeMenuItem item = new SwipeMenuItem(context);
			// Each item gets its own ColorDrawable.
			item.setBackground(new ColorDrawable(Color.rgb(0x0B, 0x83, 0xF2)));
			item.setWidth(width);
			if (iconRes != null && i < iconRes.length) {
				item.setIcon(iconRes[i]);
			}
			if (titleRes != null && i < titleRes.length) {
				item.setTitle(context.getString(titleRes[i]));
			}
			item.setDefaultTitleSize();
			item.setDefaultTitleColor();
			menu.addMenuItem(item);
		}
	}
}
