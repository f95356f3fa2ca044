/*
 * Checks sync rules by seeding the stub server's SyncState and the local tables, pressing sync on
 * the main screen, and reading both sides afterwards. The first test needs two syncs to fetch 60
 * rows: one sync brings SyncService.PER_FRAGMENT rows, and the next resumes from this user's own
 * highest version. The second settles conflicts by clientUpdateTime and the isNeedSync flag. The
 * third drives scheduleSync for a config push and reads the main looper's last scheduled time to
 * see a retry set about ten minutes ahead.
 */
package com.nornenix.calendar.sync;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.nornenix.calendar.AppContext;
import com.nornenix.calendar.db.bean.BirthdayEntity;
import com.nornenix.calendar.db.bean.ShiGuangContentEntity;
import com.nornenix.calendar.db.bean.UserConfigEntity;
import com.nornenix.calendar.db.lib.sqlite.Selector;
import com.nornenix.calendar.server.ServerSessionManager;
import com.nornenix.calendar.stubserver.SyncService;
import com.nornenix.calendar.stubserver.SyncState;
import com.nornenix.calendar.stubserver.SyncState.Kind;
import com.nornenix.calendar.ui.MainActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules sync rests on: versions, fragments of a diff list, the config push's answers. */
@RunWith(RobolectricTestRunner.class)
public class SyncRulesTest extends SyncScreens {

	@Test
	public void diffListComesInFragmentsFromTheUsersOwnHighestVersion() throws Exception {
		MainActivity main = main();
		int uid = register("frank", "secret1");
		for (int i = 1; i <= 60; i++) {
			// 60 server rows for this user, more than the single fragment one sync brings.
			server.syncState().put(uid, Kind.SHIGUANG, shiGuang(i));
		}
		// Another user's row on this device, with a higher version than any of this user's.
		ShiGuangContentEntity other = new ShiGuangContentEntity();
		other.setRecordID(99);
		other.setUserID(uid + 1);
		// If the second fetch started from this row's version instead of this user's own highest,
		// it would skip the rest and the count would stay below 60.
		other.setVersion(50);
		AppContext.dbUtils.saveOrUpdate(other);

		pressSync(main);
		assertEquals(SyncService.PER_FRAGMENT, mine(uid));
		pressSync(main);
		assertEquals(60, mine(uid));
	}

	private static SyncState.Row shiGuang(int id) {
		// Zeros of the type each column holds (int, double, byte, long) fill the row, so only the
		// id and the title, for example 第3条 for id 3, differ between rows.
		SyncState.Row row = SyncState.row(id);
		row.fields.put("color", 0);
		for (String field : new String[] { "longitude", "latitude", "altitude" }) {
			row.fields.put(field, 0.0);
		}
		for (String field : new String[] { "isRemind", "isShare", "remindSet", "isDelete" }) {
			row.fields.put(field, (byte) 0);
		}
		row.fields.put("remindStart", 0L);
		row.fields.put("remindEnd", 0L);
		row.fields.put("title", "第" + id + "条");
		return row;
	}

	private static long mine(int uid) throws Exception {
		return AppContext.dbUtils.count(Selector.from(ShiGuangContentEntity.class).where("userID", "=", uid));
	}

