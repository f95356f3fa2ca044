/*
 * Shows the version screen. onCreate inflates the layout, then initViews looks up the title,
 * description, back and version views, initData fills them from string resources and the app's
 * version name, and bindListeners attaches the back listener. The three steps must run in that
 * order because each later one uses fields set earlier.
 */
package com.nornenix.calendar.ui.aboutversion;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornenix.calendar.R;
import com.nornenix.calendar.common.SystemUtils;
import com.nornenix.calendar.ui.base.BaseActivity;

public class AboutVersionActivity extends BaseActivity {

	private TextView versionText;

	private TextView descText;

	private TextView titleText;

	private LinearLayout backLayout;

	/**
	 * Built when the field is initialised and given this activity, so a tap on the back layout can
	 * finish it.
	 */
	private View.OnClickListener backClickListener = new AboutVersionBackListener(
			this);

	@Override
	protected final void initViews() {
		descText = (TextView) findViewById(R.id.text_intro_desc);
		titleText = (TextView) findViewById(R.id.title_text);
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		versionText = (TextView) findViewById(R.id.vs_versionname);
	}

	@Override
	protected final void initData() {
		titleText.setText(this.resHelper.getString(R.string.info_about_us1));
		descText.setText(this.resHelper.getString(R.string.info_about_us3));
		versionText.setText(this.resHelper.getString(R.string.info_version) + "  "
				+ SystemUtils.getAppVersionName(AboutVersionActivity.this));
	}

	@Override
	protected final void bindListeners() {
		backLayout.setOnClickListener(backClickListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_version);
		this.initViews();
		this.initData();
		this.bindListeners();
	}

}
