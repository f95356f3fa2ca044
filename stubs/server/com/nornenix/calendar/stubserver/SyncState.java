// Stand-in for the app's server (not part of the app): the sync server's state, in memory. Per user:
// the config JSON and its version; ShiGuang, birthday and foot-track rows keyed by the client's
// record id, each kind with its own rising version (1, 2, ...), which every upload of a row of that
// kind takes; server create and update times in milliseconds.
package com.nornenix.calendar.stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class SyncState {

	/** The three kinds of synced rows. */
	public enum Kind {
		SHIGUANG, BIRTHDAY, FOOT_TRACK
	}

	/**
	 * One synced row: the fields every kind has, plus the rest in the order the client sends them
	 * (numbers as Long, Integer, Byte or Double; texts as String).
	 */
	public static final class Row {
		public final long recordId;
		public long version;
		public long clientCreateTime;
		public long clientUpdateTime;
		public long serverCreateTime;
		public long serverUpdateTime;
		public final Map<String, Object> fields = new HashMap<String, Object>();

		Row(long recordId) {
			this.recordId = recordId;
		}

		public Object get(String field) {
			return fields.get(field);
		}
	}

	private static final class User {
		final Map<Kind, TreeMap<Long, Row>> rows = new HashMap<Kind, TreeMap<Long, Row>>();
		final Map<Kind, Long> versions = new HashMap<Kind, Long>();
		String configJson;
		int configVersion;

		TreeMap<Long, Row> rows(Kind kind) {
			TreeMap<Long, Row> map = rows.get(kind);
			if (map == null) {
				map = new TreeMap<Long, Row>();
				rows.put(kind, map);
			}
			return map;
		}
	}

	private final Map<Integer, User> users = new HashMap<Integer, User>();
	private final Map<Integer, Integer> requests = new HashMap<Integer, Integer>();

	synchronized void count(int code) {
		requests.merge(code, 1, Integer::sum);
	}

	/** How many requests with this code the sync server received (refused ones too). */
	public synchronized int requests(int code) {
		return requests.getOrDefault(code, 0);
	}

	private User user(int uid) {
		User u = users.get(uid);
		if (u == null) {
			u = new User();
			users.put(uid, u);
		}
		return u;
	}

	/**
	 * Stores the row the client uploaded (by its record id; an existing row is replaced but keeps
	 * its server create time) under the user's next version of that kind.
	 */
	public synchronized Row put(int uid, Kind kind, Row uploaded) {
		User u = user(uid);
		Long last = u.versions.get(kind);
		long version = (last == null ? 0 : last) + 1;
		u.versions.put(kind, version);
		Row old = u.rows(kind).get(uploaded.recordId);
		long now = System.currentTimeMillis();
		uploaded.version = version;
		uploaded.serverCreateTime = old != null ? old.serverCreateTime : now;
		uploaded.serverUpdateTime = now;
		u.rows(kind).put(uploaded.recordId, uploaded);
		return uploaded;
	}

	/** A new, empty row for put. */
	public static Row row(long recordId) {
		return new Row(recordId);
	}

	public synchronized Row row(int uid, Kind kind, long recordId) {
		return user(uid).rows(kind).get(recordId);
	}

	/** The user's rows of a kind with a version above since, lowest version first. */
	public synchronized List<Row> since(int uid, Kind kind, long since) {
		List<Row> out = new ArrayList<Row>();
		for (Row r : user(uid).rows(kind).values()) {
			if (r.version > since) {
				out.add(r);
			}
		}
		out.sort((a, b) -> Long.compare(a.version, b.version));
		return out;
	}

	public synchronized String configJson(int uid) {
		return user(uid).configJson;
	}

	public synchronized int configVersion(int uid) {
		return user(uid).configVersion;
	}

	/** Stores the user's config under the next version, which it returns. */
	public synchronized int putConfig(int uid, String json) {
		User u = user(uid);
		u.configVersion++;
		u.configJson = json;
		return u.configVersion;
	}
}
