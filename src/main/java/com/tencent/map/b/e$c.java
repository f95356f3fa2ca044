/*
 * Listens for both GPS status events and GPS location updates on behalf of tracker e. It writes
 * into the tracker's package fields: i holds status bits, j the fix time, l and m the satellite
 * counts through e.b(), and f the latest result. Whenever callback e is set, it receives each new
 * result or status value.
 */
package com.tencent.map.b;

import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class e$c implements GpsStatus.Listener, LocationListener {
	private e a;

	e$c(e tracker) {
		this.a = tracker;
	}

	@Override
	public final void onGpsStatusChanged(int event) {
		// Started (1) sets bit 0, first fix (3) sets bit 1, and stopped (2) leaves i as it was.
		// Satellite counts are refreshed for every event, including satellite-status updates (4).
		switch (event) {
		case 2:
			this.a.i |= 0;
			break;
		case 1:
			this.a.i |= 1;
			break;
		case 3:
			this.a.i |= 2;
		}

		this.a.b();
		return;
	}

	@Override
	public final void onLocationChanged(Location location) {
		boolean validLocation = false;
		if (location != null) {
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();

			// Skip one fixed coordinate pair, near-zero values and out-of-range values
			if (latitude != 29.999998211860657d && longitude != 103.99999916553497d && !(Math.abs(latitude) < 1E-8d)
					&& !(Math.abs(longitude) < 1E-8d) && !(latitude < -90.0d) && !(latitude > 90.0d)
					&& !(longitude < -180.0d) && !(longitude > 180.0d)) {
				// The first two tests are joined by &&, so a reading whose latitude or longitude
				// equals the excluded value is rejected even when the other coordinate differs.
				validLocation = true;
			}

			if (validLocation) {
				// The fix time is recorded and the satellites recounted before the new e$a is
				// built, so it carries this fix's counts, time and status bit 1.
				this.a.j = System.currentTimeMillis();
				this.a.b();
				this.a.i |= 2;
				this.a.f = new e$a(this.a, location, this.a.l,
						this.a.m, this.a.i, this.a.j);

				if (this.a.e != null) {
					this.a.e.a(this.a.f);
				}
			}
		}
	}

	@Override
	public final void onProviderDisabled(String provider) {
		if (provider != null) {
			try {

				if (!provider.equals("gps")) {
					return;
				}

			} catch (Exception ex) {
				return;
			}

			// Turning GPS off clears both satellite counts and all status bits, and the callback
			// receives 0.
			this.a.m = 0;

			this.a.l = 0;

			this.a.i = 0;

			if (this.a.e != null)
				this.a.e.a(this.a.i);
		}

		return;
	}

	@Override
	public final void onProviderEnabled(String provider) {
		if (provider != null) {
			try {

				if (!provider.equals("gps")) {
					return;
				}

			} catch (Exception ex) {
				return;
			}

			// Enabling GPS replaces the status with 4 and drops any earlier bits.
			this.a.i = 4;

			if (this.a.e != null)
				this.a.e.a(this.a.i);
		}

		return;
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
		return;
	}
}
