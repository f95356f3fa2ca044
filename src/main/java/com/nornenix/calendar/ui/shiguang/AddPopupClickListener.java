package com.nornenix.calendar.ui.shiguang;

import android.view.View;
import android.widget.Toast;

import com.nornenix.calendar.R;
import com.nornenix.calendar.common.ImagePicker;
import com.nornenix.calendar.common.LogUtil;

final class AddPopupClickListener implements View.OnClickListener {

	AddPopupClickListener(ShiGuangAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		int id = view.getId();
		if (id == R.id.pop_gallery_delete) {
			LogUtil.log("jdoe", "delete");
			// Delete resets the view to the default photo only when a bitmap is loaded, and drops
			// the bitmap so that save stores no picture.
			if (this.activity.imageBitmap != null) {
				this.activity.imageBitmap = null;
				this.activity.popupWindow.dismiss();
				this.activity.imageView
						.setImageResource(R.drawable.photo_btn_default);
				this.activity.imageView.setVisibility(View.VISIBLE);
				this.activity.dataChanged = 1;
			}

		} else if (id == R.id.pop_gallery_edit) {
			LogUtil.log("jdoe", "update");
			// Update only shows a tip and closes the popup.
			ImagePicker.showMessage(this.activity, this.activity.resHelper
					.getString(R.string.shiguang_pic_update_tip), Toast.LENGTH_SHORT);
			this.activity.popupWindow.dismiss();
		}
	}

	private final ShiGuangAddActivity activity;

}
