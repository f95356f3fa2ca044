/*
 * Shows a hint overlay for changing the background. The cover button opens
 * ShiGuangCoverSelectActivity, and the overlay closes on that, on the close button, and on any
 * touch that reaches the activity.
 */
package com.nornenix.calendar.ui.shiguang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nornenix.calendar.R;

public class ChangeShiGuangBgActivity extends Activity implements View.OnClickListener{
	private Button coverButton;
	private Button closeButton;
	private LinearLayout rootLayout;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shiguang_bg_text:
			startActivity(new Intent(ChangeShiGuangBgActivity.this,
					ShiGuangCoverSelectActivity.class));
			break;
		}
		// Runs for both buttons, so the overlay closes right after the cover picker is launched.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shiguang_bg);
		coverButton = (Button) findViewById(R.id.shiguang_bg_text);
		closeButton = (Button) findViewById(R.id.shiguang_bg_text_close);
		rootLayout = (LinearLayout) findViewById(R.id.layout_shiguang_bg);

		rootLayout.setOnClickListener(new BgHintClickListener(this));

		closeButton.setOnClickListener(this);
		coverButton.setOnClickListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches no child view consumed arrive here; returning true consumes them.
		finish();
		return true;
	}
	
}
