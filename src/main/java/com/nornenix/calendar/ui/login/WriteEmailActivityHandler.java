/*
 * Shows EmailBindTask results on the main thread. -10 broadcasts the bound user's descriptor
 * within the app package, sets RESULT_OK and closes the activity. -11 leaves the screen open. The
 * progress dialog is dismissed first for every message.
 */
package com.nornenix.calendar.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.nornenix.calendar.R;
import com.nornenix.calendar.birthday.Descriptor;
import com.nornenix.calendar.common.ToastUtils;

final class WriteEmailActivityHandler extends Handler {
	final WriteEmailActivity activity;

	WriteEmailActivityHandler(WriteEmailActivity writeEmailActivity) {
		super();
		this.activity = writeEmailActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		Descriptor descriptor = (Descriptor) message.obj;
		ToastUtils.dismissProgress();
		switch (message.what) {
		case -11:
			// Only end code 5 gets a toast. Other failures, including a null descriptor, just
			// close the dialog.
			if (descriptor != null && 5L == descriptor.getEnd()) {
				ToastUtils.showToast(activity.resources.getString(R.string.login_user_not_exist), activity);
				break;
			}
			break;
		case -10:
			Intent intent = new Intent();
			intent.setAction("com.nornenix.calendar.longinok");
			intent.setPackage(activity.getPackageName());
			intent.putExtra("userJsonBean_login", (Descriptor)message.obj);
			activity.sendBroadcast(intent);
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
			break;
		default:
			break;
		}

	}
}
