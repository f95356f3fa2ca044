// Stand-in for the app's server (not part of the app): the account server's state, in memory.
// Accounts keyed by the account name as the server compares it (trimmed, lower case), the password
// kept as register sends it (CryptUtil.encrypt), session keys (si) per login, GPS points per user.
package com.nornenix.calendar.stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class AccountState {

	public static final class Account {
		public final int uid;
		public final String account;
		public final String guid = UUID.randomUUID().toString();
		/** Register time, seconds. */
		public final long registerTime = System.currentTimeMillis() / 1000;
		/** As register sent it: CryptUtil.encrypt(password); null for accounts made by bind email. */
		public String password;
		public String nickname;
		public String email;
		public String openid;
		/** Wrong passwords in a row. */
		public int failures;
		public boolean locked;

		Account(int uid, String account) {
			this.uid = uid;
			this.account = account;
		}
	}

	public static final class GpsPoint {
		public final int uid;
		/** Seconds, as the client sends it. */
		public final long time;
		public final double longitude;
		public final double latitude;
		public final double altitude;

		GpsPoint(int uid, long time, double longitude, double latitude, double altitude) {
			this.uid = uid;
			this.time = time;
			this.longitude = longitude;
			this.latitude = latitude;
			this.altitude = altitude;
		}
	}

	private final Map<String, Account> byName = new HashMap<String, Account>();
	private final Map<Integer, Account> byUid = new HashMap<Integer, Account>();
	private final Map<String, Integer> sessions = new HashMap<String, Integer>();
	private final List<GpsPoint> gps = new ArrayList<GpsPoint>();
	private int lastUid = 1000;

	/** The account name as the server compares it. */
	static String key(String account) {
		return account == null ? "" : account.trim().toLowerCase();
	}

	public synchronized Account account(String account) {
		return byName.get(key(account));
	}

	public synchronized Account byUid(int uid) {
		return byUid.get(uid);
	}

	public synchronized Account byOpenid(String openid) {
		for (Account a : byUid.values()) {
			if (openid.equals(a.openid)) {
				return a;
			}
		}
		return null;
	}

	public synchronized Account byEmail(String email) {
		for (Account a : byUid.values()) {
			if (key(email).equals(a.email)) {
				return a;
			}
		}
		return null;
	}

	public synchronized int size() {
		return byUid.size();
	}

	synchronized Account create(String account) {
		Account a = new Account(++lastUid, key(account));
		byName.put(a.account, a);
		byUid.put(a.uid, a);
		return a;
	}

	/** A new session key for the user; earlier keys of that user stay valid. */
	synchronized String newSession(int uid) {
		String si = UUID.randomUUID().toString().replace("-", "");
		sessions.put(si, uid);
		return si;
	}

	synchronized void dropSession(String si) {
		sessions.remove(si);
	}

	/** The uid the session key was given to, or null. */
	public synchronized Integer uidOfSession(String si) {
		return si == null ? null : sessions.get(si);
	}

	/** True when the key was given to this uid; every request after a login carries (uid, si). */
	public synchronized boolean checkSession(int uid, String si) {
		Integer owner = uidOfSession(si);
		return owner != null && owner == uid;
	}

	synchronized void addGps(GpsPoint point) {
		gps.add(point);
	}

	public synchronized List<GpsPoint> gpsPoints(int uid) {
		List<GpsPoint> out = new ArrayList<GpsPoint>();
		for (GpsPoint p : gps) {
			if (p.uid == uid) {
				out.add(p);
			}
		}
		return out;
	}
}
