package com.nornenix.calendar.service;

import android.app.IntentService;
import android.content.Intent;

import com.nornenix.calendar.AppContext;
import com.nornenix.calendar.birthday.AlarmGroup;
import com.nornenix.calendar.birthday.AlarmItem;
import com.nornenix.calendar.birthday.BirthdayRecord;
import com.nornenix.calendar.birthday.Event;
import com.nornenix.calendar.birthday.PersonRecord;
import com.nornenix.calendar.birthday.Profile;
import com.nornenix.calendar.birthday.ScheduleRequest;
import com.nornenix.calendar.birthday.Stats;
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

/**
 * IntentService runs each Intent on one worker thread, one at a time. Each run pulls the server
 * diff for time records and then uploads pending local ones, and after that does the same for
 * birthdays.
 */
public class SynchronousService extends IntentService {
	private DbUtils dbUtils = null;

	public SynchronousService() {
		super("SynchronousService");

	}

	@Override
	public void onCreate() {
		super.onCreate();

		// IntentService calls onCreate before any onHandleIntent, so dbUtils is set before it is
		// used.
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
		// Only the item count of the diff reply is kept, as a byte. syncShiGuangDiff sends the
		// same request again to get the items.
		AlarmGroup alarmGroup = ServerSessionManager.getInstance()
				.sendUserSync(uid, stamp, key);
		return alarmGroup.getCount();
	}

	/**
	 * 上传本地未同步的时光记录
	 * 
	 * @param uid
	 * @param key
	 */
	private void uploadUnsyncedShiGuang(int uid, String key) {
		try {
			// Pending rows of this user or of userID 0 are picked, oldest version first. uid is an
			// int, so only digits enter the SQL text.
			List<ShiGuangContentEntity> unsyncedShiGuangList = dbUtils
					.findAll(Selector
							.from(ShiGuangContentEntity.class)
							.expr(" (userID = "
									+ uid
									+ " or userID = 0) and isNeedSync = 1 order by version asc"));
			if (unsyncedShiGuangList != null && unsyncedShiGuangList.size() > 0) {
				for (ShiGuangContentEntity localDataBase : unsyncedShiGuangList) {
					Profile shiGuangReq = null;
					PersonRecord serverInfo = null;
					ServerSessionManager.getInstance();

					// The server entry is looked up again for every row. When it is null, or the
					// upload gets no answer, the update returns null and the read below throws,
					// which ends this loop in onHandleIntent's catch and leaves the row pending.
					serverInfo = ServerSessionManager.getServer((byte) 3, uid);
					shiGuangReq = send4ShiGuangUpdate(uid, key,
							localDataBase, serverInfo);

					// The reply fields free, total, time and flags map to server create time,
					// server update time, version and delete flag.
					long shiGuangReq_ServerCreateTime = shiGuangReq.getStats()
							.getFree();
					long shiGuangReq_ServerUpdateTime = shiGuangReq.getStats()
							.getTotal();
					long shiGuangReq_Version = shiGuangReq.getStats().getTime();
					byte shiGuangReq_IsDelete = shiGuangReq.getStats()
							.getFlags();

					LogUtil.log(
							"SynchronousService",
							"shiGuangReq_ServerCreateTime="
									+ shiGuangReq_ServerCreateTime
									+ "  shiGuangReq_ServerUpdateTime="
									+ shiGuangReq_ServerUpdateTime
									+ "  shiGuangReq_Version="
									+ shiGuangReq_Version
									+ "  shiGuangReq_IsDelete="
									+ shiGuangReq_IsDelete);

					localDataBase
							.setServerCreateTime(shiGuangReq_ServerCreateTime);// 服务器创建时间
					localDataBase
							.setServerUpdateTime(shiGuangReq_ServerUpdateTime);// 服务器更新时间
					localDataBase.setVersion(shiGuangReq_Version);// 版本号
					localDataBase.setIsDelete(shiGuangReq_IsDelete);// 服务器是否删除标记
					// Clearing the flag keeps the row out of the next pending query.
					localDataBase.setIsNeedSync((byte) 0);// 本地数据是否同步到服务器

					// Each row is saved on its own. A DbException ends the loop, but rows saved
					// before it stay marked as synced.
					dbUtils.saveOrUpdate(localDataBase);
				}

			}
		} catch (DbException g1) {
			g1.printStackTrace();
		}
	}

