// Stand-in for the app's server (not part of the app): the sync server (UserSyncServer, lookup type
// 3). Commands: sync session -70, user config get -68 / put -66, ShiGuang
// list 32 / detail 34 / upload 36, birthday list 64 / detail 66 / upload 68, foot-track list 48 /
// upload 52. Every request carries (uid, si); a key not given to that uid at login is refused with
// succeed 0 and error REFUSED. State in SyncState.
//
// Diff lists (32, 64): the user's rows with a version above the client's, lowest first, at most
// PER_FRAGMENT to a fragment (one datagram); the reply's "rest" byte counts the fragments after
// this one. Each item is i64 recordId, i64 version, i64 clientUpdateTime.
// Foot-track list (48): the client reads one track per fragment and byte 14 as an error code,
// where 5 asks it to upload its local tracks; so each of the user's tracks is a fragment of its
// own, and one more fragment, without a track, carries the 5.
package com.nornenix.calendar.stubserver;

import com.nornenix.calendar.stubserver.SyncState.Kind;
import com.nornenix.calendar.stubserver.SyncState.Row;

import java.util.List;

import org.json.JSONObject;

public final class SyncService {

	public static final int SESSION = -70, CONFIG_GET = -68, CONFIG_PUT = -66;
	public static final int SHIGUANG_LIST = 32, SHIGUANG_DETAIL = 34, SHIGUANG_UPLOAD = 36;
	public static final int FOOT_TRACK_LIST = 48, FOOT_TRACK_UPLOAD = 52;
	public static final int BIRTHDAY_LIST = 64, BIRTHDAY_DETAIL = 66, BIRTHDAY_UPLOAD = 68;
	/** Error code of a refused (uid, si) pair. */
	public static final int REFUSED = 4;
	/** Foot-track list: "upload your local tracks". */
	public static final int UPLOAD_LOCAL = 5;
	/** Diff items per fragment: 13 + 5 + 53 * 24 = 1290 bytes, within one datagram. */
	public static final int PER_FRAGMENT = 53;
	/** The config structure number the client sends and expects. */
	static final int CONFIG_STRUCT = 10;

	private final AccountState accounts;
	private final SyncState state;

	private SyncService(AccountState accounts, SyncState state) {
		this.accounts = accounts;
		this.state = state;
	}

	static void register(UdpEndpoint endpoint, AccountState accounts, SyncState state) {
		SyncService s = new SyncService(accounts, state);
		s.on(endpoint, SESSION, s::session);
		s.on(endpoint, CONFIG_GET, s::configGet);
		s.on(endpoint, CONFIG_PUT, s::configPut);
		s.on(endpoint, SHIGUANG_LIST, r -> s.list(r, Kind.SHIGUANG));
		s.on(endpoint, SHIGUANG_DETAIL, s::shiGuangDetail);
		s.on(endpoint, SHIGUANG_UPLOAD, s::shiGuangUpload);
		s.on(endpoint, BIRTHDAY_LIST, r -> s.list(r, Kind.BIRTHDAY));
		s.on(endpoint, BIRTHDAY_DETAIL, s::birthdayDetail);
		s.on(endpoint, BIRTHDAY_UPLOAD, s::birthdayUpload);
		s.on(endpoint, FOOT_TRACK_LIST, s::footTrackList);
		s.on(endpoint, FOOT_TRACK_UPLOAD, s::footTrackUpload);
	}

	/** Registers the handler, counting its requests in SyncState. */
	private void on(UdpEndpoint endpoint, int code, UdpHandler handler) {
		endpoint.register(code, r -> {
			state.count(code);
			return handler.handle(r);
		});
	}

	private boolean ok(int uid, String si) {
		return accounts.checkSession(uid, si);
	}

	/** i32 uid, str si. Reply: u8 succeed, u8 error, str session id (the si itself). */
	private UdpReply session(UdpRequest r) {
		int uid = r.i32();
		String si = r.str();
		if (!ok(uid, si)) {
			return new UdpReply().u8(0).u8(REFUSED).str(null);
		}
		return new UdpReply().u8(1).u8(0).str(si);
	}

	/**
	 * i32 uid, u8 struct, i32 client version, str si. Reply: u8 succeed, u8 needUpdate (the server's
	 * version is higher), u8 error, u8 struct, i32 server version, str config JSON.
	 */
	private UdpReply configGet(UdpRequest r) {
		int uid = r.i32();
		r.u8();
		int clientVersion = r.i32();
		String si = r.str();
		if (!ok(uid, si)) {
			return new UdpReply().u8(0).u8(0).u8(REFUSED).u8(CONFIG_STRUCT).i32(0).str(null);
		}
		int version = state.configVersion(uid);
		return new UdpReply().u8(1).u8(version > clientVersion ? 1 : 0).u8(0).u8(CONFIG_STRUCT).i32(version)
				.str(state.configJson(uid));
	}

