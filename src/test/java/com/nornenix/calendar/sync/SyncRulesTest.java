package com.nornenix.calendar.sync;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.nornenix.calendar.AppContext;
import com.nornenix.calendar.db.bean.ShiGuangContentEntity;
import com.nornenix.calendar.db.bean.UserConfigEntity;
import com.nornenix.calendar.db.lib.sqlite.Selector;
import com.nornenix.calendar.stubserver.SyncService;
import com.nornenix.calendar.stubserver.SyncState;
import com.nornenix.calendar.stubserver.SyncState.Kind;
import com.nornenix.calendar.ui.MainActivity;

import java.time.Duration;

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
			server.syncState().put(uid, Kind.SHIGUANG, shiGuang(i));
		}
		// Another user's row on this device, with a higher version than any of this user's.
		ShiGuangContentEntity other = new ShiGuangContentEntity();
		other.setRecordID(99);
		other.setUserID(uid + 1);
		other.setVersion(50);
		AppContext.dbUtils.saveOrUpdate(other);

		pressSync(main);
		assertEquals(SyncService.PER_FRAGMENT, mine(uid));
		pressSync(main);
		assertEquals(60, mine(uid));
	}

	private static SyncState.Row shiGuang(int id) {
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
	public void configPushKeepsTheHigherVersionAndAfterARefusalTriesAgainInTenMinutes() throws Exception {
		MainActivity main = main();
		int uid = register("grace", "secret1");
		UserConfigEntity config = new UserConfigEntity();
		config.setUid(uid);
		config.setVersionId(3);
		AppContext.dbUtils.saveOrUpdate(config);

		main.scheduleSync(config, "not-the-key");
		await(() -> shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis()
				> SystemClock.uptimeMillis() + Duration.ofMinutes(9).toMillis());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		await(() -> server.syncState().requests(SyncService.CONFIG_PUT) == 2);

		main.scheduleSync(config, savedLogin().getKey());
		await(() -> server.syncState().configVersion(uid) == 1);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, server.syncState().configVersion(uid));
		assertEquals(3, AppContext.dbUtils.findById(UserConfigEntity.class, uid).getVersionId());
	}
}
