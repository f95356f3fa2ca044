/*
 * Copies the raw resource image named by resId into a per-user cover file. It decodes the resource
 * to a bitmap and writes it as a PNG under flash_calendar/pic/cache/images. Any failure is only
 * printed, and the stream is closed whenever it was opened.
 */
package com.nornenix.calendar.ui.shiguang;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nornenix.calendar.birthday.Descriptor;
import com.nornenix.calendar.common.FileUtils;
import com.nornenix.calendar.common.PrefsUtil;

import java.io.IOException;
import java.io.InputStream;

final class CoverSaveTask implements Runnable {

	CoverSaveTask(ShiGuangCoverSelectActivity activity, int resId) {
		this.activity = activity;
		this.resId = resId;
	}

	@Override
	public final void run() {
		// 额外储存一个封面
		InputStream inputStream = null;
		try {
			inputStream = activity.getResources().openRawResource(resId);
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			Descriptor user = (Descriptor) PrefsUtil.getObject(activity, "login_user_info_obj");
			// With no stored login object the user number stays 0.
			int userId = 0;
			if (user != null) {
				userId = user.getCount();
			}
			// For example, a count of 42 gives cover_flash_calendar_42.png.
			String filePath = "flash_calendar/pic/cache/images/cover_flash_calendar_" + userId + ".png";
			FileUtils fileUtils = new FileUtils();
			fileUtils.saveBitmap(filePath, bitmap, "png");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private final ShiGuangCoverSelectActivity activity;
	private final int resId;

}
