/*
 * Each start call hands the one static tracker a new recorder. Each fix it reports is turned into
 * a GeoInfo of longitude, latitude and altitude and saved with PrefsUtil, replacing the last saved
 * value. Status reports are ignored, and stop goes to the same tracker.
 */
package com.tencent.map.b;

import android.content.Context;
import android.location.Location;

import com.nornenix.calendar.birthday.location.GeoInfo;
import com.nornenix.calendar.common.PrefsUtil;

/**
 * The app's callback for the GPS wrapper e: each fix e accepts is stored as the user's GeoInfo
 * under pref user_geographyInfo, which LoginSuccessReceiver hands to LocationReportTask at login.
 */
public final class GeoInfoRecorder implements e$b {

	/** One tracker for the process; starting it again keeps the first callback. */
	private static final e tracker = new e();

	private final Context context;

	private GeoInfoRecorder(Context context) {
		// The recorder keeps the application context, since a static tracker can outlive the
		// calling component.
		this.context = context.getApplicationContext();
	}

	/**
	 * Starts GPS updates; false when the location service can't be used.
	 */
	public static boolean start(Context context) {
		return tracker.a(new GeoInfoRecorder(context), context);
	}

	/** Stops the GPS updates start asked for. */
	public static void stop() {
		tracker.a();
	}

	@Override
	public void a(e$a fix) {
		Location location = fix.location;
		// GeoInfo takes longitude first, then latitude, then altitude.
		PrefsUtil.saveObject(context, "user_geographyInfo",
				new GeoInfo(location.getLongitude(), location.getLatitude(), location.getAltitude()));
	}

	@Override
	public void a(int status) {
	}
}
