/*
 * Handles the two buttons of the editor's image popup. Delete works only when the entry's image
 * file exists: it clears the stored image path, saves the entry, closes the popup and shows the
 * default photo. Update only shows a hint toast and closes the popup.
 */
package com.nornenix.calendar.ui.shiguang;

import android.view.View;
import android.widget.Toast;

import com.nornenix.calendar.R;
import com.nornenix.calendar.common.FileUtil;
import com.nornenix.calendar.common.ImagePicker;
import com.nornenix.calendar.common.LogUtil;
import com.nornenix.calendar.db.lib.exception.DbException;

final class EditorPopupClickListener implements View.OnClickListener {

	EditorPopupClickListener(ShiGuangEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		int id = view.getId();
		if (id == R.id.img_delete) {
			LogUtil.log("jdoe", "delete");
			String url = this.activity.contentEntity.getClientImageUrl();
			// A null path, or a path with no file on disk, makes delete do nothing and leaves the
			// popup open.
			if ((url != null) && FileUtil.fileExists(url)) {
				try {
					// An empty string, not null, marks the entry as having no image; the file
					// itself stays on disk.
					this.activity.contentEntity.setClientImageUrl("");
					ShiGuangEditorActivity.dbUtils
							.saveOrUpdate(this.activity.contentEntity);
					this.activity.imagePopup.dismiss();
					this.activity.coverImageView
							.setImageResource(R.drawable.photo_btn_default);
					this.activity.coverImageView.setVisibility(View.VISIBLE);

					// The change flag is set only when saveOrUpdate did not throw.
					this.activity.dataChanged = 1;
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		} else if (id == R.id.img_update) {
			LogUtil.log("jdoe", "update");
			ImagePicker.showMessage(this.activity, this.activity.settings
					.getString(R.string.shiguang_pic_update_tip), Toast.LENGTH_SHORT);
			this.activity.imagePopup.dismiss();
		}
	}

	private final ShiGuangEditorActivity activity;

}
