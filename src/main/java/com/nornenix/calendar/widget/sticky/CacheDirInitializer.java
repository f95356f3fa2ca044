/*
 * Chooses a files directory under external storage when it is mounted, or under the data directory
 * otherwise, then creates its parent directory and the directory itself.
 */
package com.nornenix.calendar.widget.sticky;

import android.os.Environment;

import com.nornenix.calendar.common.FileUtil;

import java.io.File;
import java.io.IOException;

public final class CacheDirInitializer {

	String cacheDir;
	
	public final void init() {
		cacheDir = (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? 
				Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.nornenix.calendar/files" : 
				Environment.getDataDirectory().getAbsolutePath() + "/data/com.nornenix.calendar/files");
		
		String dir = cacheDir;
		if (!FileUtil.isEmpty(dir)) {
			// Drops the last path segment, e.g. ".../com.nornenix.calendar/files" becomes
			// ".../com.nornenix.calendar"; with no separator the parent is empty and is skipped.
			int index = dir.lastIndexOf(File.separator);
			dir = (index == -1) ? "" : dir.substring(0, index);
		}
		
		if (!FileUtil.isEmpty(dir)) {
			File file = new File(dir);
			if(!file.exists() || !file.isDirectory()) {
				file.mkdirs();
			}
		}
		
		try {
			// An IOException is only printed, and cacheDir stays set.
			FileUtil.ensureDir(cacheDir);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
