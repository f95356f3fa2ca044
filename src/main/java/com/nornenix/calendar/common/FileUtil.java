package com.nornenix.calendar.common;

import java.io.File;
import java.io.IOException;

/**
 * Small file checks by path.
 */
public final class FileUtil {

	private FileUtil() {
	}

	public static boolean fileExists(String path) {
		return !isEmpty(path) && new File(path).exists();
	}

	/**
	 * Deletes the file; true only when it existed and is gone.
	 */
	public static boolean deleteFile(String path) {
		if (isEmpty(path)) {
			return false;
		}
		File file = new File(path);
		return file.exists() && file.delete();
	}

	/**
	 * True for a null, empty or blank path.
	 */
	public static boolean isEmpty(String path) {
		return path == null || path.trim().length() == 0;
	}

	/**
	 * Creates the directory and its parents when missing.
	 */
	public static void ensureDir(String path) throws IOException {
		File dir = new File(path);
		if (dir.isDirectory()) {
			return;
		}
		if (!dir.mkdirs() && !dir.isDirectory()) {
			throw new IOException("cannot create directory " + path);
		}
	}
}
