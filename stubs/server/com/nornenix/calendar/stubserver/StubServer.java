// Stand-in for the app's own server, which can't be had.
// Plain Java, started in-process by tests and by the start
// launcher on the loopback address, state in memory, every answer computed from what it receives.
//
// Layout: one class per server part, each registering its command handlers on its endpoint:
//   LookupService  UDP LOOKUP_PORT (8000, fixed in the client): -16 answers each server type with
//                  its own host and port (ports fit the client's signed short)
//   AccountService UDP LOGIN_PORT (type 2): -84 -82 -76 -64 -74, state in AccountState
//   SyncService    UDP SYNC_PORT (type 3): -70 -68 -66, 32/34/36, 64/66/68, 48/52, state in SyncState
//   UploadServer   TCP UPLOAD_PORT (type 4): stores the files it receives
//   StatsService   UDP DISPATCH_PORT (3800, code 2) names the report port STATS_PORT (code 4)
//   FeedbackServer HTTP FEEDBACK_PORT, path /feedback
// The client's hosts are the system properties host.service.example, dispatch.server.example and
// feedback.url; pointAppAtThis() sets them to this server.
package com.nornenix.calendar.stubserver;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public final class StubServer {

	public static final int LOOKUP_PORT = 8000;
	public static final int MAIN_PORT = 8001;
	public static final int LOGIN_PORT = 8002;
	public static final int SYNC_PORT = 8003;
	public static final int UPLOAD_PORT = 8004;
	public static final int DISPATCH_PORT = 3800;
	public static final int STATS_PORT = 8005;
	public static final int FEEDBACK_PORT = 8006;

	private final InetAddress address = InetAddress.getLoopbackAddress();
	private final List<UdpEndpoint> endpoints = new ArrayList<UdpEndpoint>();
	private final AccountState accounts = new AccountState();
	private UdpEndpoint sync;
	private final SyncState syncState = new SyncState();
	private StatsService stats;
	private UploadServer upload;
	private FeedbackServer feedback;

	private StubServer() {
	}

	/**
	 * Binds every port and starts serving; stop() frees them again. Ports held by another run of
	 * the stand-in (another build's tests on this machine) are waited for, up to two minutes.
	 */
	public static StubServer start() throws Exception {
		long end = System.currentTimeMillis() + 120000;
		while (true) {
			try {
				return startOnce();
			} catch (java.net.BindException e) {
				if (System.currentTimeMillis() > end) {
					throw e;
				}
				Thread.sleep(200);
			}
		}
	}

	private static StubServer startOnce() throws Exception {
		StubServer server = new StubServer();
		try {
			UdpEndpoint lookup = server.udp("lookup", LOOKUP_PORT);
			LookupService.register(lookup, server);
			server.udp("main", MAIN_PORT);
			AccountService.register(server.udp("login", LOGIN_PORT), server.accounts);
			server.sync = server.udp("sync", SYNC_PORT);
			SyncService.register(server.sync, server.accounts, server.syncState);
			server.stats = StatsService.register(server.udp("dispatch", DISPATCH_PORT),
					server.udp("stats", STATS_PORT), server);
			server.upload = UploadServer.start(server.address, UPLOAD_PORT);
			server.feedback = FeedbackServer.start(server.address, FEEDBACK_PORT);
		} catch (Exception e) {
			server.stop();
			throw e;
		}
		for (UdpEndpoint endpoint : server.endpoints) {
			endpoint.start();
		}
		return server;
	}

	private UdpEndpoint udp(String name, int port) throws Exception {
		UdpEndpoint endpoint = new UdpEndpoint(name, address, port);
		endpoints.add(endpoint);
		return endpoint;
	}

	public void stop() {
		for (UdpEndpoint endpoint : endpoints) {
			endpoint.stop();
		}
		endpoints.clear();
		if (upload != null) {
			upload.stop();
		}
		if (feedback != null) {
			feedback.stop();
		}
	}

	/** The host name clients use to reach this server (the loopback address, as text). */
	public String host() {
		return address.getHostAddress();
	}

	/** Points the app's host settings at this server. */
	public StubServer pointAppAtThis() {
		System.setProperty("host.service.example", host());
		System.setProperty("dispatch.server.example", host());
		System.setProperty("feedback.url", "http://" + host() + ":" + FEEDBACK_PORT + FeedbackServer.PATH);
		return this;
	}

	/** Host and port the lookup gives for a server type: 2 login, 3 sync, 4 image upload, else main. */
	public int portOf(int type) {
		switch (type) {
		case 2:
			return LOGIN_PORT;
		case 3:
			return SYNC_PORT;
		case 4:
			return UPLOAD_PORT;
		default:
			return MAIN_PORT;
		}
	}

	public AccountState accounts() {
		return accounts;
	}

	/** The sync server's rows and configs. */
	public SyncState syncState() {
		return syncState;
	}

	/** The online statistics (dispatch and report). */
	public StatsService stats() {
		return stats;
	}

	/** The image upload server (its stored files). */
	public UploadServer upload() {
		return upload;
	}

	/** The feedback entries per device. */
	public FeedbackServer feedback() {
		return feedback;
	}

	/** The sync server's endpoint (lookup type 3). */
	public UdpEndpoint sync() {
		return sync;
	}
}
