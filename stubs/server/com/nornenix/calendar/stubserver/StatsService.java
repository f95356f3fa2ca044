// Stand-in for the app's server (not part of the app): the online statistics.
// Dispatch, UDP 3800: request 2 = u8 18, u8 report type, i64 pcid1, i64 pcid2; reply 3 = u8 flag,
// u8 state, i16 primary port, i16 secondary port, i16 host length, host (the report server, here
// this host and STATS_PORT for both ports). Report, UDP STATS_PORT: request 4 = u8 18, i16 channel,
// i64 pcid1, i64 pcid2, i64 version, 33 zero bytes; no reply. The devices counted are the distinct
// PCIDs reported, as the client's SystemUtils.buildKey writes them.
package com.nornenix.calendar.stubserver;

import java.util.LinkedHashSet;
import java.util.Set;

public final class StatsService {

	public static final int DISPATCH = 2, REPORT = 4;

	private final Set<String> devices = new LinkedHashSet<String>();
	private int dispatches;

	private StatsService() {
	}

	static StatsService register(UdpEndpoint dispatch, UdpEndpoint report, StubServer server) {
		StatsService s = new StatsService();
		dispatch.register(DISPATCH, r -> {
			synchronized (s) {
				s.dispatches++;
			}
			return new UdpReply().u8(1).u8(1).i16(report.port()).i16(report.port()).str(server.host());
		});
		report.register(REPORT, r -> {
			r.u8();
			r.i16();
			String pcid = String.format("%016X%016X", r.i64(), r.i64());
			synchronized (s) {
				s.devices.add(pcid);
			}
			return null;
		});
		return s;
	}

	/** The distinct devices (PCIDs) that reported, in order of their first report. */
	public synchronized Set<String> devices() {
		return new LinkedHashSet<String>(devices);
	}

	/** How many dispatch requests were answered. */
	public synchronized int dispatches() {
		return dispatches;
	}
}
