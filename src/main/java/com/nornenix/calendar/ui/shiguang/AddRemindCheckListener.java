/*
 * Guards the add screen's remind checkbox by parsing its end time text. If that time has already
 * passed, the box is forced back to unchecked and a toast is shown. Otherwise the choice is kept
 * as remindFlag.
 */
package com.nornenix.calendar.ui.shiguang;

import android.widget.CompoundButton;

import com.nornenix.calendar.R;
import com.nornenix.calendar.common.DateUtils;
import com.nornenix.calendar.common.ToastUtils;

import java.util.Date;

final class AddRemindCheckListener implements CompoundButton.OnCheckedChangeListener {

	AddRemindCheckListener(ShiGuangAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		long endTime = DateUtils.parseTime(this.activity.endTimeText
				.getText().toString());
		// The past-time test runs whether the box was checked or cleared. In both cases remindFlag
		// is then left as it was. For example, an end time one minute ago always unchecks the box.
		if (new Date().getTime() > endTime) {
			this.activity.remindCheckBox.setChecked(false);
			ToastUtils.showToast(this.activity,
					this.activity.resHelper.getString(R.string.remind_date_not_correct));
		} else {
			this.activity.remindFlag = (byte) (isChecked ? 1 : 0);
		}
		// The screen is marked changed on both branches.
		this.activity.dataChanged = 1;
	}

	private final ShiGuangAddActivity activity;

}
