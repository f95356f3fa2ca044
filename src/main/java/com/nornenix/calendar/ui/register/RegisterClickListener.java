/*
 * Handles the three buttons of the registration screen. Back and cancel close it. Submit
 * normalizes and validates the inputs, stores them on the activity and, when a network is
 * reported, starts RegisterTask on a new thread behind a loading indicator.
 */
package com.nornenix.calendar.ui.register;

import android.app.Activity;
import android.view.View;

import com.nornenix.calendar.R;
import com.nornenix.calendar.common.StringUtils;
import com.nornenix.calendar.common.SystemUtils;
import com.nornenix.calendar.common.ToastUtils;

final class RegisterClickListener implements View.OnClickListener {
	
	final RegisterActivity activity;

	RegisterClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.register_back_button:
			// Back reports RESULT_OK to the caller, while cancel below finishes with whatever
			// result is set, RESULT_CANCELED unless changed.
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
			break;
		// 取消
		case R.id.register_cancel_button:
			activity.finish();
			break;
		// 注册
		case R.id.register_submit_button:
			activity.account  = activity.accountEdit.getText().toString() + "";
			// The account is stored lowercased, while password and name keep their case.
			activity.account = activity.account.trim().toLowerCase();
			activity.password = activity.passwordEdit.getText().toString() + "";
			activity.password = activity.password.trim();
			activity.confirmPassword = activity.confirmEdit.getText().toString() + "";
			activity.confirmPassword = activity.confirmPassword.trim();
			activity.name = activity.nameEdit.getText().toString() + "";
			activity.name = activity.name.trim();

			// Checks run in a fixed order and stop at the first failure, so only one toast
			// appears, and the network is checked only after all four pass.
			if (!StringUtils.isValidAccount(activity.account)) {
				ToastUtils.showToast(activity.strings.get(R.string.account_length_error),activity);
				return;
			}else if (!StringUtils.isValidName(activity.name)) {
				ToastUtils.showToast(activity.strings.get(R.string.name_length_error),activity);
				return;
			} else if (!StringUtils.isValidPassword(activity.password)) {
				ToastUtils.showToast(activity.strings.get(R.string.password_length_error),activity);
				return;
			} else if (!activity.password.equals(activity.confirmPassword)) {
				ToastUtils.showToast(activity.strings.get(R.string.two_password_unequal),activity);
				return;
			}
			
			// Any value other than 0 from getNetworkType lets the request go ahead; the loading
			// indicator stays until RegisterHandler hides it.
			if(SystemUtils.getNetworkType(activity)!=0){
				ToastUtils.showLoading(activity,
						activity.strings.get(R.string.status_register));
				new Thread(new RegisterTask(this)).start();
			}else{
				ToastUtils.showToast(activity.strings.get(R.string.network_error),activity);
			}
			break;
		}
	}
}
