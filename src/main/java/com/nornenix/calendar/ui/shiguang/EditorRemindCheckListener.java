/*
 * Guards the editor's remind checkbox. Turning it on is refused with a toast when the parsed
 * remind start lies after the remind end. Otherwise the choice is written to the entity as
 * isRemind 1 or 0.
 */
package com.nornenix.calendar.ui.shiguang;

import android.widget.CompoundButton;

import com.nornenix.calendar.R;
import com.nornenix.calendar.common.DateUtils;
import com.nornenix.calendar.common.ToastUtils;

final class EditorRemindCheckListener implements CompoundButton.OnCheckedChangeListener {

	EditorRemindCheckListener(ShiGuangEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// With no entity loaded, the toggle is ignored.
		if (this.activity.contentEntity != null) {
			long startTime = DateUtils.parseTime(this.activity.remindStartText
					.getText().toString());
			long endTime = DateUtils.parseTime(this.activity.remindEndText
					.getText().toString());
			// Clearing the box is never refused, whatever the times.
			if (isChecked && startTime > endTime) {
				this.activity.remindCheckBox.setChecked(false);
				ToastUtils.showToast(this.activity,
						this.activity.settings.getString(R.string.remind_date_not_correct));
			} else {
				this.activity.contentEntity.setIsRemind((byte) (isChecked ? 1 : 0));
			}

		}
	}

	private final ShiGuangEditorActivity activity;

}
