/*
 * Brings the user's foot-track records in line with a server, on the IntentService worker thread.
 * syncTracks reads uid and sessionId from the intent. Only when at least one local track exists
 * does it ask syncFragment for the difference list. syncFragment chains requests fragment by
 * fragment and adds one result map per fragment to pendingSyncTracks, the state the two methods
 * share. After sorting with VersionComparator, each entry either triggers syncUnsyncedTracks,
 * which uploads every track marked isNeedSync and stores the server's times and version, or copies
 * the server's version, and perhaps its recordId, onto the matching local row.
 */
package com.nornenix.calendar.service;

import android.app.IntentService;
import android.content.Intent;

import com.nornenix.calendar.AppContext;
import com.nornenix.calendar.birthday.DiffListPacket;
import com.nornenix.calendar.birthday.DiffItem;
import com.nornenix.calendar.birthday.ServerInfo;
import com.nornenix.calendar.birthday.FootTrackInfo;
import com.nornenix.calendar.birthday.FootTrackUploadPacket;
import com.nornenix.calendar.common.LogUtil;
import com.nornenix.calendar.db.bean.FootTrackEntity;
import com.nornenix.calendar.db.lib.exception.DbException;
import com.nornenix.calendar.db.lib.sqlite.Selector;
import com.nornenix.calendar.db.lib.utils.DbUtils;
import com.nornenix.calendar.io.PacketCodec;
import com.nornenix.calendar.io.PacketInfo;
import com.nornenix.calendar.server.ServerSessionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 同步足迹信息的服务。
 */
public class FootTrackSyncService extends IntentService {
	/**
	 * Set in syncTracks before any use; syncUnsyncedTracks is only reached from there, so it never
	 * sees this field unset.
	 */
	private DbUtils dbUtils = null;
	// 用于待同步的足迹信息
	private List<Map<String, Object>> pendingSyncTracks = new ArrayList<Map<String, Object>>();

	/**
	 * A constructor is required, and must call the super IntentService(String)
	 * constructor with a name for the service.
	 */
	public FootTrackSyncService() {
		super("FootTrackSyncService");
	}

