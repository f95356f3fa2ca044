/*
 * Syncs a user's time records and birthday records between the local database and a server, once
 * per intent carrying a uid and a session key. For each type, onHandleIntent reads a version stamp
 * from the user's local rows, or 0 when there are none, fetches the server's diff list for it,
 * inserts or merges each listed record's detail into the local row with the same id, and then
 * uploads the local rows still flagged isNeedSync, writing the server's reply back into each.
 * Separate try blocks keep a failure in the time-record pass from stopping the birthday pass.
 */
package com.nornenix.calendar.service;

import android.app.IntentService;
import android.content.Intent;

import com.nornenix.calendar.AppContext;
import com.nornenix.calendar.birthday.DiffListPacket;
import com.nornenix.calendar.birthday.DiffItem;
import com.nornenix.calendar.birthday.BirthdayDetailPacket;
import com.nornenix.calendar.birthday.BirthdayUploadPacket;
import com.nornenix.calendar.birthday.ServerInfo;
import com.nornenix.calendar.birthday.ShiGuangUploadPacket;
import com.nornenix.calendar.birthday.ShiGuangDetailPacket;
import com.nornenix.calendar.birthday.ShiGuangInfo;
import com.nornenix.calendar.common.LogUtil;
import com.nornenix.calendar.db.bean.BirthdayEntity;
import com.nornenix.calendar.db.bean.ShiGuangContentEntity;
import com.nornenix.calendar.db.lib.exception.DbException;
import com.nornenix.calendar.db.lib.sqlite.Selector;
import com.nornenix.calendar.db.lib.utils.DbUtils;
import com.nornenix.calendar.io.PacketCodec;
import com.nornenix.calendar.io.PacketInfo;
import com.nornenix.calendar.server.ServerSessionManager;

import java.util.List;

public class SynchronousService extends IntentService {
	/**
	 * Null until onCreate sets it from AppContext; the sync and upload methods all read it, so
	 * they depend on onCreate having run first.
	 */
	private DbUtils dbUtils = null;

	/**
	 * The name given to IntentService is used for its worker thread.
	 */
	public SynchronousService() {
		super("SynchronousService");

	}

	@Override
	public void onCreate() {
		// super.onCreate has to run first because IntentService starts its worker there;
		// onHandleIntent only runs after onCreate, so dbUtils is set by then.
		super.onCreate();

		dbUtils = AppContext.getDbUtils();

	}

	/**
	 * 得到服务器上时光记录数量
	 * 
	 * @param stamp
	 *            本地时光最大版本号
	 * @param uid
	 *            用户标识
	 * @param key
	 * @return
	 */
	private static byte fetchShiGuangTotal(long stamp, int uid, String key) {
		// A null diff list makes getItemCount throw, which reaches onHandleIntent's catch and
		// skips both the diff sync and the upload for time records. syncShiGuangDiff sends the
		// same request again, so this count is only logged, and as a byte it ranges from -128 to
		// 127.
		DiffListPacket diffList = ServerSessionManager
				.sendUserSync(uid, stamp, key);
		return diffList.getItemCount();
	}

