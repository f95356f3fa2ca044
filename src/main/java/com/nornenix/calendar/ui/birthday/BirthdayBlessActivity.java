/*
 * Shows a person's avatar and name with three blessing texts, each with buttons to send it by SMS,
 * send it by mail or copy it. initData reads the avatar path, name and mobile from the launching
 * intent's extras. onClick dispatches each button by view id: it calls sendSms, sendMail or
 * copyToClipboard with the matching panel's text, places a call, or closes the screen. initData
 * calls getExtras() without a null check, so the screen must be started with extras.
 */
package com.nornenix.calendar.ui.birthday;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornenix.calendar.R;
import com.nornenix.calendar.common.StringUtils;
import com.nornenix.calendar.common.ToastUtils;
import com.nornenix.calendar.ui.base.BaseActivity;
import com.nornenix.calendar.widget.circleimg.CircleImageView;

import java.io.File;
import java.util.List;

public class BirthdayBlessActivity extends BaseActivity implements
		View.OnClickListener {

	private CircleImageView avatarView;

	private TextView nameView;

	private ImageView callImage;

	private Button closeButton;

	private Button sendSmsButton1;

	private Button sendMailButton1;

	private Button copyButton1;

	private Button sendSmsButton2;

	private Button sendMailButton2;

	private Button copyButton2;

	private Button sendSmsButton3;

	private Button sendMailButton3;

	private Button copyButton3;

	private TextView closeText;

	private TextView wishText1;

	private TextView wishText2;

	private TextView wishText3;

	/**
	 * Mobile number from the intent; when it is empty the call button opens the dialer with no
	 * number.
	 */
	private String mobile;

	/**
	 * 发送短信
	 * 
	 * @param message
	 */
	private void sendSms(CharSequence message) {
		// ACTION_VIEW with the mms-sms type opens a messaging app with the text prefilled under
		// "sms_body"; no recipient is set.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.putExtra("sms_body", message);
		intent.setType("vnd.android-dir/mms-sms");
		startActivity(intent);
	}

	/**
	 * 发送邮件
	 * 
	 * @param message
	 */
	private void sendMail(CharSequence message) {
		// ACTION_SENDTO with a bare "mailto:" URI matches mail apps. The subject is fixed and the
		// body is the blessing text.
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, "生日祝福语");
		intent.putExtra(Intent.EXTRA_TEXT, message);
		PackageManager packageManager = this.getPackageManager();
		List<ResolveInfo> result = packageManager.queryIntentActivities(intent,
				0);
		// The toast only informs the user; execution continues to the check below.
		if (result == null || result.size() == 0) {
			ToastUtils.show(BirthdayBlessActivity.this,
					this.resHelper.getString(R.string.no_mail_app));
		}
		// The chooser opens only when resolveActivity finds an activity for the intent.
		ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);

		if (resolveInfo != null) {
			startActivity(Intent.createChooser(intent, "选择Email客户端"));
		}
	}

	/**
	 * 保存到粘贴板
	 * 
	 * @param message
	 */
	@SuppressWarnings("deprecation")
	private void copyToClipboard(CharSequence message) {
		// Uses the older android.text ClipboardManager, whose setText replaces the clipboard
		// contents, then confirms with a toast.
		ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		clipboardManager.setText(message);
		ToastUtils.show(BirthdayBlessActivity.this,
				this.resHelper.getString(R.string.copy_to_clipboard));
	}

	@Override
	protected final void initViews() {
		avatarView = (CircleImageView) findViewById(R.id.bless_avatar);
		nameView = (TextView) findViewById(R.id.bless_name);
		callImage = (ImageView) findViewById(R.id.bless_call);
		closeButton = (Button) findViewById(R.id.btn_close);
		closeText = (TextView) findViewById(R.id.close_txt);

		wishText1 = (TextView) findViewById(R.id.wish_text1);
		sendSmsButton1 = (Button) findViewById(R.id.send_sms1);
		sendMailButton1 = (Button) findViewById(R.id.send_mail1);
		copyButton1 = (Button) findViewById(R.id.copy_to_clipboard1);

		wishText2 = (TextView) findViewById(R.id.wish_text2);
		sendSmsButton2 = (Button) findViewById(R.id.send_sms2);
		sendMailButton2 = (Button) findViewById(R.id.send_mail2);
		copyButton2 = (Button) findViewById(R.id.copy_to_clipboard2);

		wishText3 = (TextView) findViewById(R.id.wish_text3);
		sendSmsButton3 = (Button) findViewById(R.id.send_sms3);
		sendMailButton3 = (Button) findViewById(R.id.send_mail3);
		copyButton3 = (Button) findViewById(R.id.copy_to_clipboard3);
	}

	@Override
	protected final void initData() {
		String avatarPath = (String) getIntent().getExtras().get(
				"birthdayAvatarPath");
		String personName = (String) getIntent().getExtras().get(
				"birthdayPersonName");
		mobile = getIntent().getExtras().getString("birthdayMobile");

		// With no avatar path the layout's default image stays. A path to a file that does not
		// exist shows the blessing background drawable instead.
		if (avatarPath != null) {
			File avatarFile = new File(avatarPath);
			if (avatarFile.exists()) {
				avatarView.setImageDrawable(Drawable
						.createFromPath(avatarPath));
			} else {
				avatarView.setImageDrawable(getResources().getDrawable(
						R.drawable.bkg_birthday_bless));
			}
		}
		// An empty mobile shows just the name, and another value shows "name - mobile". A null
		// name leaves the view unchanged.
		if (personName != null && "".equals(mobile)) {
			nameView.setText(personName);
		} else if (personName != null && !"".equals(mobile)) {
			nameView.setText(personName + " - " + mobile);
		}
	}

	@Override
	public final void bindListeners() {
		callImage.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		closeText.setOnClickListener(this);

		sendSmsButton1.setOnClickListener(this);
		sendMailButton1.setOnClickListener(this);
		copyButton1.setOnClickListener(this);

		sendSmsButton2.setOnClickListener(this);
		sendMailButton2.setOnClickListener(this);
		copyButton2.setOnClickListener(this);

		// The third-panel buttons are bound behind null checks.
		if (sendSmsButton3 != null) {
			sendSmsButton3.setOnClickListener(this);
		}

		if (sendMailButton3 != null) {
			sendMailButton3.setOnClickListener(this);
		}

		if (sendMailButton3 != null) {
			copyButton3.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bless_call: {
			// An empty mobile opens the dialer with no number. Otherwise ACTION_CALL dials the
			// "tel:" URI directly, which Android allows only when the call-phone permission is
			// granted.
			Intent intent = StringUtils.isEmpty(mobile) ? new Intent(
					Intent.ACTION_DIAL) : new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + mobile));
			startActivity(intent);
			break;
		}
		case R.id.send_sms1: {
			sendSms(wishText1.getText());
			break;
		}
		case R.id.send_mail1: {
			sendMail(wishText1.getText());
			break;
		}
		case R.id.copy_to_clipboard1: {
			copyToClipboard(wishText1.getText());
			break;
		}
		case R.id.send_sms2: {
			sendSms(wishText2.getText());
			break;
		}
		case R.id.send_mail2: {
			sendMail(wishText2.getText());
			break;
		}
		case R.id.copy_to_clipboard2: {
			copyToClipboard(wishText2.getText());
			break;
		}
		case R.id.send_sms3: {
			sendSms(wishText3.getText());
			break;
		}
		case R.id.send_mail3: {
			sendMail(wishText3.getText());
			break;
		}
		case R.id.copy_to_clipboard3: {
			copyToClipboard(wishText3.getText());
			break;
		}
		case R.id.close_txt: {
			finish();
			break;
		}
		case R.id.btn_close: {
			finish();
			break;
		}
		default: {
			break;
		}
		}

	}

	/**
	 * The layout is set first, then views, data and listeners, since each step uses fields set by
	 * the one before.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_birthday_bless);
		this.initViews();
		this.initData();
		this.bindListeners();
	}
}
