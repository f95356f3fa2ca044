/*
 * Handles clicks inside the image popup of the owning activity by reading and writing that
 * activity's content entity, image view, database helper and popup window directly, so the
 * activity must have set all of them before a click arrives.
 */
package com.nornenix.calendar.ui.shiguang;

import android.view.View;
import android.widget.Toast;

import com.nornenix.calendar.R;
import com.nornenix.calendar.common.FileUtil;
import com.nornenix.calendar.common.ImagePicker;
import com.nornenix.calendar.common.LogUtil;
import com.nornenix.calendar.db.lib.exception.DbException;

/**
 * @Description: 弹出窗体图片操作点击监听。
 */
final class ShiGuangDialogClickListener implements View.OnClickListener {

	final ShiGuangInfoActivity activity;

	ShiGuangDialogClickListener(ShiGuangInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		// 删除照片
		case R.id.img_delete:
			// 删除本地图片文件，成功后清空图片地址并更新数据库信息。
			LogUtil.debug("ccy", "delete");
			String entityUrl = activity.contentEntity.getClientImageUrl();// 本地地址
			// Nothing changes and the popup stays open when no local path is stored or the file
			// delete reports failure; on success the image is hidden and the entity is saved with
			// an empty path before the popup closes.
			if (entityUrl != null && FileUtil.deleteFile(entityUrl)) {
				activity.contentImage.setVisibility(View.GONE);
				try {
					activity.contentEntity.setClientImageUrl("");
					activity.dbUtils.saveOrUpdate(activity.contentEntity);
					activity.popupWindow.dismiss();
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
			break;

		// 更新照片
		case R.id.img_update:
			LogUtil.debug("ccy", "update");
			ImagePicker.showToast(activity,
					activity.resources.getString(R.string.not_found_camera), Toast.LENGTH_SHORT);
			activity.popupWindow.dismiss();
			break;
		default:
			break;
		}
	}
}
