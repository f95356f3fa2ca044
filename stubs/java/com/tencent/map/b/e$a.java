// Stand-in for the Tencent location SDK's GPS fix record (com.tencent.map.b.e$a), which
// com.tencent.map.b.e$c builds for each accepted fix. Own code, from that call: a plain record.
package com.tencent.map.b;

import android.location.Location;

final class e$a {

	final e tracker;
	final Location location;
	/** Satellites seen. */
	final int satellites;
	/** Satellites used in the fix. */
	final int usedInFix;
	/** Status bits of the tracker at fix time. */
	final int status;
	/** Wall-clock time of the fix, ms. */
	final long time;

	e$a(e tracker, Location location, int satellites, int usedInFix, int status, long time) {
		this.tracker = tracker;
		this.location = location == null ? null : new Location(location);
		this.satellites = satellites;
		this.usedInFix = usedInFix;
		this.status = status;
		this.time = time;
	}
}
