/*
 * Tracks GPS for one callback. a(callback, context) registers an e$c for status events and
 * location updates once a second and marks the tracker as running. a() removes the listener, and
 * b() recounts the visible satellites and those used in the fix. Start and stop lock on h, so they
 * never interleave, while e$c changes i, j, l, m and f from its callbacks. The LocationManager
 * sits in a static field that every instance shares.
 */
package com.tencent.map.b;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;

import java.util.Iterator;

public final class e {
	private static LocationManager b = null;
	private static float d = 0f;
	private Context a = null;
	private e$c c = null;
	e$b e = null;
	e$a f = null;
	private boolean g = false;
	private byte[] h = new byte[0];
	/**
	 * Holds the status bits: 1024 until start sets 4 (GPS enabled) or 0 (disabled).
	 */
	int i = 1024;
	long j = 0L;
	private boolean k = false;
	int l = 0;
	int m = 0;

	final void b() {

		this.m = 0;
		this.l = 0;

		// Relies on the static manager that start sets.
		GpsStatus gpsStatus = b.getGpsStatus(null);
		if (gpsStatus == null)
			return;

		int max = gpsStatus.getMaxSatellites();

		Iterator<GpsSatellite> iterator = gpsStatus.getSatellites().iterator();
		if (iterator == null)
			return;

		while (iterator.hasNext()) {
			// l counts each satellite seen and m those used in the fix. The loop stops once l
			// exceeds the reported maximum, so l ends at max+1 at most.
			if (this.l > max)
				break;
			this.l += 1;
			GpsSatellite satellite = iterator.next();
			if (satellite.usedInFix())
				this.m += 1;
		}

		return;
	}

	public final void a() {

		synchronized (this.h) {
			if (!this.g)
				return;

			if (b != null && this.c != null) {
				// Removes both registrations made at start; when the tracker is not running, the
				// method returns before this point.
				b.removeGpsStatusListener(this.c);
				b.removeUpdates(this.c);
			}

			this.g = false;

			return;
		}
	}

	public final boolean a(e$b callback, Context context) {
		boolean result = true;

		synchronized (this.h) {
			// A second start while running returns true without registering again.
			if (this.g) {
				return result;
			}

			result = false;

			if (context == null)
				return result;

			if (callback == null)
				return result;

			this.a = context;

			this.e = callback;

			try {

				b = (LocationManager) this.a.getSystemService("location");

				this.c = new e$c(this);

				if (b == null)
					return result;

				if (this.c == null)
					return result;

				// Asks for updates every 1000 ms with no minimum distance; the same e$c also
				// receives status events.
				b.requestLocationUpdates("gps", 1000L, 0f, this.c);

				b.addGpsStatusListener(this.c);

				if (b.isProviderEnabled("gps")) {
					this.i = 4;
				} else {
					this.i = 0;
				}

			} catch (Exception ex) {
				return result;
			}

			// Set only after registration succeeds; an exception or a null manager leaves the
			// tracker stopped, and start returns false.
			this.g = true;
		}

		result = this.g;

		return result;
	}
}
