package com.nornenix.calendar.common;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Files of the app on external storage. The app's folder is <external storage>/flash_calendar;
 * callers name files relative to the storage root ("flash_calendar/...").
 */
public final class FileUtils {

	private static final String APP_DIR = "flash_calendar";

	public FileUtils() {
	}

	/**
	 * The external storage root, e.g. /sdcard.
	 */
	public static String getSdCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * The app's folder, <external storage>/flash_calendar.
	 */
	public static String getRootDir() {
		return getSdCardPath() + "/" + APP_DIR;
	}

	public static String getRootPath() {
		return getRootDir();
	}

	public static String getBaseDir() {
		return getRootDir();
	}

	public static String getStoragePath() {
		return getRootDir();
	}

	/**
	 * Writes the bitmap to <external storage>/relPath, creating missing folders, and returns the
	 * absolute path, or null when it cannot be written. fmt "jpg"/"jpeg" writes JPEG (quality 90),
	 * "png" PNG; a null fmt is taken from the file name's extension.
	 */
	public String saveBitmap(String relPath, Bitmap bitmap, String fmt) {
		if (bitmap == null) {
			return null;
		}
		File file = new File(getSdCardPath() + "/" + relPath);
		File dir = file.getParentFile();
		if (dir != null && !dir.isDirectory()) {
			dir.mkdirs();
		}
		String type = fmt;
		if (type == null) {
			int dot = relPath.lastIndexOf('.');
			type = dot < 0 ? "" : relPath.substring(dot + 1);
		}
		boolean jpeg = "jpg".equalsIgnoreCase(type) || "jpeg".equalsIgnoreCase(type);
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if (!bitmap.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG,
					jpeg ? 90 : 100, out)) {
				return null;
			}
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public String saveImage(String relPath, Bitmap bitmap, String fmt) {
		return saveBitmap(relPath, bitmap, fmt);
	}
}