	@Test
	public void aNewerServerCopyReplacesTheLocalRowAndAnOlderOneLeavesTheLocalEditToUpload() throws Exception {
		MainActivity main = main();
		int uid = register("henry", "secret1");
		// Row 1 was edited last on another device, row 2 here (not uploaded yet).
		SyncState.Row note = shiGuang(1);
		SyncState.Row friend = birthday(1);
		// Both server copies of record 1 are stamped 2000, later than the local 1000, so the
		// server copy replaces the local row.
		note.clientUpdateTime = friend.clientUpdateTime = 2000;
		server.syncState().put(uid, Kind.SHIGUANG, note);
		server.syncState().put(uid, Kind.SHIGUANG, shiGuang(2));
		server.syncState().put(uid, Kind.BIRTHDAY, friend);
		server.syncState().put(uid, Kind.BIRTHDAY, birthday(2));
		for (int id = 1; id <= 2; id++) {
			ShiGuangContentEntity localNote = new ShiGuangContentEntity();
			localNote.setRecordID(id);
			localNote.setUserID(uid);
			localNote.setClientUpdateTime(1000);
			// isNeedSync is 0 for record 1 and 1 for record 2, so only record 2 counts as a local
			// edit waiting to upload.
			localNote.setIsNeedSync((byte) (id - 1));
			localNote.setTitle("本机" + id);
			AppContext.dbUtils.saveOrUpdate(localNote);
			BirthdayEntity localFriend = new BirthdayEntity();
			localFriend.setRecordID(id);
			localFriend.setUserID(uid);
			localFriend.setClientUpdateTime(1000);
			localFriend.setIsNeedSync((byte) (id - 1));
			localFriend.setPersonName("本机" + id);
			AppContext.dbUtils.saveOrUpdate(localFriend);
		}

		pressSync(main);

		// Record 1 now has the server's title, and record 2's local title has reached the server,
		// for both notes and birthdays.
		assertEquals("第1条", AppContext.dbUtils.findById(ShiGuangContentEntity.class, 1L).getTitle());
		assertEquals("本机2", server.syncState().row(uid, Kind.SHIGUANG, 2).get("title"));
		assertEquals("第1位", AppContext.dbUtils.findById(BirthdayEntity.class, 1L).getPersonName());
		assertEquals("本机2", server.syncState().row(uid, Kind.BIRTHDAY, 2).get("personName"));

		// An upload that gets no answer leaves the edit pending for the next sync.
		ShiGuangContentEntity edited = AppContext.dbUtils.findById(ShiGuangContentEntity.class, 2L);
		edited.setIsNeedSync((byte) 1);
		AppContext.dbUtils.saveOrUpdate(edited);
		// A handler that returns null leaves the upload unanswered, and the row must keep
		// isNeedSync at 1.
		server.sync().register(SyncService.SHIGUANG_UPLOAD, request -> null);
		pressSync(main);
		assertEquals(1, AppContext.dbUtils.findById(ShiGuangContentEntity.class, 2L).getIsNeedSync());
	}

	private static SyncState.Row birthday(int id) {
		SyncState.Row row = SyncState.row(id);
		for (String field : new String[] { "gender", "birthdayUsing", "remindSet", "isDelete" }) {
			row.fields.put(field, (byte) 0);
		}
		row.fields.put("gregorian", 19900512);
		row.fields.put("lunar", 0);
		row.fields.put("personName", "第" + id + "位");
		return row;
	}

	@Test
	public void configPushKeepsTheHigherVersionAndAfterARefusalOrWithNoServerTriesAgainInTenMinutes() throws Exception {
		MainActivity main = main();
		int uid = register("grace", "secret1");
		UserConfigEntity config = new UserConfigEntity();
		config.setUid(uid);
		config.setVersionId(3);
		AppContext.dbUtils.saveOrUpdate(config);

		// True when the main looper's last scheduled task is more than nine minutes away, which a
		// ten-minute retry meets and a near-term post does not.
		BooleanSupplier nextPushIsInTenMinutes = () -> shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime()
				.toMillis() > SystemClock.uptimeMillis() + Duration.ofMinutes(9).toMillis();
		// A wrong key gets the push refused and a retry scheduled; idling ten minutes runs that
		// retry, making two CONFIG_PUT requests.
		main.scheduleSync(config, "not-the-key");
		await(nextPushIsInTenMinutes);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		await(() -> server.syncState().requests(SyncService.CONFIG_PUT) == 2);

		// With the saved login's key the push is accepted: the server ends at version 1 and the
		// local config keeps 3, the higher of the two.
		main.scheduleSync(config, savedLogin().getKey());
		await(() -> server.syncState().configVersion(uid) == 1);
		// The sleep and the idle give any late reply time to land, so the asserts see the settled
		// state.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, server.syncState().configVersion(uid));
		assertEquals(3, AppContext.dbUtils.findById(UserConfigEntity.class, uid).getVersionId());

		// The lookup is out of reach, so no sync server is found.
		System.setProperty("host.service.example", "127.0.0.2");
		// Clearing the cached server forces the next push to look the server up again.
		ServerSessionManager.serverCache.clear();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		await(nextPushIsInTenMinutes);
	}
}