	/**
	 * The IntentService calls this method from the default worker thread with
	 * the intent that started the service. When this method returns,
	 * IntentService stops the service, as appropriate.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		// 同步工作在工作线程上完成：它通过 UDP 访问服务器
		syncTracks(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * Sync work happens here, on the IntentService worker thread.
	 */
	private void syncTracks(Intent intent) {

		LogUtil.info("FootTrackSyncService", "Received: "
				+ intent);

		// The cast unboxes, so the intent must carry an Integer uid extra; without it the unboxing
		// throws NullPointerException.
		int uid = (Integer) intent.getExtras().get("uid");
		String sessionId = (String) intent.getExtras().get("sessionId");
		dbUtils = AppContext.getDbUtils();
		try {
			// Serves only as a check that the table has at least one row, and for the log line
			// after the loop.
			FootTrackEntity footTrack = (FootTrackEntity) dbUtils
					.findFirst(FootTrackEntity.class);
			if (footTrack != null) {

				// 通过服务器获取所有足迹的列表信息，通过所有足迹的列表和本地的足迹列表信息，进行对比，获取服务器的足迹差异列表
				syncFragment(0L, (byte) 0, uid, sessionId);

				// 对差异列表排序
				Collections.sort(pendingSyncTracks, new VersionComparator(this));

				// 同步有差异的足迹信息(需要将本地的足迹上传到服务器端或是从服务端下载足迹信息)
				for (int i = 0; i < pendingSyncTracks.size(); i++) {

					// Each key read here is put by syncFragment for every map it adds; recordId,
					// version and clientUpdateTime are 0 when that fragment had no item.
					byte isSucceed = (Byte) pendingSyncTracks.get(i).get(
							"isSucceed");
					byte errorCode = (Byte) pendingSyncTracks.get(i).get(
							"errorCode");
					long serverVersion = (Long) pendingSyncTracks.get(i).get(
							"version");
					long serverUpdateTime = (Long) pendingSyncTracks.get(i)
							.get("clientUpdateTime");
					long serverRecordId = (Long) pendingSyncTracks.get(i)
							.get("recordId");
					LogUtil.info(
							"FootTrackSyncService",
							"获取足迹差异列表后返回的内容：isSucceed="
									+ isSucceed 
									+ ",errorCode="
									+ errorCode 
									+ ",serverVersion="
									+ serverVersion 
									+ ",server_updateTime");

					if (isSucceed == 1 && errorCode == 5) {// 需要同步的信息为本地的并同步到服务器
						// Each call uploads all tracks still marked, so a later matching entry
						// finds fewer rows, as successful uploads clear isNeedSync.
						syncUnsyncedTracks(uid, sessionId);

					} else {// 同步服务器的数据到本地
							// 判断是否存在该记录
						FootTrackEntity trackEntityRecord = dbUtils.findById(
								FootTrackEntity.class, serverRecordId);
						if (trackEntityRecord != null) {
							// A local row is only touched when the server's update time is not
							// newer than the local one: server 100 with local 120 updates the row,
							// server 130 leaves it as is.
							if (serverUpdateTime <= trackEntityRecord.getClientUpdateTime()) {
								//如果需要同步的话，
								if(trackEntityRecord.getIsNeedSync() == 1){
									//只更新version，不更新recordId
									trackEntityRecord.setVersion(serverVersion);
								}else{
									//更新recordId和version
									trackEntityRecord.setRecordId(serverRecordId);
									trackEntityRecord.setVersion(serverVersion);
								}
								dbUtils.saveOrUpdate(trackEntityRecord);
							}
						}

					}
				}
			}
			if (footTrack != null) {
				LogUtil.info("FootTrackSyncService", "同步足迹信息表中的信息，UserId："
						+ footTrack.getUserId() + "；version："
						+ footTrack.getVersion());
			}
		} catch (DbException e) {
			// A DbException from any lookup or save ends the rest of this run; it is only printed.
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 将有差异的日期足迹全部同步一遍。
	 */
	private void syncFragment(long recordId, byte fragment, int uid,
			String sessionId) {
		Map<String, Object> result = null;
		// With no server the result stays null and nothing is added, which also ends the chain of
		// fragment requests.
		ServerInfo server = ServerSessionManager.getServer((byte) 3, uid);
		if (server == null) {
			result = null;
		} else {
			result = new HashMap<String, Object>();
			// 交互信息
			DiffListPacket diffList = new DiffListPacket();
			diffList.setUid(uid);
			// The recordId argument goes into the request's version field; syncTracks starts with
			// 0 at fragment 0, and each recursive call passes the same value on.
			diffList.setVersion(recordId);
			diffList.setFragment(fragment);
			diffList.sessionKey = sessionId;
			// After send, the reply is read back from the fields of diffList.
			PacketCodec.send(new PacketInfo((byte) 48, (byte) 0),
					server.getHost(), server.getPort(), diffList);
			result.put("isSucceed", diffList.getSucceed());
			result.put("errorCode", diffList.getErrorCode());
			result.put("fragment", diffList.getFragment());
			result.put("length", diffList.getItemCount());
			result.put("totalFlags", diffList.getTotalFragments());
			result.put("syncArrays", diffList.getItems());
			// Each fragment holds at most one track; a fragment without one gives 0 for its values.
			DiffItem[] items = diffList.getItems();
			boolean hasItem = items != null && items.length > 0;
			result.put("recordId", hasItem ? items[0].getRecordId() : 0L);
			result.put("version", hasItem ? items[0].getVersion() : 0L);
			result.put("clientUpdateTime", hasItem ? items[0].getClientUpdateTime() : 0L);
		}

		if (result != null) {
			byte isSucceed = (Byte) result.get("isSucceed");
			byte length = (Byte) result.get("length");
			long serverRecordId = (Long) result.get("recordId");
			byte totalFlag = (Byte) result.get("totalFlags");
			long serverVersion = (Long) result.get("version");
			long serverUpdateTime = (Long) result.get("clientUpdateTime");
			byte currentFragment = (Byte) result.get("fragment");
			LogUtil.verbose("FootTrackSyncService",
					"isSucceed=" + isSucceed + ",fragment=" + currentFragment
							+ ",length=" + length + ",serverRecordId="
							+ serverRecordId + ",totalFlag=" + totalFlag
							+ ",serverVersion=" + serverVersion
							+ ",server_updateTime=" + serverUpdateTime);
			// Entries are added only for a successful reply with totalFlags above zero, one per
			// fragment; then the next fragment is requested, until all totalFlags are in.
			if (isSucceed == 1 && totalFlag > 0) {// 说明有服务端有差异的数据
				pendingSyncTracks.add(result);
				// The next index comes from the reply's fragment. For totalFlags 3, fragment 0
				// requests 1, 1 requests 2, and 2 stops because 3 is not below 3, so three entries
				// are added if each reply succeeds.
				if (currentFragment + 1 < totalFlag) {
					// 递归获取下一个分段
					syncFragment(recordId, (byte) (currentFragment + 1), uid, sessionId);
				}
			}
		}

	}

	/**
	 * 当有需要同步的数据到服务端的时候发布数据
	 */
	private void syncUnsyncedTracks(int uid, String sessionId) {
		try {
			// Selects this user's tracks still marked for upload, ordered on version.
			List<FootTrackEntity> footlist = dbUtils
					.findAll(Selector.from(FootTrackEntity.class).where(" userId ",
							"=", uid).and(" isNeedSync ", "=", 1).orderBy(" version ",
							false));
			for (int i = 0; i < footlist.size(); i++) {
				FootTrackEntity track = footlist.get(i);
				// A new packet is built per track, so each track goes out in its own request, and
				// a reply with succeed 0 leaves that track marked while the loop goes on.
				FootTrackUploadPacket packet = new FootTrackUploadPacket();

				packet.setUid(uid);
				packet.setSessionKey(sessionId);
				FootTrackInfo detail = new FootTrackInfo();
				// Track fields are copied into the FootTrackInfo. The reply comes back in the same
				// packet: serverCreateTime, serverUpdateTime and version then hold the server's values.
				detail.setRecordId(track.getRecordId());

				detail.setDayNum(track.getDayNum());
				detail.setVersion(track.getVersion());
				detail.setImageMainColor(track.getImageMainColor());
				detail.setLongitude(track.getGpsLongitude());
				detail.setLatitude(track.getGpsLatitude());
				detail.setAltitude(track.getGpsAltitude());
				detail.setTrafficWay(track.getTrafficWay());
				detail.setIsShare(track.getIsShare());
				detail.setClientCreateTime(track.getClientCreateTime());
				detail.setClientUpdateTime(track.getClientUpdateTime());
				detail.setServerCreateTime(track.getServerCreateTime());
				detail.setServerUpdateTime(track.getServerUpdateTime());
				detail.setIsAlreadyDelete(track.getIsAlreadyDelete());

				detail.setImageUrl(track.getServerImageURL());
				detail.setLocation(track.getLocation());
				detail.setMotion(track.getMotion());
				detail.setMotionFormat(track.getMotionFormat());
				packet.setTrack(detail);

				// 提交足迹数据
				Map<String, Object> result = null;
				// The server is looked up again for each track, with the same arguments that
				// syncFragment uses.
				ServerInfo server = ServerSessionManager.getServer((byte) 3, packet.getUid());
				if (server == null) {
					result = null;
				} else {
					result = new HashMap<String, Object>();
					PacketCodec.send(new PacketInfo((byte) 52, (byte) 0),
							server.getHost(), server.getPort(), packet);
					// A succeed of 0 records the errorCode. Any other value records the
					// server times and version.
					byte isSucceed = packet.getSucceed();
					result.put("isSucceed", isSucceed);
					if (isSucceed == 0) {
						result.put("errorCode", packet.getErrorCode());
					} else {
						result.put("serverCreateTime", packet.getTrack()
								.getServerCreateTime());
						result.put("serverUpdateTime", packet.getTrack()
								.getServerUpdateTime());
						result.put("version", packet.getTrack().getVersion());
						// 已同步到服务器：保存服务器的时间和版本
						track.setServerCreateTime(packet.getTrack().getServerCreateTime());
						track.setServerUpdateTime(packet.getTrack().getServerUpdateTime());
						track.setVersion(packet.getTrack().getVersion());
						// Clearing the flag takes the track out of the query above, so later calls
						// in this run do not upload it again.
						track.setIsNeedSync((byte) 0);
						dbUtils.saveOrUpdate(track);
					}
				}
				// The keys logged are only put on success, so after a reply with succeed 0 all
				// three print as null.
				LogUtil.info("FootTrackSyncService",
						"提交足迹数据后的响应内容:serverCreateTime="
								+ result.get("serverCreateTime")
								+ ",serverUpdateTime="
								+ result.get("serverUpdateTime")
								+ ",serverVersion="
								+ result.get("version"));

			}

		} catch (DbException e) {
			// A DbException ends the upload loop and leaves the remaining tracks marked for sync.
			e.printStackTrace();
		}

	}

}
