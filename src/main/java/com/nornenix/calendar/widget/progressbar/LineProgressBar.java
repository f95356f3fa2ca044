/*
 * A LinearLayout that, when created from XML, makes one inner LinearLayout and adds it as its
 * child. Its fields hold default values for stroke width, colors, speed, direction and a progress
 * range of 0 to 100.
 */
package com.nornenix.calendar.widget.progressbar;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LineProgressBar extends LinearLayout {
	
	private Context context;
	private LinearLayout container;
	private LinearLayout progressView;
	
	private Handler handler = new Handler();
	private int strokeWidth = 2;
	
	private int[] colors = new int[]{ Color.BLACK, 0 };
	private int speed = 10;
	private int progress = 0;
	
	private int maxProgress = 100;
	private int minProgress = 0;
	private int direction = -1;
	
	public LineProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// container refers to this view itself, not to a separate child.
		this.container = this;
		this.progressView = new LinearLayout(this.context);
		addView(progressView);
	}

}
