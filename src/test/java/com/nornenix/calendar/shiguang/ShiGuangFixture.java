/*
 * Builds the shared state the ShiGuang tests read: a saved login object in preferences, content
 * rows written through AppContext.dbUtils, optional reminder alarms set through AlarmScheduler,
 * and JPEG files under FileUtils.getRootDir(). reset() must run before each test so that
 * AlarmScheduler.getInstance builds a new instance for that test's application. entry and
 * remindedEntry write the rows the screens read, and row and alarmRow look them up again by record
 * id. await drives the Robolectric main looper in 50 ms steps so that results posted back from
 * worker threads get delivered.
 */
package com.nornenix.calendar.shiguang;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.nornenix.calendar.AppContext;
import com.nornenix.calendar.birthday.Descriptor;
import com.nornenix.calendar.common.FileUtils;
import com.nornenix.calendar.common.PrefsUtil;
import com.nornenix.calendar.db.bean.RemindEntity;
import com.nornenix.calendar.db.bean.ShiGuangContentEntity;
import com.nornenix.calendar.db.lib.sqlite.Selector;
import com.nornenix.calendar.remind.AlarmScheduler;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

/** What the ShiGuang tests share: a logged-in user, stored entries and picture files. Not a test. */
final class ShiGuangFixture {

	private ShiGuangFixture() {
	}

	/** AlarmScheduler keeps the first test's context and database in a static; each test starts afresh. */
	static void reset() throws Exception {
		// The name must match AlarmScheduler's private static; if it is renamed, getDeclaredField
		// throws NoSuchFieldException and every test fails in setUp.
		Field instance = AlarmScheduler.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Stores the login object as LoginSuccessReceiver does. */
	static void login(int uid) {
		Descriptor user = new Descriptor();
		// The uid goes in through setCount, and entries stored under the same number are the ones
		// the tab lists for this login.
		user.setCount(uid);
		user.setStart(1700000000L);
		user.setDisplay("小明");
		PrefsUtil.saveObject(RuntimeEnvironment.getApplication(), "login_user_info_obj", user);
	}

	static ShiGuangContentEntity entry(long recordID, int uid, String title, String content, String image)
			throws Exception {
		ShiGuangContentEntity e = new ShiGuangContentEntity();
		e.setRecordID(recordID);
		e.setUserID(uid);
		e.setTitle(title);
		e.setContent(content);
		// The record id doubles as the create and update time, so a larger id means a newer entry,
		// and the tab's newest-first order in the tests rests on this.
		e.setClientCreateTime(recordID);
		e.setClientUpdateTime(recordID);
		e.setClientImageUrl(image);
		AppContext.dbUtils.saveOrUpdate(e);
		return e;
	}

	/** An entry with its reminder on, from an hour to two hours ahead, and its alarm set. */
	static ShiGuangContentEntity remindedEntry(long recordID, int uid, String title, String image) throws Exception {
		ShiGuangContentEntity e = entry(recordID, uid, title, "内容", image);
		// The start is one hour (3600000 ms) from now, so the alarm is still in the future when it
		// is scheduled; the end is one hour after that.
		long start = System.currentTimeMillis() + 3600000L;
		e.setIsRemind((byte) 1);
		e.setRemindStartTime(start);
		e.setRemindEndTime(start + 3600000L);
		AppContext.dbUtils.saveOrUpdate(e);
		// The alarm carries the same uid and record id as the entry, so alarmRow(recordID) can
		// find the RemindEntity row and tests can check that deleting the entry removes it.
		AlarmScheduler.getInstance(RuntimeEnvironment.getApplication()).scheduleAlarm(new RemindEntity(uid, 1,
				recordID, start, 0, (byte) 0, start + 3600000L, true, title, "内容"));
		return e;
	}

	static RemindEntity alarmRow(long recordID) throws Exception {
		return AppContext.dbUtils.findFirst(Selector.from(RemindEntity.class).where("recordId", "=", recordID));
	}

	static ShiGuangContentEntity row(long recordID) throws Exception {
		return AppContext.dbUtils.findFirst(Selector.from(ShiGuangContentEntity.class).where("recordID", "=", recordID));
	}

	/** A 300x200 JPEG under the app's folder, as the album or camera would leave one. */
	static File picture(String name) throws Exception {
		File file = new File(FileUtils.getRootDir() + "/" + name);
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff336699);
		FileOutputStream out = new FileOutputStream(file);
		// Closing before returning makes sure the whole image is written before any reader opens
		// the file.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	/** Runs the main looper until the condition holds (work on other threads posts back to it). */
	static boolean await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		// At most 100 rounds, each 50 ms of looper time plus a 20 ms real sleep: 5 s of looper
		// time and about 2 s of real time before it gives up with false. The real sleep gives
		// background threads time to finish.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}
}
