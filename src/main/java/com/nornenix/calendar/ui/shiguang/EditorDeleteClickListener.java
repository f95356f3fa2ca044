/*
 * Deletes the entry shown in the editor. It cancels the alarm of the reminder linked by recordId,
 * removes the entry's image file, deletes the entry from the database, shows a success toast and
 * returns to the main screen. A database failure is only printed, and the screen then stays where
 * it is.
 */
package com.nornenix.calendar.ui.shiguang;

import android.content.Intent;
import android.view.View;

import com.nornenix.calendar.common.LogUtil;
import com.nornenix.calendar.common.ToastUtils;
import com.nornenix.calendar.db.bean.RemindEntity;
import com.nornenix.calendar.db.lib.exception.DbException;
import com.nornenix.calendar.db.lib.sqlite.Selector;
import com.nornenix.calendar.remind.AlarmScheduler;
import com.nornenix.calendar.ui.MainActivity;

import java.io.File;

final class EditorDeleteClickListener implements View.OnClickListener {

	EditorDeleteClickListener(ShiGuangEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		try {
            // A reminder is looked up only for an entity with a non-zero record ID. If no reminder
            // row matches, there is no alarm to cancel. A DbException here skips all later steps,
            // so neither the file nor the entry is removed.
            if ((this.activity.contentEntity != null) && (this.activity.contentEntity.getRecordID() != 0L)) {
                RemindEntity remindEntity = ShiGuangEditorActivity.dbUtils.findFirst(Selector.from(RemindEntity.class)
                        .where("recordId", "=", this.activity.contentEntity.getRecordID()));
                if (remindEntity != null) {
                    AlarmScheduler.getInstance(this.activity).cancelAlarm(remindEntity.getRid());
                }
            }
            String url = this.activity.contentEntity.getClientImageUrl();
            if (url != null) {
                File file = new File(url);
                // The file is removed only when the stored path exists on disk. The result of
                // delete is not used.
                if (file.exists()) {
                    file.delete();
                }
            }
            LogUtil.log("jdoe", "开始删除.....");
            // The database row is removed only after the alarm has been cancelled and the file
            // deleted.
            ShiGuangEditorActivity.dbUtils.delete(this.activity.contentEntity);
            ToastUtils.showToast(this.activity, "删除成功！");
            // After deleting, the main screen is opened with toFragment set to ShiGuangFragment;
            // CLEAR_TOP closes this editor and the entry's info screen above it.
            Intent intent = new Intent(this.activity, MainActivity.class);
            intent.putExtra("toFragment", "ShiGuangFragment");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.activity.startActivity(intent);
        } catch (DbException e) {
            e.printStackTrace();
        }
	}

	private final ShiGuangEditorActivity activity;

}
