/*
 * Turns LoginTask results into UI on the main thread. what 0 is a failure whose toast text is
 * chosen from the descriptor's end code. what 1 is a success that broadcasts the user descriptor
 * within the app package and closes LoginActivity. what 10 logs a JSONObject payload and closes
 * the activity. Every branch dismisses the progress dialog that LoginClickListener showed.
 */
package com.nornenix.calendar.ui.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.nornenix.calendar.R;
import com.nornenix.calendar.birthday.Descriptor;
import com.nornenix.calendar.common.LogUtil;
import com.nornenix.calendar.common.ToastUtils;

import org.json.JSONObject;

final class LoginActivityHandler extends Handler {
	final LoginActivity activity;

	LoginActivityHandler(LoginActivity loginActivity) {
		super();
		this.activity = loginActivity;
	}

	@Override
	final public void handleMessage(Message message) {
		Descriptor userDesc = (Descriptor) message.obj;
		
		switch (message.what) {
		case 0:
			ToastUtils.dismissProgress();
			// The generic failure text remains when the descriptor is null, as when no server was
			// found. It also remains when end matches none of the codes below, for example 7.
			String errorText = activity.resources.getString(R.string.login_failed);
			if (userDesc != null) {
				long end = userDesc.getEnd();
				if (3L == end) {
					errorText = activity.resources.getString(R.string.login_unregistered_email);
				} else if (4L == end) {
					errorText = activity.resources.getString(R.string.login_password_error);
				} else if (5L == end) {
					errorText = activity.resources.getString(R.string.login_user_not_exist);
				} else if (6L == end) {
					errorText = activity.resources.getString(R.string.login_user_two_many_fail);
				} else if (90L == end) {
					errorText = activity.resources.getString(R.string.login_user_nickname_invalid);
				} else if (98L == end) {
					errorText = activity.resources.getString(R.string.login_account_locked);
				}
			}
			ToastUtils.showToast(errorText,activity);
			break;

		case 1:
			ToastUtils.dismissProgress();
			// The broadcast is sent only for a positive count. With a count of 0 the dialog is
			// dismissed and the screen stays open.
			if (userDesc.getCount() > 0) {

				Intent intent = new Intent();
				intent.setAction("com.nornenix.calendar.longinok");
				intent.setPackage(activity.getPackageName());
				intent.putExtra("userJsonBean_login", userDesc);

				activity.sendBroadcast(intent);
				activity.finish();

			}
			break;

		case 10:
			JSONObject jsonObject = (JSONObject) message.obj;
			
			LogUtil.log("json", "****" + jsonObject.toString());
			ToastUtils.dismissProgress();
			activity.finish();
			
			break;

		default:
			ToastUtils.dismissProgress();
			break;
		}
	}
}