	/**
	 * 上传时光
	 * 
	 * @param uid
	 * @param key
	 * @param localDataBase
	 * @param swp
	 * @return
	 */
	@SuppressWarnings("unused")
	private Profile send4ShiGuangUpdate(int uid, String key,
			ShiGuangContentEntity localDataBase, PersonRecord swp) {
		Profile pkg = null;
		// When swp is null, nothing is sent and null is returned, as when the send gets no answer.
		// Callers read the result without a null check.
		if (swp != null) {
			pkg = new Profile();

			Stats shiGuangInfo = new Stats();
			// The uid travels in count and the record id in key. The other Stats fields must keep
			// the same meaning that syncShiGuangDiff reads back.
			shiGuangInfo.setCount(uid);
			if (localDataBase.getRecordID() == 0) {
				shiGuangInfo.setKey(localDataBase.getRecordID());
			} else {
				shiGuangInfo.setKey(localDataBase.getRecordID());
			}

			shiGuangInfo.setTime(localDataBase.getVersion());
			shiGuangInfo.setLevel(localDataBase.getImageMainColor());

			shiGuangInfo.setLat(localDataBase.getGpsLongitude());
			shiGuangInfo.setLon(localDataBase.getGpsLatitude());

			shiGuangInfo.setAlt(localDataBase.getGpsAltitude());

			byte isRemind = localDataBase.getIsRemind();
			byte isShare = localDataBase.getIsShare();
			byte remindSet = localDataBase.getRemindSet();
			byte isDelete = localDataBase.getIsDelete();

			shiGuangInfo.setKind(isRemind);
			shiGuangInfo.setMode(isShare);
			shiGuangInfo.setSize(localDataBase.getClientCreateTime()); // 创建时间
			shiGuangInfo.setUsed(localDataBase.getClientUpdateTime());// 更新时间
			shiGuangInfo.setMax(localDataBase.getRemindStartTime()); // 定时提醒开始时间
			shiGuangInfo.setLimit(localDataBase.getRemindEndTime());
			shiGuangInfo.setCode(remindSet);
			shiGuangInfo.setFlags(isDelete);

			shiGuangInfo.setTitle(localDataBase.getClientImageUrl());
			shiGuangInfo.setBody(localDataBase.getTitle());
			shiGuangInfo.setNote(localDataBase.getContent());
			shiGuangInfo.setTag(localDataBase.getContentFormat());

			pkg.setStats(shiGuangInfo);
			// The session key travels as the package name.
			pkg.setName(key);
			if (!PacketCodec.send(
					new PacketInfo((byte) 36, (byte) 0), swp.getLabel(),
					swp.getNumber(), pkg)) {
				pkg = null;
			}
		}
		return pkg;
	}

