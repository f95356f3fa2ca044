/*
 * Turns RegisterTask's result message into feedback on the handler's thread. what 0 is a failure
 * with a toast chosen by error code; what 1 broadcasts the user and closes the screen when its
 * count is positive.
 */
package com.nornenix.calendar.ui.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.nornenix.calendar.R;
import com.nornenix.calendar.birthday.Descriptor;
import com.nornenix.calendar.common.ToastUtils;

final class RegisterHandler extends Handler {
	
	final RegisterActivity activity;
	
	RegisterHandler(RegisterActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		Descriptor user = (Descriptor) msg.obj;
		switch (msg.what) {
		case 0:
			ToastUtils.hideLoading();
			// The timeout text is the fallback: it stays when user is null, getEnd is -1, or the
			// code is none of 4, 5, 6, 7, 8 or 98.
			String msgTip = activity.strings.get(R.string.http_call_fail_time_out);
			if (user != null) {
				long err = user.getEnd();
				if (err != -1) {
					if (err == 4) {
						msgTip = activity.strings.get(R.string.name_length_error);
					} else if (err == 5) {
						msgTip = activity.strings.get(R.string.register_fail);
					}else if(err == 6){
						msgTip = activity.strings.get(R.string.lunar_old);
					}
					else if(err == 7){
						msgTip = activity.strings.get(R.string.solar_schedule_old);
					}
					else if(err == 8){
						msgTip = activity.strings.get(R.string.email_format_error);
					}
					else if(err == 98){
						msgTip = activity.strings.get(R.string.not_register);
					}
				}
			}
			
			ToastUtils.showToast(msgTip,activity);
			break;
		case 1:
			ToastUtils.hideLoading();

			// RegisterTask sends what 1 only with a non-null user; a count of 0 or less leaves the
			// screen open without a message.
			if (user.getCount() > 0) {
				Intent intent = new Intent();
				intent.setAction("com.nornenix.calendar.longinok");
				// setPackage limits the broadcast to receivers in this app.
				intent.setPackage(activity.getPackageName());
				intent.putExtra("userJsonBean_login", user);
				activity.sendBroadcast(intent);
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
			break;
		}
	}
}
