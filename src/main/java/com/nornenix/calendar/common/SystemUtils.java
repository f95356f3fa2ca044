/*
 * Static lookups of device, network and app-version facts through Android system services, the
 * package manager and secure settings. Each method turns a missing service, package or value into
 * a fixed fallback (0 or "") instead of throwing. getAppVersion, getVersionAsLong and getDeviceId2
 * only forward to other methods.
 */
package com.nornenix.calendar.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.TypedValue;

/**
 * Device, network and app-version facts.
 */
public final class SystemUtils {

	/** Network types returned by getNetworkType. */
	private static final int NETWORK_NONE = 0;
	private static final int NETWORK_WIFI = 1;
	private static final int NETWORK_MOBILE = 2;

	/** Width of a swipe-menu item, in dp. */
	private static final int MENU_ITEM_WIDTH_DP = 90;

	private SystemUtils() {
	}

	/**
	 * 0 when there is no connected network, 1 for Wi-Fi, 2 for any other connection.
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null manager is treated the same as having no network.
		NetworkInfo info = (cm == null) ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NETWORK_NONE;
		}
		// Only TYPE_WIFI gives 1; mobile, ethernet or any other connected type gives 2.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	private static PackageInfo packageInfo(Context context) {
		try {
			// Flags 0 asks for the basic package info only; NameNotFoundException leaves null for
			// the callers' fallbacks.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * The versionCode of the app, 0 when unknown.
	 */
	public static int getAppVersionCode(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * The versionName of the app, "" when unknown.
	 */
	public static String getAppVersionName(Context context) {
		PackageInfo info = packageInfo(context);
		return (info == null || info.versionName == null) ? "" : info.versionName;
	}

	public static String getAppVersion(Context context) {
		return getAppVersionName(context);
	}

	/**
	 * The versionCode as a long, as the stats reports carry it.
	 */
	public static long getVersionAsLong(Context context) {
		// The int versionCode widens to long without change.
		return getAppVersionCode(context);
	}

	/**
	 * The channel number from the application meta-data "CHANNEL_ID", 0 when it is not set.
	 */
	public static int getChannelId(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// Meta-data is null when the manifest declares none, so that case and a missing key
			// both give 0.
			return info.metaData == null ? 0 : info.metaData.getInt("CHANNEL_ID", 0);
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * The Wi-Fi MAC address as the platform reports it, "" when it cannot be read.
	 */
	public static String getMacAddress(Context context) {
		try {
			// Uses the application context for WIFI_SERVICE; only a SecurityException is caught,
			// so other failures still propagate.
			WifiManager wifi = (WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = (wifi == null) ? null : wifi.getConnectionInfo();
			String mac = (info == null) ? null : info.getMacAddress();
			return mac == null ? "" : mac;
		} catch (SecurityException e) {
			return "";
		}
	}

	/**
	 * The device id: Settings.Secure.ANDROID_ID, "" when there is none.
	 */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static String getDeviceId2(Context context) {
		return getDeviceId(context);
	}

	/**
	 * The two halves of the PCID as 32 upper-case hex digits, high half first.
	 */
	public static String buildKey(long high, long low) {
		// Each half is 16 hex digits, zero-padded, with negative values printed as their unsigned
		// bits: high 1, low 255 gives 0000000000000001 followed by 00000000000000FF.
		return String.format("%016X%016X", high, low);
	}

	/**
	 * The swipe-menu item width in pixels.
	 */
	public static int getDimensionPx(Context context) {
		// Converts 90 dp by the display density: 2.0 gives 180 pixels, 1.5 gives 135.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MENU_ITEM_WIDTH_DP,
				context.getResources().getDisplayMetrics());
	}

	public static boolean isSdCardMounted() {
		// True only for MEDIA_MOUNTED, the read-write state; a read-only mount gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
