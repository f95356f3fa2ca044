/*
 * Shows an about screen. onCreate inflates the layout and then runs three steps in order:
 * initViews looks up the title, description, version and back views, initData fills them from
 * string resources and the app's version name, and bindListeners attaches the back listener. The
 * order matters because the later two steps use the fields that initViews assigns.
 */
package com.nornenix.calendar.ui.aboutus;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornenix.calendar.R;
import com.nornenix.calendar.common.SystemUtils;
import com.nornenix.calendar.ui.base.BaseActivity;

public class AboutUsActivity extends BaseActivity {

	private TextView descText;

	private TextView titleText;

	private TextView versionText;

	private LinearLayout backLayout;

	/**
	 * Built when the field is initialised and given this activity, so the listener can finish it
	 * when the back layout is tapped.
	 */
	private View.OnClickListener backClickListener = new AboutUsBackListener(this);

	@Override
	protected final void initViews() {
		descText = (TextView) findViewById(R.id.text_intro_desc);
		titleText = (TextView) findViewById(R.id.title_text);
		versionText = (TextView) findViewById(R.id.us_versionname);
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
	}

	@Override
	protected final void initData() {
		titleText.setText(this.resHelper.getString(R.string.info_about_us1));
		descText.setText(this.resHelper.getString(R.string.info_about_us2));
		// The version line is the resource label, two spaces, then the version name from
		// SystemUtils.
		versionText.setText(this.resHelper.getString(R.string.info_version) + "  "
				+ SystemUtils.getAppVersionName(AboutUsActivity.this));
	}

	@Override
	protected final void bindListeners() {
		backLayout.setOnClickListener(backClickListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		this.initViews();
		this.initData();
		this.bindListeners();
	}

}