	/**
	 * 上传本地未同步的时光记录
	 * 
	 * @param uid
	 * @param key
	 */
	private void uploadUnsyncedShiGuang(int uid, String key) {
		try {
			// uid is an int, so it adds only digits to the expression. Rows with userID 0 match
			// too; they are uploaded under this uid but keep userID 0 locally, since nothing here
			// changes it. Lower versions go first.
			List<ShiGuangContentEntity> unsyncedShiGuangList = dbUtils
					.findAll(Selector
							.from(ShiGuangContentEntity.class)
							.expr(" (userID = "
									+ uid
									+ " or userID = 0) and isNeedSync = 1 order by version asc"));
			if (unsyncedShiGuangList != null && unsyncedShiGuangList.size() > 0) {
				for (ShiGuangContentEntity localEntity : unsyncedShiGuangList) {
					ShiGuangUploadPacket shiGuangReq = null;
					ServerInfo serverInfo = null;

					// The server entry is looked up again for every row. When it is null, or the
					// upload gets no answer, the update returns null and the read below throws,
					// which ends this loop in onHandleIntent's catch and leaves the row pending.
					serverInfo = ServerSessionManager.getServer((byte) 3, uid);
					shiGuangReq = sendShiGuangUpdate(uid, key,
							localEntity, serverInfo);

					// The reply sets serverCreateTime, serverUpdateTime and version; isDelete is the flag
					// that was sent.
					long serverCreateTime = shiGuangReq.getShiGuang()
							.getServerCreateTime();
					long serverUpdateTime = shiGuangReq.getShiGuang()
							.getServerUpdateTime();
					long version = shiGuangReq.getShiGuang().getVersion();
					byte isDelete = shiGuangReq.getShiGuang()
							.getIsDelete();

					LogUtil.log(
							"SynchronousService",
							"shiGuangReq_ServerCreateTime="
									+ serverCreateTime
									+ "  shiGuangReq_ServerUpdateTime="
									+ serverUpdateTime
									+ "  shiGuangReq_Version="
									+ version
									+ "  shiGuangReq_IsDelete="
									+ isDelete);

					localEntity
							.setServerCreateTime(serverCreateTime);// 服务器创建时间
					localEntity
							.setServerUpdateTime(serverUpdateTime);// 服务器更新时间
					localEntity.setVersion(version);// 版本号
					localEntity.setIsDelete(isDelete);// 服务器是否删除标记
					localEntity.setIsNeedSync((byte) 0);// 本地数据是否同步到服务器

					// Each row is saved right after its own reply, so when a later row fails the
					// earlier ones stay cleared and only the rest are sent on the next run.
					dbUtils.saveOrUpdate(localEntity);
				}

			}
		} catch (DbException e) {
			// A failed saveOrUpdate ends the remaining uploads for this run; rows not yet reached
			// keep isNeedSync at 1.
			e.printStackTrace();
		}
	}

	/**
	 * 上传时光
	 * 
	 * @param uid
	 * @param key
	 * @param localEntity
	 * @param serverInfo
	 * @return
	 */
	@SuppressWarnings("unused")
	private ShiGuangUploadPacket sendShiGuangUpdate(int uid, String key,
			ShiGuangContentEntity localEntity, ServerInfo serverInfo) {
		ShiGuangUploadPacket pkg = null;
		// When serverInfo is null, nothing is sent and null is returned, as when the send gets no answer.
		// Callers read the result without a null check.
		if (serverInfo != null) {
			pkg = new ShiGuangUploadPacket();

			ShiGuangInfo shiGuangInfo = new ShiGuangInfo();
			// The info carries the uid and the record id too. Its fields must keep the same meaning
			// that syncShiGuangDiff reads back.
			shiGuangInfo.setUid(uid);
			if (localEntity.getRecordID() == 0) {
				shiGuangInfo.setRecordId(localEntity.getRecordID());
			} else {
				shiGuangInfo.setRecordId(localEntity.getRecordID());
			}

			// The local version is sent as it is; uploadUnsyncedShiGuang replaces it with the
			// version from the reply.
			shiGuangInfo.setVersion(localEntity.getVersion());
			shiGuangInfo.setImageMainColor(localEntity.getImageMainColor());

			shiGuangInfo.setLongitude(localEntity.getGpsLongitude());
			shiGuangInfo.setLatitude(localEntity.getGpsLatitude());

			shiGuangInfo.setAltitude(localEntity.getGpsAltitude());

			byte isRemind = localEntity.getIsRemind();
			byte isShare = localEntity.getIsShare();
			byte remindSet = localEntity.getRemindSet();
			byte isDelete = localEntity.getIsDelete();

			shiGuangInfo.setIsRemind(isRemind);
			shiGuangInfo.setIsShare(isShare);
			shiGuangInfo.setClientCreateTime(localEntity.getClientCreateTime()); // 创建时间
			shiGuangInfo.setClientUpdateTime(localEntity.getClientUpdateTime());// 更新时间
			shiGuangInfo.setRemindStartTime(localEntity.getRemindStartTime()); // 定时提醒开始时间
			shiGuangInfo.setRemindEndTime(localEntity.getRemindEndTime());
			shiGuangInfo.setRemindSet(remindSet);
			shiGuangInfo.setIsDelete(isDelete);

			// The local clientImageUrl goes out as imageUrl, and syncShiGuangDiff stores the
			// server's imageUrl back into clientImageUrl, so the two fields are paired both ways.
			shiGuangInfo.setImageUrl(localEntity.getClientImageUrl());
			shiGuangInfo.setTitle(localEntity.getTitle());
			shiGuangInfo.setContent(localEntity.getContent());
			shiGuangInfo.setContentFormat(localEntity.getContentFormat());

			pkg.setShiGuang(shiGuangInfo);
			// The session key travels as the packet's sessionKey.
			pkg.setSessionKey(key);
			// The caller reads the reply fields from this same pkg object, which is why it is kept
			// only when send reports success.
			if (!PacketCodec.send(
					new PacketInfo((byte) 36, (byte) 0), serverInfo.getHost(),
					serverInfo.getPort(), pkg)) {
				pkg = null;
			}
		}
		return pkg;
	}

