/*
 * Handles clicks on the bind-email screen. Back cancels the pending third-party login through
 * AppBootstrap using the activity's thirdType, then closes the activity. A click on the root
 * layout checks the entered email and hands an EmailBindTask to AppContext.executor.
 */
package com.nornenix.calendar.ui.login;

import android.view.View;

import com.nornenix.calendar.AppBootstrap;
import com.nornenix.calendar.AppContext;
import com.nornenix.calendar.R;
import com.nornenix.calendar.common.StringUtils;
import com.nornenix.calendar.common.ToastUtils;

final class WriteEmailClickListener implements View.OnClickListener {

	final WriteEmailActivity activity;

	WriteEmailClickListener(WriteEmailActivity writeEmailActivity) {
		activity = writeEmailActivity;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.nornenix_calendar_layout_back1:
			AppBootstrap.getInstance();
			AppBootstrap.cancelThirdPartyLogin(activity.thirdType, activity);
			activity.finish();
			break;
		case R.id.nornenix_calendar_write_email_root:
			// The trimmed, lowercased email is stored on the activity before checking, because
			// EmailBindTask reads it there. Empty and malformed input each get their own toast,
			// and no task starts.
			activity.email = (activity.emailInput.getText() + "").trim().toLowerCase();
			if (StringUtils.isEmpty(activity.email)) {
				ToastUtils.showToast(activity.resources.getString(R.string.login_third_null_email), activity);
				break;
			} else if (!StringUtils.isEmail(activity.email)) {
				ToastUtils.showToast(activity.resources.getString(R.string.login_illegal_email), activity);
				break;
			} else {
				ToastUtils.showProgress(activity, "正在提交...");
				AppContext.executor.execute(new EmailBindTask(this));
			}
			break;
		}
	}

}
