/*
 * Routes clicks on the login screen. The login button checks input and starts LoginTask on a new
 * thread, the register button opens RegisterActivity for a result, and back closes the activity.
 * Checking stops at the first failure with a toast, so LoginTask starts only with non-empty,
 * well-formed input and a network type other than 0.
 */
package com.nornenix.calendar.ui.login;

import android.content.Intent;
import android.view.View;

import com.nornenix.calendar.R;
import com.nornenix.calendar.common.StringUtils;
import com.nornenix.calendar.common.SystemUtils;
import com.nornenix.calendar.common.ToastUtils;
import com.nornenix.calendar.ui.register.RegisterActivity;

final class LoginClickListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginClickListener(LoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.button2:
			
			// The email is lowercased and both fields are trimmed before checking, and the
			// activity keeps these normalized values for LoginTask.
			activity.emailValue = (activity.email.getText() + "").trim().toLowerCase();
			activity.passwordValue = (activity.password.getText() + "").trim();
			if (StringUtils.isEmpty(activity.emailValue)) {
				ToastUtils.showToast(activity.resources.getString(R.string.login_empty_email), activity);
				return;
			}
			
			// Input containing @ must pass the email check, and anything else is checked as an
			// account name. So "abc@x" and "abc" follow different rules.
			if (activity.emailValue.indexOf("@") != -1) {
				if (!StringUtils.isEmail(activity.emailValue)) {
					ToastUtils.showToast(activity.resources.getString(R.string.login_illegal_email), activity);
					return;
				}
			} else {
				if (!StringUtils.isValidAccount(activity.emailValue)) {
					ToastUtils.showToast(activity.resources.getString(R.string.login_illegal_account), activity);
					return;
				}
			}
			
			if (StringUtils.isEmpty(activity.passwordValue) || !StringUtils.isValidPassword(activity.passwordValue)) {
				ToastUtils.showToast(activity.resources.getString(R.string.login_password_chinac), activity);
				return;
			}
			
			// A network type of 0 gets the network-error toast. The progress shown here is
			// dismissed later by LoginActivityHandler.
			if (SystemUtils.getNetworkType(activity) != 0){
				ToastUtils.showProgress(activity, activity.resources.getString(R.string.controlling_tips));
				new Thread(new LoginTask(this)).start();
			} else {
                ToastUtils.showToast(activity.resources.getString(R.string.net_error), activity);
             }
			break;
		case R.id.button1:
			Intent intent = new Intent(activity, RegisterActivity.class);
			
			activity.startActivityForResult(intent, 0);

			break;
			
		case R.id.back:
			activity.finish();
			break;

		
		default:
			break;
		}
	}
}