	/**
	 * Fetches the diff list for stamp, then for each listed item fetches the record's detail and
	 * inserts it, or merges it into the local row with the same record id. totalCount is only
	 * logged. The catch at the end swallows every exception without logging, so a missing server
	 * entry or a null reply quietly ends the loop, and onHandleIntent still goes on to the upload.
	 */
	@SuppressWarnings("unused")
	private void syncShiGuangDiff(long stamp, int uid, String key,
			int totalCount) {

		DiffListPacket diffList = null;
		try {
			// This is the second sendUserSync for the same stamp in one run; its items, not the
			// earlier count, drive the loop.
			diffList = ServerSessionManager.sendUserSync(uid,
					stamp, key);

			LogUtil.log("ShiGuangSyncService", "totalCount=" + totalCount);

			// Each item carries the server record id in recordId, the server copy's update time in
			// clientUpdateTime, and the version in version.
			byte isSucceed = diffList.getSucceed();
			byte rest = diffList.getErrorCode();
			// fragment and totalFrags only go to the log; the items of this single packet are all
			// that get processed.
			byte fragment = diffList.getFragment();
			byte totalFrags = diffList.getTotalFragments();
			byte itemCount = diffList.getItemCount();
			DiffItem[] itemList = diffList.getItems();

			LogUtil.log("SynchronousService", "获取拾光差异列表结果：totalFrags="
					+ totalFrags + ",fragment=" + fragment + ",isSucceed="
					+ isSucceed + ",totalCount=" + itemCount);

			ShiGuangDetailPacket shiGuangReq = null;
			ServerInfo serverInfo = null;
			// itemCount must not exceed the length of itemList; a larger count throws at
			// itemList[i], and the silent catch then ends the loop.
			for (int i = 0; i < itemCount; i++) {

				serverInfo = ServerSessionManager.getServer((byte) 3, uid);
				// The third argument is the item's record id, which sendGetShiGuangDiff takes in
				// its parameter named stamp.
				shiGuangReq = sendGetShiGuangDiff(uid, key,
						itemList[i].getRecordId(), serverInfo);

				// A null shiGuangReq from a missing server entry throws here. A reply with no info
				// leaves shiGuangInfo null, which skips the insert below but throws in the
				// newer-copy update path.
				ShiGuangInfo shiGuangInfo = shiGuangReq.getShiGuang();
				long serverRecordId = itemList[i].getRecordId();
				long serverCopyUpdateTime = itemList[i].getClientUpdateTime();
				long serverVersion = itemList[i].getVersion();

				LogUtil.log("SynchronousService", "当前插入到本地数据库的RecordId="
						+ itemList[i].getRecordId());

				// findById uses the server record id as the local key, so a local row is matched
				// only when its id equals the server's.
				ShiGuangContentEntity localEntity = dbUtils.findById(
						ShiGuangContentEntity.class, serverRecordId);
				if (localEntity == null) { // 本地数据库里没有服务器返回的数据

					// A new row takes every field from the server detail, is marked not pending
					// and gets this uid; a DbException here skips only this item and the loop goes
					// on.
					if (shiGuangInfo != null) {
						try {
							ShiGuangContentEntity newEntity = new ShiGuangContentEntity();
							newEntity.setRecordID(shiGuangInfo.getRecordId());
							newEntity.setVersion(shiGuangInfo.getVersion());
							newEntity.setImageMainColor(shiGuangInfo
									.getImageMainColor());
							newEntity.setGpsAltitude(shiGuangInfo.getAltitude());
							newEntity.setGpsLatitude(shiGuangInfo.getLatitude());
							newEntity.setGpsLongitude(shiGuangInfo.getLongitude());
							newEntity.setIsRemind(shiGuangInfo.getIsRemind());
							newEntity.setIsShare(shiGuangInfo.getIsShare());
							newEntity
									.setClientCreateTime(shiGuangInfo.getClientCreateTime()); // 客户端创建时间
							newEntity
									.setClientUpdateTime(shiGuangInfo.getClientUpdateTime()); // 客户端更新时间
							newEntity.setServerCreateTime(shiGuangInfo
									.getServerCreateTime()); // 服务器端创建时间
							newEntity.setServerUpdateTime(shiGuangInfo
									.getServerUpdateTime()); // 服务器端更新时间
							newEntity.setRemindStartTime(shiGuangInfo.getRemindStartTime()); // 定时提醒开始时间
							newEntity
									.setRemindEndTime(shiGuangInfo.getRemindEndTime());
							newEntity.setRemindSet(shiGuangInfo.getRemindSet());
							newEntity.setIsDelete(shiGuangInfo.getIsDelete());
							newEntity.setClientImageUrl(shiGuangInfo
									.getImageUrl());
							newEntity.setTitle(shiGuangInfo.getTitle());
							newEntity.setContent(shiGuangInfo.getContent());
							newEntity.setContentFormat(shiGuangInfo.getContentFormat());

							newEntity.setIsNeedSync((byte) 0);
							newEntity.setUserID(uid);
							dbUtils.saveOrUpdate(newEntity);
						} catch (DbException e) {
							e.printStackTrace();
						}
					}
				} else {
					// The success flag and the zero error code guard only the changes to existing
					// rows; the insert branch above runs whatever the list reported.
					if (localEntity != null && rest == 0 && isSucceed == 1) {
						// When the server copy is newer, its content, update time and version
						// replace the local ones and the pending flag is cleared.
						if (serverCopyUpdateTime > localEntity
								.getClientUpdateTime()) {

							// Reached only when the server copy is strictly newer: an item time of
							// 1700 against a local 1500 lands here, while 1500 against 1500 takes
							// the else branch.
							localEntity.setRecordID(serverRecordId);
							localEntity.setVersion(serverVersion);// 版本号
							// The item's clientUpdateTime becomes the local update time, so the
							// next comparison for this row starts from the server copy's time.
							localEntity.setClientUpdateTime(serverCopyUpdateTime);
							// 服务器上的内容，取法同上面的插入
							localEntity.setImageMainColor(shiGuangInfo.getImageMainColor());
							localEntity.setGpsAltitude(shiGuangInfo.getAltitude());
							localEntity.setGpsLatitude(shiGuangInfo.getLatitude());
							localEntity.setGpsLongitude(shiGuangInfo.getLongitude());
							localEntity.setIsRemind(shiGuangInfo.getIsRemind());
							localEntity.setIsShare(shiGuangInfo.getIsShare());
							localEntity.setClientCreateTime(shiGuangInfo.getClientCreateTime());
							localEntity.setServerCreateTime(shiGuangInfo.getServerCreateTime());
							localEntity.setServerUpdateTime(shiGuangInfo.getServerUpdateTime());
							localEntity.setRemindStartTime(shiGuangInfo.getRemindStartTime());
							localEntity.setRemindEndTime(shiGuangInfo.getRemindEndTime());
							localEntity.setRemindSet(shiGuangInfo.getRemindSet());
							localEntity.setIsDelete(shiGuangInfo.getIsDelete());
							localEntity.setClientImageUrl(shiGuangInfo.getImageUrl());
							localEntity.setTitle(shiGuangInfo.getTitle());
							localEntity.setContent(shiGuangInfo.getContent());
							localEntity.setContentFormat(shiGuangInfo.getContentFormat());
							// 本地数据是否同步到服务器
							localEntity.setIsNeedSync((byte) 0);
							try {
								dbUtils.saveOrUpdate(localEntity);
							} catch (DbException e) {
								e.printStackTrace();
							}
						} else { // 服务器上版本小于或等于客户端产生的数据版本
							// The local edit keeps its content and update time but takes the
							// server version. It stays pending, so the upload step that follows
							// sends it.
							if (localEntity.getIsNeedSync() == 1) {
								// 客户端数据优先，更新时间不变
								localEntity.setVersion(serverVersion);// 版本号
								// A DbException from this save is not caught here; the method's
								// catch ends the rest of the items.
								dbUtils.saveOrUpdate(localEntity);
							} else {

								localEntity.setRecordID(serverRecordId);
								localEntity.setVersion(serverVersion);// 版本号
							}
						}

					}
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 获取时光差异列表明细
	 * 
	 * @param stamp
	 * @param uid
	 * @param key
	 * @param serverInfo
	 * @return
	 */
	private ShiGuangDetailPacket sendGetShiGuangDiff(int uid, String key, long stamp,
			ServerInfo serverInfo) {
		// The request carries the uid and the server record id. It returns null and
		// sends nothing when serverInfo is null.
		ShiGuangDetailPacket pkg = null;
		ShiGuangInfo shiGuangInfo = null;
		if (serverInfo != null) {

			shiGuangInfo = new ShiGuangInfo();
			pkg = new ShiGuangDetailPacket();
			shiGuangInfo.setUid(uid);
			shiGuangInfo.setRecordId(stamp);
			pkg.setShiGuang(shiGuangInfo);
			pkg.setSessionKey(key);
			// The result of send is ignored, so the packet is returned even when the send fails,
			// and the caller reads whatever it holds then.
			PacketCodec.send(
					new PacketInfo((byte) 34, (byte) 0), serverInfo.getHost(),
					serverInfo.getPort(), pkg);
		}
		return pkg;
	}

	/**
	 * 上传本地未同步的生日记录
	 * 
	 * @param uid
	 * @param key
	 */
	private void uploadUnsyncedBirthdays(int uid, String key) {

		try {
			// Same selection as the time-record upload: this uid or userID 0, pending rows only,
			// lower versions first.
			List<BirthdayEntity> unsyncedBirthdayList = dbUtils
					.findAll(Selector
							.from(BirthdayEntity.class)
							.expr(" (userID = "
									+ uid
									+ " or userID = 0) and isNeedSync = 1 order by version asc"));
			// This works the same way as the time-record upload. The reply sets serverCreateTime,
			// serverUpdateTime and version; isDelete is the flag that was sent.
			if (unsyncedBirthdayList != null && unsyncedBirthdayList.size() > 0) {
				BirthdayUploadPacket pkg = null;
				ServerInfo serverInfo = null;
				for (BirthdayEntity localEntity : unsyncedBirthdayList) {
					serverInfo = ServerSessionManager.getServer((byte) 3, uid);
					pkg = sendBirthdayUpdate(uid, key, localEntity,
							serverInfo);

					// pkg is null when serverInfo is null or the upload got no answer. The throw here
					// is not a DbException, so it leaves the loop and is caught in onHandleIntent.
					long serverCreateTime = pkg.getServerCreateTime();
					long serverUpdateTime = pkg.getServerUpdateTime();
					long version = pkg.getVersion();
					byte isDelete = pkg.getIsDelete();

					LogUtil.log("SynchronousService", "shiGuangReq_ServerCreateTime="
							+ serverCreateTime + "  shiGuangReq_ServerUpdateTime="
							+ serverUpdateTime + "  shiGuangReq_Version=" + version
							+ "  shiGuangReq_IsDelete=" + isDelete);

					localEntity.setServerCreateTime(serverCreateTime);// 服务器创建时间
					localEntity.setServerUpdateTime(serverUpdateTime);// 服务器更新时间
					localEntity.setVersion(version);// 版本号
					localEntity.setIsDelete(isDelete);// 服务器是否删除标记
					localEntity.setIsNeedSync((byte) 0);// 本地数据是否同步到服务器

					// Saved per row, so a failure on a later row leaves the earlier ones cleared;
					// a DbException here ends the remaining uploads for this run.
					dbUtils.saveOrUpdate(localEntity);
				}

			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上传生日
	 * 
	 * @param uid
	 * @param key
	 * @param localEntity
	 * @param serverInfo
	 * @return
	 */
	@SuppressWarnings("unused")
	private BirthdayUploadPacket sendBirthdayUpdate(int uid, String key,
			BirthdayEntity localEntity, ServerInfo serverInfo) {
		BirthdayUploadPacket pkg = null;
		if (serverInfo != null) {
			// Arguments go by position and must follow the BirthdayUploadPacket constructor
			// order.
			pkg = new BirthdayUploadPacket(uid, localEntity.getRecordID(),
					localEntity.getVersion(), localEntity.getGender(),
					localEntity.getBirthdayUsing(),
					localEntity.getBirthdayGregorian(),
					localEntity.getBirthdayLunar(),
					localEntity.getRemindSet(),
					localEntity.getClientCreateTime(),
					localEntity.getClientUpdateTime(),
					localEntity.getIsDelete(), localEntity.getHeadUrl(),
					localEntity.getPersonName(), localEntity.getMobile(),
					localEntity.getRemark(), key);

			// Message type 68 goes to the server entry's host and port; a false result from send
			// discards the packet, so the caller marks no row as synced.
			if (!PacketCodec.send(new PacketInfo((byte)68, (byte)0), serverInfo.getHost(), serverInfo.getPort(), pkg)) {
				pkg = null;
			}
		}

		return pkg;
	}

	/**
	 * Follows the same steps as syncShiGuangDiff, but the list comes from sendUserUpdate and only
	 * DbException is caught. A null list, a missing server entry or a null detail therefore throws
	 * out to onHandleIntent's catch, which logs it and skips the birthday upload.
	 */
	@SuppressWarnings("unused")
	private void syncBirthdayDiff(long stamp, int uid, String key,
			int totalCount) {
		BirthdayDetailPacket info = null;
		DiffListPacket diffList = null;
		try {
			diffList = ServerSessionManager
					.sendUserUpdate(uid, stamp, key);
			LogUtil.log("ShiGuangSyncService", "totalCount=" + totalCount);
			byte isSucceed = diffList.getSucceed();
			byte rest = diffList.getErrorCode();
			byte fragment = diffList.getFragment();
			byte totalFrags = diffList.getTotalFragments();
			byte itemCount = diffList.getItemCount();
			DiffItem[] itemList = diffList.getItems();
			LogUtil.log("SynchronousService", "totalFrags=" + totalFrags
					+ ",fragment=" + fragment + ",isSucceed=" + isSucceed
					+ ",totalCount=" + itemCount);

			ServerInfo serverInfo = null;
			for (int i = 0; i < itemCount; i++) {
				serverInfo = ServerSessionManager.getServer((byte) 3, uid);
				// The item's record id goes into the parameter named stamp, as in the time-record
				// sync.
				info = sendGetBirthdayDiff(uid, key,
						itemList[i].getRecordId(), serverInfo);

				long serverRecordId = itemList[i].getRecordId();
				long serverCopyUpdateTime = itemList[i].getClientUpdateTime();
				long serverVersion = itemList[i].getVersion();

				LogUtil.log("SynchronousService", "当前插入到本地数据库的RecordId="
						+ itemList[i].getRecordId());

				BirthdayEntity localEntity = dbUtils.findById(
						BirthdayEntity.class, serverRecordId);

				if (localEntity == null) { // 本地数据库里没有服务器返回的数据
					try {
						// Any exception other than DbException, such as one from a null info,
						// escapes this inner catch. Null string fields become empty strings in new
						// rows, and headUrl is also passed through toString.
						long recordId = info.getRecordId();
						long version = info.getVersion();
						byte gender = info.getGender();
						byte birthdayUsing = info.getBirthdayUsing();
						int birthdayGregorian = info.getBirthdayGregorian();
						int birthdayLunar = info.getBirthdayLunar();
						byte remindSet = info.getRemindSet();
						long clientCreateTime = info.getClientCreateTime();
						long clientUpdateTime = info.getClientUpdateTime();
						long serverCreateTime = info.getServerCreateTime();
						long serverUpdateTime = info.getServerUpdateTime();
						byte isDelete = info.getIsDelete();
						String headUrl = info.getHeadUrl() != null ? info
								.getHeadUrl().toString() : "";
						String personName = info.getPersonName() != null ? info
								.getPersonName() : "";
						String mobile = info.getMobile() != null ? info
								.getMobile() : "";
						String remark = info.getRemark() != null ? info
								.getRemark() : "";

						BirthdayEntity newEntity = new BirthdayEntity();
						newEntity.setRecordID(recordId);
						newEntity.setVersion(version);
						newEntity.setGender(gender);
						newEntity.setBirthdayUsing(birthdayUsing);
						newEntity.setBirthdayGregorian(birthdayGregorian);
						newEntity.setBirthdayLunar(birthdayLunar);
						newEntity.setRemindSet(remindSet);
						newEntity.setClientCreateTime(clientCreateTime);
						newEntity.setClientUpdateTime(clientUpdateTime);
						newEntity.setServerCreateTime(serverCreateTime);
						newEntity.setServerUpdateTime(serverUpdateTime);
						newEntity.setIsDelete(isDelete);
						newEntity.setHeadUrl(headUrl);
						newEntity.setPersonName(personName);
						newEntity.setMobile(mobile);
						newEntity.setRemark(remark);
						newEntity.setUserID(uid);
						dbUtils.saveOrUpdate(newEntity);
					} catch (DbException e) {
						e.printStackTrace();
					}

				} else { // 本地数据库有服务器返回的数据

					// As with time records, only updates of existing rows need success and a zero
					// error code; the insert above does not check them.
					if (localEntity != null && rest == 0 && isSucceed == 1) {
						if (serverCopyUpdateTime > localEntity
								.getClientUpdateTime()) {

							localEntity.setRecordID(serverRecordId);
							localEntity.setVersion(serverVersion);// 版本号
							localEntity.setClientUpdateTime(serverCopyUpdateTime);
							// 服务器上的内容，取法同上面的插入
							localEntity.setGender(info.getGender());
							localEntity.setBirthdayUsing(info.getBirthdayUsing());
							localEntity.setBirthdayGregorian(info.getBirthdayGregorian());
							localEntity.setBirthdayLunar(info.getBirthdayLunar());
							localEntity.setRemindSet(info.getRemindSet());
							localEntity.setClientCreateTime(info.getClientCreateTime());
							localEntity.setServerCreateTime(info.getServerCreateTime());
							localEntity.setServerUpdateTime(info.getServerUpdateTime());
							localEntity.setIsDelete(info.getIsDelete());
							// Unlike the insert, the update copies the string fields as given, so
							// nulls from the server are stored as null.
							localEntity.setHeadUrl(info.getHeadUrl());
							localEntity.setPersonName(info.getPersonName());
							localEntity.setMobile(info.getMobile());
							localEntity.setRemark(info.getRemark());
							// 本地数据是否同步到服务器
							localEntity.setIsNeedSync((byte) 0);
							try {
								dbUtils.saveOrUpdate(localEntity);
							} catch (DbException e) {
								e.printStackTrace();
							}
						} else { // 服务器上版本小于或等于客户端产生的数据版本
							if (localEntity.getIsNeedSync() == 1) {
								// 客户端数据优先，更新时间不变；仍待上传
								localEntity.setVersion(serverVersion);// 版本号
								// A DbException from this save leaves through the method's catch
								// and ends the remaining items.
								dbUtils.saveOrUpdate(localEntity);
							} else {

								localEntity.setRecordID(serverRecordId);
								localEntity.setVersion(serverVersion);// 版本号
							}
						}
					}

				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the same sendUserUpdate request that syncBirthdayDiff repeats; the count is only
	 * logged, and a null list throws into onHandleIntent's catch.
	 */
	private static byte fetchBirthdayTotal(long version, int uid, String key) {
		DiffListPacket diffList = ServerSessionManager
				.sendUserUpdate(uid, version, key);
		return diffList.getItemCount();
	}

	/**
	 * 获取生日差异列表明细
	 * 
	 * @param stamp
	 * @param uid
	 * @param key
	 * @param serverInfo
	 * @return
	 */
	private BirthdayDetailPacket sendGetBirthdayDiff(int uid, String key,
			long stamp, ServerInfo serverInfo) {
		BirthdayDetailPacket pkg = null;
		if (serverInfo != null) {

			// The constructor takes the uid, the record id passed in as stamp, and the session key
			// in that order; the send result is ignored, as in sendGetShiGuangDiff.
			pkg = new BirthdayDetailPacket(uid, stamp, key);
			PacketCodec.send(new PacketInfo((byte)66, (byte)0), serverInfo.getHost(), serverInfo.getPort(), pkg);
		}
		return pkg;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			// An intent without extras makes getExtras return null and throw here; a missing uid
			// reads as 0.
			int uid = intent.getExtras().getInt("uid");
			String key = intent.getExtras().getString("userSession");
			// The stamp is the version of the first row sorted with the descending flag. The sort
			// covers this user's rows, and an empty table falls back to 0.
			ShiGuangContentEntity shiGuangContentEntity = dbUtils
					.findFirst(Selector.from(ShiGuangContentEntity.class)
							.where("userID", "=", uid).orderBy("version", true));
			// The two branches differ only in the stamp: the row's version, or 0 for a user with
			// no time records.
			if (shiGuangContentEntity != null) {
				long shiGuangStamp = shiGuangContentEntity.getVersion();
				byte count = fetchShiGuangTotal(shiGuangStamp, uid, key);
				LogUtil.log("SynchronousService", "<<<<<<<<<<<<<<<<<<拾光差异列表总记录数="
						+ count + ">>>>>>>>>>>>>>>>>>");
				syncShiGuangDiff(shiGuangStamp, uid, key, count);
			} else {
				long shiGuangStamp = 0l;
				byte count = fetchShiGuangTotal(shiGuangStamp, uid, key);
				LogUtil.log("SynchronousService", "<<<<<<<<<<<<<<<<<<拾光差异列表总记录数="
						+ count + ">>>>>>>>>>>>>>>>>>");
				syncShiGuangDiff(shiGuangStamp, uid, key, count);
			}
			// The upload comes after the merge, so pending rows already carry the server version
			// when they are sent.
			uploadUnsyncedShiGuang(uid, key);
		} catch (Exception e) {
			// Any exception in the time-record pass lands here with the same log text, whatever
			// its cause; the birthday pass below still runs because it has its own try.
			e.printStackTrace();
			LogUtil.log("SynchronousService", "时光数据表为空");
		}
		try {
			// The extras are read again because the earlier locals belong to the first try block.
			int uid = intent.getExtras().getInt("uid");
			String key = intent.getExtras().getString("userSession");
			BirthdayEntity birthdayEntity = dbUtils
					.findFirst(Selector.from(BirthdayEntity.class).where("userID", "=", uid).orderBy(
							"version", true));
			if (birthdayEntity != null) {
				long birthdayStamp = birthdayEntity.getVersion();
				byte count = fetchBirthdayTotal(birthdayStamp, uid, key);
				LogUtil.log("SynchronousService", "<<<<<<<<<<<<<<<<<<生日差异列表总记录数="
						+ count + ">>>>>>>>>>>>>>>>>>");
				syncBirthdayDiff(birthdayStamp, uid, key, count);
			} else {
				long birthdayStamp = 0l;
				byte count = fetchBirthdayTotal(birthdayStamp, uid, key);
				LogUtil.log("SynchronousService", "<<<<<<<<<<<<<<<<<<生日差异列表总记录数="
						+ count + ">>>>>>>>>>>>>>>>>>");
				syncBirthdayDiff(birthdayStamp, uid, key, count);
			}
			uploadUnsyncedBirthdays(uid, key);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.log("SynchronousService", "生日数据表为空");
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// IntentService's own onStartCommand queues the intent for onHandleIntent, so it must
		// still be called here.
		return super.onStartCommand(intent, flags, startId);
	}

}
