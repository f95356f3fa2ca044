/*
 * Asks a user who signed in through a third party for an email to bind. onCreate runs initViews,
 * loadData and bindListeners in that order, because loadData and bindListeners both use views that
 * initViews finds. loadData reads openid, the QQ JSON string and thirdType from the launching
 * intent, and pulls nickname and figure URL out of that JSON. EmailBindTask reads these
 * package-visible fields, plus email set on click, from its worker thread. Results come back
 * through handler.
 */
package com.nornenix.calendar.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.calendar.R;
import com.nornenix.calendar.common.JsonHelper;
import com.nornenix.calendar.ui.base.BaseActivity;

import org.json.JSONObject;

public class WriteEmailActivity extends BaseActivity {
	private RelativeLayout rootLayout;
	private TextView titleView;
	private TextView confirmView;
	private LinearLayout backLayout;
	private TextView tipView;
	EditText emailInput;

	private JsonHelper jsonHelper = JsonHelper.getInstance();
	String email = "";
	String openid = "";
	String qqJsonStr = "";
	String nickname = "";
	private JSONObject userJson = null;
	String figureUrl = "";
	/**
	 * Holds -1 until loadData overwrites it with the intent's thirdType extra. It is passed to
	 * cancelThirdPartyLogin on back and stored on the returned descriptor.
	 */
	byte thirdType = -1;

	Handler handler = new WriteEmailActivityHandler(this);

	private android.view.View.OnClickListener clickListener = new WriteEmailClickListener(
			this);

	@Override
	protected final void initViews() {
		this.rootLayout = (RelativeLayout) this
				.findViewById(R.id.nornenix_calendar_write_email_root);
		this.titleView = (TextView) this
				.findViewById(R.id.nornenix_calendar_title_text);
		this.confirmView = (TextView) this
				.findViewById(R.id.nornenix_calendar_button_confirm);
		this.backLayout = (LinearLayout) this
				.findViewById(R.id.nornenix_calendar_layout_back1);
		this.tipView = (TextView) this
				.findViewById(R.id.nornenix_calendar_tip_text);
		this.emailInput = (EditText) this
				.findViewById(R.id.nornenix_calendar_write_email);
	}

	@Override
	protected final void loadData() {
		Intent intent = getIntent();
		openid = intent.getStringExtra("openid");
		qqJsonStr = intent.getStringExtra("qq_json_str");
		userJson = JsonHelper.parse(qqJsonStr);
		nickname = JsonHelper.getString(userJson, "nickname", "");
		figureUrl = JsonHelper.getString(userJson, "figureurl_qq_2", "");
		thirdType = intent.getExtras().getByte("thirdType");

		this.rootLayout.setVisibility(View.VISIBLE);
		this.titleView.setText(resources.getString(R.string.login_set_email));
		this.confirmView.setText(resources.getString(R.string.text_my_control));
		this.tipView.setTextColor(resources.getColor(R.color.nornenix_calendar_login_tip));
		this.tipView.setText(resources.getString(R.string.login_please_bind_email));
	}

	@Override
	protected final void bindListeners() {
		this.backLayout.setOnClickListener(clickListener);
		// The root layout acts as the submit target, because WriteEmailClickListener treats its id
		// as confirm.
		this.rootLayout.setOnClickListener(clickListener);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nornenix_calendar_activity_write_email);

		initViews();
		loadData();
		bindListeners();
	}
}