	/**
	 * u8 struct, i32 client version, i32 uid, str si, str config JSON. Stores the JSON under the next
	 * version (also written into its versionId). Reply: u8 succeed, u8 error, u8 struct, i32 version.
	 */
	private UdpReply configPut(UdpRequest r) throws Exception {
		r.u8();
		r.i32();
		int uid = r.i32();
		String si = r.str();
		String json = r.str();
		if (!ok(uid, si)) {
			return new UdpReply().u8(0).u8(REFUSED).u8(CONFIG_STRUCT).i32(0);
		}
		int version = state.configVersion(uid) + 1;
		JSONObject config = new JSONObject(json);
		config.put("versionId", version);
		state.putConfig(uid, config.toString());
		return new UdpReply().u8(1).u8(0).u8(CONFIG_STRUCT).i32(version);
	}

	/**
	 * Diff list: i32 uid, i64 since version, u8 fragment, str si. Reply: u8 succeed, u8 rest, u8
	 * fragment, u8 total fragments, i8 n, n items.
	 */
	private UdpReply list(UdpRequest r, Kind kind) {
		int uid = r.i32();
		long since = r.i64();
		int fragment = r.u8();
		String si = r.str();
		if (!ok(uid, si)) {
			return new UdpReply().u8(0).u8(REFUSED).u8(fragment).u8(0).u8(0);
		}
		List<Row> rows = state.since(uid, kind, since);
		int total = Math.max(1, (rows.size() + PER_FRAGMENT - 1) / PER_FRAGMENT);
		int from = Math.min(rows.size(), fragment * PER_FRAGMENT);
		int to = Math.min(rows.size(), from + PER_FRAGMENT);
		UdpReply reply = new UdpReply().u8(1).u8(Math.max(0, total - fragment - 1)).u8(fragment).u8(total)
				.u8(to - from);
		for (Row row : rows.subList(from, to)) {
			item(reply, row);
		}
		return reply;
	}

	private static void item(UdpReply reply, Row row) {
		reply.i64(row.recordId).i64(row.version).i64(row.clientUpdateTime);
	}

	/** Foot-track list: as list, one track per fragment, then the UPLOAD_LOCAL fragment. */
	private UdpReply footTrackList(UdpRequest r) {
		int uid = r.i32();
		long since = r.i64();
		int fragment = r.u8();
		String si = r.str();
		if (!ok(uid, si)) {
			return new UdpReply().u8(0).u8(REFUSED).u8(fragment).u8(0).u8(0);
		}
		List<Row> rows = state.since(uid, Kind.FOOT_TRACK, since);
		int total = rows.size() + 1;
		if (fragment < rows.size()) {
			UdpReply reply = new UdpReply().u8(1).u8(0).u8(fragment).u8(total).u8(1);
			item(reply, rows.get(fragment));
			return reply;
		}
		return new UdpReply().u8(1).u8(UPLOAD_LOCAL).u8(fragment).u8(total).u8(0);
	}

	/** i32 uid, i64 recordId, str si. */
	private Row detailRow(UdpRequest r, Kind kind) {
		int uid = r.i32();
		long recordId = r.i64();
		String si = r.str();
		return ok(uid, si) ? state.row(uid, kind, recordId) : null;
	}

	private UdpReply shiGuangDetail(UdpRequest r) {
		Row row = detailRow(r, Kind.SHIGUANG);
		if (row == null) {
			return new UdpReply().u8(0).u8(REFUSED);
		}
		return new UdpReply().u8(1).u8(0).i64(row.recordId).i64(row.version).i32((Integer) row.get("color"))
				.i64(bits(row, "longitude")).i64(bits(row, "latitude")).i64(bits(row, "altitude"))
				.u8((Byte) row.get("isRemind")).u8((Byte) row.get("isShare")).i64(row.clientCreateTime)
				.i64(row.clientUpdateTime).i64(row.serverCreateTime).i64(row.serverUpdateTime)
				.i64((Long) row.get("remindStart")).i64((Long) row.get("remindEnd")).u8((Byte) row.get("remindSet"))
				.u8((Byte) row.get("isDelete")).str((String) row.get("imageUrl")).str((String) row.get("title"))
				.str((String) row.get("content")).str((String) row.get("contentFormat"));
	}