	@SuppressWarnings("unused")
	private void syncShiGuangDiff(long stamp, int uid, String key,
			int totalCount) {

		AlarmGroup alarmGroup = null;
		// Any exception here ends the whole diff pass with nothing logged. onHandleIntent still
		// goes on to the upload step.
		try {
			alarmGroup = ServerSessionManager.getInstance().sendUserSync(uid,
					stamp, key);

			LogUtil.log("ShiGuangSyncService", "totalCount=" + totalCount);

			// Each item carries the server record id in startTime, the server update time in
			// interval, and the version in endTime.
			byte isSucceed = alarmGroup.getFlagA();
			byte rest = alarmGroup.getFlagB();
			byte fragment = alarmGroup.getType();
			byte totalFrags = alarmGroup.getFlagC();
			byte itemCount = alarmGroup.getCount();
			AlarmItem[] itemList = alarmGroup.getItems();

			LogUtil.log("SynchronousService", "获取拾光差异列表结果：totalFrags="
					+ totalFrags + ",fragment=" + fragment + ",isSucceed="
					+ isSucceed + ",totalCount=" + itemCount);

			ScheduleRequest shiGuangReq = null;
			PersonRecord serverInfo = null;
			// itemCount is a byte, so a negative count skips the loop. The items array must hold
			// at least itemCount entries.
			for (int i = 0; i < itemCount; i++) {

				ServerSessionManager.getInstance();
				serverInfo = ServerSessionManager.getServer((byte) 3, uid);
				shiGuangReq = send4GetShiGuangDiff(uid, key,
						itemList[i].getStartTime(), serverInfo);

				// shiGuangReq is null when serverInfo is null. The throw this causes ends the pass
				// through the outer catch.
				Stats shiGuangInfo = shiGuangReq.getSchedule();
				long ServerRecordId = itemList[i].getStartTime();
				long ServerVersion = itemList[i].getInterval();
				long shiGuangReq_Version = itemList[i].getEndTime();

				LogUtil.log("SynchronousService", "当前插入到本地数据库的RecordId="
						+ itemList[i].getStartTime());

				// The lookup is by server record id, so the local primary key has to be the server
				// record id.
				ShiGuangContentEntity localDateBase = dbUtils.findById(
						ShiGuangContentEntity.class, ServerRecordId);
				if (localDateBase == null) { // 本地数据库里没有服务器返回的数据

					if (shiGuangInfo != null) {
						// A failed insert skips only this item.
						try {
							ShiGuangContentEntity contentDao = new ShiGuangContentEntity();
							contentDao.setRecordID(shiGuangInfo.getKey());
							contentDao.setVersion(shiGuangInfo.getTime());
							contentDao.setImageMainColor(shiGuangInfo
									.getLevel());
							contentDao.setGpsAltitude(shiGuangInfo.getAlt());
							contentDao.setGpsLatitude(shiGuangInfo.getLon());
							contentDao.setGpsLongitude(shiGuangInfo.getLat());
							contentDao.setIsRemind(shiGuangInfo.getKind());
							contentDao.setIsShare(shiGuangInfo.getMode());
							contentDao
									.setClientCreateTime(shiGuangInfo.getSize()); // 客户端创建时间
							contentDao
									.setClientUpdateTime(shiGuangInfo.getUsed()); // 客户端更新时间
							contentDao.setServerCreateTime(shiGuangInfo
									.getFree()); // 服务器端创建时间
							contentDao.setServerUpdateTime(shiGuangInfo
									.getTotal()); // 服务器端更新时间
							contentDao.setRemindStartTime(shiGuangInfo.getMax()); // 定时提醒开始时间
							contentDao
									.setRemindEndTime(shiGuangInfo.getLimit());
							contentDao.setRemindSet(shiGuangInfo.getCode());
							contentDao.setIsDelete(shiGuangInfo.getFlags());
							contentDao.setClientImageUrl(shiGuangInfo
									.getTitle());
							contentDao.setTitle(shiGuangInfo.getBody());
							contentDao.setContent(shiGuangInfo.getNote());
							contentDao.setContentFormat(shiGuangInfo.getTag());

							// Rows pulled from the server are stored as synced and owned by uid.
							contentDao.setIsNeedSync((byte) 0);
							contentDao.setUserID(uid);
							dbUtils.saveOrUpdate(contentDao);
						} catch (DbException g) {
							g.printStackTrace();
						}
					}
				} else {
					// Existing rows change only on a complete, successful reply. Inserts above do
					// not check these flags.
					if (localDateBase != null && rest == 0 && isSucceed == 1) {
						// When the server copy is newer, its content, update time and version
						// replace the local ones and the pending flag is cleared.
						if (ServerVersion > localDateBase
								.getClientUpdateTime()) {

							localDateBase.setRecordID(ServerRecordId);
							localDateBase.setVersion(shiGuangReq_Version);// 版本号
							localDateBase.setClientUpdateTime(ServerVersion);
							// 服务器上的内容，取法同上面的插入
							localDateBase.setImageMainColor(shiGuangInfo.getLevel());
							localDateBase.setGpsAltitude(shiGuangInfo.getAlt());
							localDateBase.setGpsLatitude(shiGuangInfo.getLon());
							localDateBase.setGpsLongitude(shiGuangInfo.getLat());
							localDateBase.setIsRemind(shiGuangInfo.getKind());
							localDateBase.setIsShare(shiGuangInfo.getMode());
							localDateBase.setClientCreateTime(shiGuangInfo.getSize());
							localDateBase.setServerCreateTime(shiGuangInfo.getFree());
							localDateBase.setServerUpdateTime(shiGuangInfo.getTotal());
							localDateBase.setRemindStartTime(shiGuangInfo.getMax());
							localDateBase.setRemindEndTime(shiGuangInfo.getLimit());
							localDateBase.setRemindSet(shiGuangInfo.getCode());
							localDateBase.setIsDelete(shiGuangInfo.getFlags());
							localDateBase.setClientImageUrl(shiGuangInfo.getTitle());
							localDateBase.setTitle(shiGuangInfo.getBody());
							localDateBase.setContent(shiGuangInfo.getNote());
							localDateBase.setContentFormat(shiGuangInfo.getTag());
							// 本地数据是否同步到服务器
							localDateBase.setIsNeedSync((byte) 0);
							try {
								dbUtils.saveOrUpdate(localDateBase);
							} catch (DbException g1) {
								g1.printStackTrace();
							}
						} else { // 服务器上版本小于或等于客户端产生的数据版本
							// The local edit keeps its content and update time but takes the
							// server version. It stays pending, so the upload step that follows
							// sends it.
							if (localDateBase.getIsNeedSync() == 1) {
								// 客户端数据优先，更新时间不变
								localDateBase.setVersion(shiGuangReq_Version);// 版本号
								dbUtils.saveOrUpdate(localDateBase);
							} else {

								localDateBase.setRecordID(ServerRecordId);
								localDateBase.setVersion(shiGuangReq_Version);// 版本号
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
	private ScheduleRequest send4GetShiGuangDiff(int uid, String key, long stamp,
			PersonRecord serverInfo) {
		// The request carries uid in count and the server record id in key. It returns null and
		// sends nothing when serverInfo is null.
		ScheduleRequest pkg = null;
		Stats shiGuangInfo = null;
		if (serverInfo != null) {

			shiGuangInfo = new Stats();
			pkg = new ScheduleRequest();
			shiGuangInfo.setCount(uid);
			shiGuangInfo.setKey(stamp);
			pkg.setSchedule(shiGuangInfo);
			pkg.setNote(key);
			PacketCodec.send(
					new PacketInfo((byte) 34, (byte) 0), serverInfo.getLabel(),
					serverInfo.getNumber(), pkg);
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
			List<BirthdayEntity> unsyncedBirthdayList = dbUtils
					.findAll(Selector
							.from(BirthdayEntity.class)
							.expr(" (userID = "
									+ uid
									+ " or userID = 0) and isNeedSync = 1 order by version asc"));
			// This works the same way as the time-record upload. The reply fields start, end,
			// stamp and rank become server create time, server update time, version and delete
			// flag.
			if (unsyncedBirthdayList != null && unsyncedBirthdayList.size() > 0) {
				Event pkg = null;
				PersonRecord serverInfo = null;
				for (BirthdayEntity localDataBase : unsyncedBirthdayList) {
					ServerSessionManager.getInstance();
					localDataBase.getRecordID();
					serverInfo = ServerSessionManager.getServer((byte) 3, uid);
					pkg = send4BirthdayUpdate(uid, key, localDataBase,
							serverInfo);

					// pkg is null when serverInfo is null or the upload got no answer. The throw here
					// is not a DbException, so it leaves the loop and is caught in onHandleIntent.
					long expireTime = pkg.getStart();
					long updatedAt = pkg.getEnd();
					long version = pkg.getStamp();
					byte isDelete = pkg.getRank();

					LogUtil.log("SynchronousService", "shiGuangReq_ServerCreateTime="
							+ expireTime + "  shiGuangReq_ServerUpdateTime="
							+ updatedAt + "  shiGuangReq_Version=" + version
							+ "  shiGuangReq_IsDelete=" + isDelete);

					localDataBase.setServerCreateTime(expireTime);// 服务器创建时间
					localDataBase.setServerUpdateTime(updatedAt);// 服务器更新时间
					localDataBase.setVersion(version);// 版本号
					localDataBase.setIsDelete(isDelete);// 服务器是否删除标记
					localDataBase.setIsNeedSync((byte) 0);// 本地数据是否同步到服务器

					dbUtils.saveOrUpdate(localDataBase);
				}

			}
		} catch (DbException g1) {
			g1.printStackTrace();
		}
	}

	/**
	 * 上传生日
	 * 
	 * @param uid
	 * @param key
	 * @param localDataBase
	 * @param swp
	 * @return
	 */
	@SuppressWarnings("unused")
	private Event send4BirthdayUpdate(int uid, String key,
			BirthdayEntity localDataBase, PersonRecord swp) {
		Event pkg = null;
		if (swp != null) {
			// Arguments go by position and must follow the Event constructor order.
			pkg = new Event(uid, localDataBase.getRecordID(),
					localDataBase.getVersion(), localDataBase.getGender(),
					localDataBase.getBirthdayUsing(),
					localDataBase.getBirthdayGregorian(),
					localDataBase.getBirthdayLunar(),
					localDataBase.getRemindSet(),
					localDataBase.getClientCreateTime(),
					localDataBase.getClientUpdateTime(),
					localDataBase.getIsDelete(), localDataBase.getHeadUrl(),
					localDataBase.getPersonName(), localDataBase.getMobile(),
					localDataBase.getRemark(), key);

			if (!PacketCodec.send(new PacketInfo((byte)68, (byte)0), swp.getLabel(), swp.getNumber(), pkg)) {
				pkg = null;
			}
		}

		return pkg;
	}

	@SuppressWarnings("unused")
	private void syncBirthdayDiff(long stamp, int uid, String key,
			int totalCount) {
		BirthdayRecord info = null;
		AlarmGroup alarmGroup = null;
		// Only DbException is caught here. Any other failure goes up to onHandleIntent and skips
		// the birthday upload.
		try {
			alarmGroup = ServerSessionManager.getInstance()
					.sendUserUpdate(uid, stamp, key);
			LogUtil.log("ShiGuangSyncService", "totalCount=" + totalCount);
			byte isSucceed = alarmGroup.getFlagA();
			byte rest = alarmGroup.getFlagB();
			byte fragment = alarmGroup.getType();
			byte totalFrags = alarmGroup.getFlagC();
			byte itemCount = alarmGroup.getCount();
			AlarmItem[] itemList = alarmGroup.getItems();
			LogUtil.log("SynchronousService", "totalFrags=" + totalFrags
					+ ",fragment=" + fragment + ",isSucceed=" + isSucceed
					+ ",totalCount=" + itemCount);

			PersonRecord serverInfo = null;
			for (int i = 0; i < itemCount; i++) {
				ServerSessionManager.getInstance();
				serverInfo = ServerSessionManager.getServer((byte) 3, uid);
				info = send2GetBirthdayDiff(uid, key,
						itemList[i].getStartTime(), serverInfo);

				long ServerRecordId = itemList[i].getStartTime();
				long ServerVersion = itemList[i].getInterval();
				long shiGuangReq_Version = itemList[i].getEndTime();

				LogUtil.log("SynchronousService", "当前插入到本地数据库的RecordId="
						+ itemList[i].getStartTime());

				BirthdayEntity localDateBase = dbUtils.findById(
						BirthdayEntity.class, ServerRecordId);

				// A missing local row is inserted from the detail reply without checking rest or
				// isSucceed.
				if (localDateBase == null) { // 本地数据库里没有服务器返回的数据
					try {
						// The getter names differ from the entity fields. The reader's birthday is
						// the version, remindAhead is gender, lunarFlag is birthdayUsing, and so
						// on. Keep this positional mapping.
						long recordId = info.getRecordId();
						long version = info.getBirthday();
						byte gender = info.getRemindAhead();
						byte birthdayUsing = info.getLunarFlag();
						int birthdayGregorian = info.getBirthYear();
						int birthdayLunar = info.getBirthMonth();
						byte remindSet = info.getSex();
						long clientCreateTime = info.getCreatedAt();
						long clientUpdateTime = info.getUpdatedAt();
						long serverCreateTime = info.getNextRemind();
						long serverUpdateTime = info.getExpireTime();
						byte isDelete = info.getSyncFlag();
						// Null texts are stored as empty strings.
						String headUrl = info.getHeadline() != null ? info
								.getHeadline().toString() : "";
						String personName = info.getPersonName() != null ? info
								.getPersonName() : "";
						String mobile = info.getMobile() != null ? info
								.getMobile() : "";
						String remark = info.getRemark() != null ? info
								.getRemark() : "";

						BirthdayEntity infoDao = new BirthdayEntity();
						infoDao.setRecordID(recordId);
						infoDao.setVersion(version);
						infoDao.setGender(gender);
						infoDao.setBirthdayUsing(birthdayUsing);
						infoDao.setBirthdayGregorian(birthdayGregorian);
						infoDao.setBirthdayLunar(birthdayLunar);
						infoDao.setRemindSet(remindSet);
						infoDao.setClientCreateTime(clientCreateTime);
						infoDao.setClientUpdateTime(clientUpdateTime);
						infoDao.setServerCreateTime(serverCreateTime);
						infoDao.setServerUpdateTime(serverUpdateTime);
						infoDao.setIsDelete(isDelete);
						infoDao.setHeadUrl(headUrl);
						infoDao.setPersonName(personName);
						infoDao.setMobile(mobile);
						infoDao.setRemark(remark);
						infoDao.setUserID(uid);
						dbUtils.saveOrUpdate(infoDao);
					} catch (DbException g) {
						g.printStackTrace();
					}

				} else { // 本地数据库有服务器返回的数据

					if (localDateBase != null && rest == 0 && isSucceed == 1) {
						if (ServerVersion > localDateBase
								.getClientUpdateTime()) {

							localDateBase.setRecordID(ServerRecordId);
							localDateBase.setVersion(shiGuangReq_Version);// 版本号
							localDateBase.setClientUpdateTime(ServerVersion);
							// 服务器上的内容，取法同上面的插入
							localDateBase.setGender(info.getRemindAhead());
							localDateBase.setBirthdayUsing(info.getLunarFlag());
							localDateBase.setBirthdayGregorian(info.getBirthYear());
							localDateBase.setBirthdayLunar(info.getBirthMonth());
							localDateBase.setRemindSet(info.getSex());
							localDateBase.setClientCreateTime(info.getCreatedAt());
							localDateBase.setServerCreateTime(info.getNextRemind());
							localDateBase.setServerUpdateTime(info.getExpireTime());
							localDateBase.setIsDelete(info.getSyncFlag());
							localDateBase.setHeadUrl(info.getHeadline());
							localDateBase.setPersonName(info.getPersonName());
							localDateBase.setMobile(info.getMobile());
							localDateBase.setRemark(info.getRemark());
							// 本地数据是否同步到服务器
							localDateBase.setIsNeedSync((byte) 0);
							try {
								dbUtils.saveOrUpdate(localDateBase);
							} catch (DbException g1) {
								g1.printStackTrace();
							}
						} else { // 服务器上版本小于或等于客户端产生的数据版本
							if (localDateBase.getIsNeedSync() == 1) {
								// 客户端数据优先，更新时间不变；仍待上传
								localDateBase.setVersion(shiGuangReq_Version);// 版本号
								dbUtils.saveOrUpdate(localDateBase);
							} else {

								localDateBase.setRecordID(ServerRecordId);
								localDateBase.setVersion(shiGuangReq_Version);// 版本号
							}
						}
					}

				}
			}
		} catch (DbException c) {
			c.printStackTrace();
		}
	}

	private static byte fetchBirthdayTotal(long version, int uid, String key) {
		AlarmGroup alarmGroup = ServerSessionManager.getInstance()
				.sendUserUpdate(uid, version, key);
		return alarmGroup.getCount();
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
	private BirthdayRecord send2GetBirthdayDiff(int uid, String key,
			long stamp, PersonRecord serverInfo) {
		BirthdayRecord pkg = null;
		if (serverInfo != null) {

			// Here stamp is the server record id of one diff item.
			pkg = new BirthdayRecord(uid, stamp, key);
			PacketCodec.send(new PacketInfo((byte)66, (byte)0), serverInfo.getLabel(), serverInfo.getNumber(), pkg);
		}
		return pkg;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			// Missing extras throw and log the empty-table message. A missing uid reads as 0 and a
			// missing session reads as null.
			int uid = intent.getExtras().getInt("uid");
			String key = intent.getExtras().getString("userSession");
			// The stamp is the version of the first row sorted with the descending flag. The sort
			// covers this user's rows, and an empty table falls back to 0.
			ShiGuangContentEntity shiGuangContentEntity = dbUtils
					.findFirst(Selector.from(ShiGuangContentEntity.class)
							.where("userID", "=", uid).orderBy("version", true));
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
			// This runs after the diff pass, which may already have cleared isNeedSync on some
			// rows, so swapping the order changes what is uploaded.
			uploadUnsyncedShiGuang(uid, key);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.log("SynchronousService", "时光数据表为空");
		}
		// This is a separate try, so a failure in time records does not stop the birthday sync.
		try {
			int uid = intent.getExtras().getInt("uid");
			String key = intent.getExtras().getString("userSession");
			BirthdayEntity cuBirthdayContentEntity = dbUtils
					.findFirst(Selector.from(BirthdayEntity.class).where("userID", "=", uid).orderBy(
							"version", true));
			if (cuBirthdayContentEntity != null) {
				long birthdayStamp = cuBirthdayContentEntity.getVersion();
				byte count = fetchBirthdayTotal(birthdayStamp, uid, key);
				LogUtil.log("SynchronousService", "<<<<<<<<<<<<<<<<<<生日差异列表总记录数="
						+ count + ">>>>>>>>>>>>>>>>>>");
				syncBirthdayDiff(birthdayStamp, uid, key, count);
			} else {
				long shiGuangStamp = 0l;
				byte count = fetchBirthdayTotal(shiGuangStamp, uid, key);
				LogUtil.log("SynchronousService", "<<<<<<<<<<<<<<<<<<生日差异列表总记录数="
						+ count + ">>>>>>>>>>>>>>>>>>");
				syncBirthdayDiff(shiGuangStamp, uid, key, count);
			}
			uploadUnsyncedBirthdays(uid, key);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.log("SynchronousService", "生日数据表为空");
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// This only delegates, so the redelivery behaviour stays IntentService's default.
		int result = super.onStartCommand(intent, flags, startId);

		return result;
	}

}
