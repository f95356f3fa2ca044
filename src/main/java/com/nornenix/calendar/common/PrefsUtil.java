/*
 * Reads and writes typed values in one private SharedPreferences file; every write uses commit, so
 * the value is stored before the call returns. Objects go through Java serialization and Base64,
 * and readObject reverses the same steps, so a stored class must stay deserializable. putObject,
 * getObject and save are aliases.
 */
package com.nornenix.calendar.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Shared preferences of the app, all in the one file "calendar_user" (the file DispatchInfo reads
 * the stats PCID from). Objects are stored as Base64 text of their Java serialization.
 */
public final class PrefsUtil {

	private static final String PREFS_NAME = "calendar_user";

	private PrefsUtil() {
	}

	private static SharedPreferences prefs(Context context) {
		// MODE_PRIVATE keeps the file readable only by this app.
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Stores the object under key; null removes the key.
	 */
	public static void saveObject(Context context, String key, Serializable value) {
		SharedPreferences.Editor editor = prefs(context).edit();
		if (value == null) {
			editor.remove(key);
		} else {
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				ObjectOutputStream out = new ObjectOutputStream(bytes);
				out.writeObject(value);
				// Closing flushes the object stream, so the bytes must be taken only after this
				// line.
				out.close();
				// NO_WRAP keeps the text on one line, and readObject decodes with the same flag.
				editor.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
			} catch (Exception e) {
				e.printStackTrace();
				// On a serialization failure nothing is committed and any earlier value under the
				// key stays.
				return;
			}
		}
		editor.commit();
	}

	public static void putObject(Context context, String key, Serializable value) {
		saveObject(context, key, value);
	}

	/**
	 * Returns the object stored under key, or null when there is none or it cannot be read.
	 */
	public static Object readObject(Context context, String key) {
		String text = prefs(context).getString(key, null);
		if (text == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(
					Base64.decode(text, Base64.NO_WRAP)));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Corrupt Base64, a changed class or a missing class all end here as null, the same as
			// an absent key.
			return null;
		}
	}

	public static Object getObject(Context context, String key) {
		return readObject(context, key);
	}

	public static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static void save(Context context, String key, int value) {
		putInt(context, key, value);
	}

	public static int getInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static void putLong(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}

	/**
	 * Returns 0 when the key is not set.
	 */
	public static long getLong(Context context, String key) {
		// A stored 0 and an unset key both read as 0.
		return prefs(context).getLong(key, 0L);
	}

	public static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}
}