	private UdpReply birthdayDetail(UdpRequest r) {
		Row row = detailRow(r, Kind.BIRTHDAY);
		if (row == null) {
			return new UdpReply().u8(0).u8(REFUSED);
		}
		return new UdpReply().u8(1).u8(0).i64(row.recordId).i64(row.version).u8((Byte) row.get("gender"))
				.u8((Byte) row.get("birthdayUsing")).i32((Integer) row.get("gregorian"))
				.i32((Integer) row.get("lunar")).u8((Byte) row.get("remindSet")).i64(row.clientCreateTime)
				.i64(row.clientUpdateTime).i64(row.serverCreateTime).i64(row.serverUpdateTime)
				.u8((Byte) row.get("isDelete")).str((String) row.get("headUrl")).str((String) row.get("personName"))
				.str((String) row.get("mobile")).str((String) row.get("remark"));
	}

	private static long bits(Row row, String field) {
		return Double.doubleToRawLongBits((Double) row.get(field));
	}

	/** Reply to an upload: u8 status, u8 error, i64 new version, i64 server create, i64 server update. */
	private UdpReply stored(int uid, String si, Kind kind, Row row) {
		if (!ok(uid, si)) {
			return new UdpReply().u8(0).u8(REFUSED).i64(0).i64(0).i64(0);
		}
		state.put(uid, kind, row);
		return new UdpReply().u8(1).u8(0).i64(row.version).i64(row.serverCreateTime).i64(row.serverUpdateTime);
	}

	/**
	 * i32 uid, i64 recordId, i64 version, i32 color, double longitude, latitude, altitude, u8
	 * isRemind, u8 isShare, i64 clientCreateTime, clientUpdateTime, remindStart, remindEnd, u8
	 * remindSet, u8 isDelete, str imageUrl, title, content, contentFormat, si.
	 */
	private UdpReply shiGuangUpload(UdpRequest r) {
		int uid = r.i32();
		Row row = SyncState.row(r.i64());
		r.i64();
		row.fields.put("color", r.i32());
		row.fields.put("longitude", r.dbl());
		row.fields.put("latitude", r.dbl());
		row.fields.put("altitude", r.dbl());
		row.fields.put("isRemind", r.i8());
		row.fields.put("isShare", r.i8());
		row.clientCreateTime = r.i64();
		row.clientUpdateTime = r.i64();
		row.fields.put("remindStart", r.i64());
		row.fields.put("remindEnd", r.i64());
		row.fields.put("remindSet", r.i8());
		row.fields.put("isDelete", r.i8());
		row.fields.put("imageUrl", r.str());
		row.fields.put("title", r.str());
		row.fields.put("content", r.str());
		row.fields.put("contentFormat", r.str());
		return stored(uid, r.str(), Kind.SHIGUANG, row);
	}

	/**
	 * i32 uid, i64 recordId, i64 version, u8 gender, u8 birthdayUsing, i32 gregorian, i32 lunar, u8
	 * remindSet, i64 clientCreateTime, clientUpdateTime, u8 isDelete, str headUrl, personName,
	 * mobile, remark, si.
	 */
	private UdpReply birthdayUpload(UdpRequest r) {
		int uid = r.i32();
		Row row = SyncState.row(r.i64());
		r.i64();
		row.fields.put("gender", r.i8());
		row.fields.put("birthdayUsing", r.i8());
		row.fields.put("gregorian", r.i32());
		row.fields.put("lunar", r.i32());
		row.fields.put("remindSet", r.i8());
		row.clientCreateTime = r.i64();
		row.clientUpdateTime = r.i64();
		row.fields.put("isDelete", r.i8());
		row.fields.put("headUrl", r.str());
		row.fields.put("personName", r.str());
		row.fields.put("mobile", r.str());
		row.fields.put("remark", r.str());
		return stored(uid, r.str(), Kind.BIRTHDAY, row);
	}

	/**
	 * i32 uid, str si, i64 recordId, i32 dayNum, i64 version, i32 color, double longitude,
	 * latitude, altitude, u8 trafficWay, u8 isShare, i64 clientCreateTime, clientUpdateTime, u8
	 * isAlreadyDelete, str imageUrl, location, motion, motionFormat.
	 */
	private UdpReply footTrackUpload(UdpRequest r) {
		int uid = r.i32();
		String si = r.str();
		Row row = SyncState.row(r.i64());
		row.fields.put("dayNum", r.i32());
		r.i64();
		row.fields.put("color", r.i32());
		row.fields.put("longitude", r.dbl());
		row.fields.put("latitude", r.dbl());
		row.fields.put("altitude", r.dbl());
		row.fields.put("trafficWay", r.i8());
		row.fields.put("isShare", r.i8());
		row.clientCreateTime = r.i64();
		row.clientUpdateTime = r.i64();
		row.fields.put("isAlreadyDelete", r.i8());
		row.fields.put("imageUrl", r.str());
		row.fields.put("location", r.str());
		row.fields.put("motion", r.str());
		row.fields.put("motionFormat", r.str());
		return stored(uid, si, Kind.FOOT_TRACK, row);
	}
}
