/*
 * Tests DbUtils on real SQLite files under Robolectric: tables made from entity classes,
 * insert-or-replace by key, generated ids written back to the object, Selector queries, reads
 * before any table exists, and the upgrade callback. Each test opens its own database name through
 * open(), which creates version 10 with no upgrade listener and allows transactions. Each test
 * then saves entities and reads them back through the same DbUtils.
 */
package com.nornenix.calendar.db.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornenix.calendar.db.bean.BirthdayEntity;
import com.nornenix.calendar.db.bean.RemindEntity;
import com.nornenix.calendar.db.bean.ShiGuangContentEntity;
import com.nornenix.calendar.db.bean.UserConfigEntity;
import com.nornenix.calendar.db.lib.sqlite.Selector;
import com.nornenix.calendar.db.lib.utils.DbUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A plain Application keeps the app's own application class out of these tests; DbUtils gets that
 * plain application as its context.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbUtilsTest {

	private static DbUtils open(String name) {
		DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication(), name, 10, null);
		db.configAllowTransaction(true);
		return db;
	}

	private static BirthdayEntity birthday(long recordID, String name) {
		BirthdayEntity b = new BirthdayEntity();
		b.setRecordID(recordID);
		b.setUserID(7);
		b.setPersonName(name);
		b.setBirthdayGregorian(19900315);
		return b;
	}

	private static ShiGuangContentEntity content(long recordID, int userID, byte isRemind, String title) {
		ShiGuangContentEntity c = new ShiGuangContentEntity();
		c.setRecordID(recordID);
		c.setUserID(userID);
		c.setIsRemind(isRemind);
		c.setTitle(title);
		return c;
	}

	@Test
	public void tableIsMadeFromTheEntityOnFirstSave() throws Exception {
		// This save is the table's first use, so it makes the table; the file is then opened
		// directly to read its columns.
		open("table.db").saveOrUpdate(birthday(1L, "A"));
		SQLiteDatabase raw = SQLiteDatabase.openDatabase(
				RuntimeEnvironment.getApplication().getDatabasePath("table.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		Map<String, String> columns = new HashMap<String, String>();
		Cursor c = raw.rawQuery("PRAGMA table_info(T_Birthday)", null);
		while (c.moveToNext()) {
			columns.put(c.getString(1), c.getString(2) + (c.getInt(3) == 1 ? " NOT NULL" : "")
					+ (c.getInt(5) == 1 ? " PK" : ""));
		}
		c.close();
		raw.close();
		assertEquals("INTEGER PK", columns.get("recordID"));
		assertEquals("INTEGER NOT NULL", columns.get("userID"));
		assertEquals("TEXT", columns.get("personName"));
		// The entity fields diffday and serialVersionUID get no column.
		assertFalse(columns.containsKey("diffday"));
		assertFalse(columns.containsKey("serialVersionUID"));
	}

	@Test
	public void saveOrUpdateInsertsThenReplaces() throws Exception {
		DbUtils db = open("replace.db");
		db.saveOrUpdate(birthday(1000L, "A"));
		// Same recordID, so the second save replaces the first: one row, named B.
		db.saveOrUpdate(birthday(1000L, "B"));
		List<BirthdayEntity> all = db.findAll(Selector.from(BirthdayEntity.class));
		assertEquals(1, all.size());
		assertEquals("B", all.get(0).getPersonName());
		UserConfigEntity config = new UserConfigEntity();
		config.setAutoSync(Boolean.TRUE);
		// No id was set on the config, yet it is found under id 0, with the Boolean read back as
		// TRUE.
		db.saveOrUpdate(config);
		assertEquals(Boolean.TRUE, db.findById(UserConfigEntity.class, 0).getAutoSync());
	}

	@Test
	public void autoIncrementIdIsWrittenBack() throws Exception {
		DbUtils db = open("auto.db");
		RemindEntity first = new RemindEntity(7, 1, 500L, 1000L, 0, false, "t", "c");
		RemindEntity second = new RemindEntity(7, 1, 501L, 2000L, 0, false, "t", "c");
		// The RemindEntity constructor takes no rid; saving fills it in with the row's generated
		// id, which is larger for the later row.
		db.saveOrUpdate(first);
		db.saveOrUpdate(second);
		assertTrue(first.getRid() > 0);
		assertTrue(second.getRid() > first.getRid());
		// Reading the second row back by its recordId gives the same rid that save wrote into the
		// object.
		RemindEntity read = db.findFirst(Selector.from(RemindEntity.class).where("recordId", "=", 501L));
		assertEquals(second.getRid(), read.getRid());
		// deleteById removes the row, and findById then returns null rather than throwing.
		db.deleteById(RemindEntity.class, first.getRid());
		assertNull(db.findById(RemindEntity.class, first.getRid()));
	}

	@Test
	public void selectorWhereAndOrOrderBy() throws Exception {
		DbUtils db = open("select.db");
		db.saveOrUpdate(content(1L, 7, (byte) 1, "walk"));
		db.saveOrUpdate(content(2L, 7, (byte) 0, "swim"));
		db.saveOrUpdate(content(3L, 7, (byte) 1, "it's o'clock"));
		db.saveOrUpdate(content(4L, 8, (byte) 1, "walk"));
		List<ShiGuangContentEntity> reminded = db.findAll(Selector.from(ShiGuangContentEntity.class)
				.where("isRemind", "=", 1).and(" userID ", " = ", 7).orderBy(" recordID ", true));
		assertEquals(2, reminded.size());
		assertEquals(3L, reminded.get(0).getRecordID());
		assertEquals(1L, reminded.get(1).getRecordID());
		List<ShiGuangContentEntity> found = db.findAll(Selector.from(ShiGuangContentEntity.class)
				.where("title", "LIKE", "%o'c%").or("title", "LIKE", "%swim%").orderBy("recordID", false));
		assertEquals(2, found.size());
		assertEquals(2L, found.get(0).getRecordID());
		// count spans both users: records 1 and 4 are both titled walk.
		assertEquals(2L, db.count(Selector.from(ShiGuangContentEntity.class).where("title", "=", "walk")));
	}

	@Test
	public void readOnTableNotYetMadeFindsNothing() throws Exception {
		DbUtils db = open("empty.db");
		// Before any save there is no table, yet findAll gives an empty list, findFirst and
		// findById give null, count gives 0, and delete returns without throwing.
		assertNotNull(db.findAll(Selector.from(BirthdayEntity.class)));
		assertTrue(db.findAll(Selector.from(BirthdayEntity.class)).isEmpty());
		assertNull(db.findFirst(Selector.from(BirthdayEntity.class).where("userID", "=", 7)));
		assertNull(db.findById(BirthdayEntity.class, 1L));
		assertEquals(0L, db.count(Selector.from(BirthdayEntity.class)));
		db.delete(birthday(1L, "A"));
	}

	@Test
	public void versionChangeCallsTheUpgradeListener() {
		SQLiteDatabase raw = RuntimeEnvironment.getApplication().openOrCreateDatabase("upgrade.db", 0, null);
		// The file is made at version 9 first, so creating DbUtils at version 10 is an upgrade.
		raw.setVersion(9);
		raw.close();
		final int[] seen = new int[2];
		DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication(), "upgrade.db", 10,
				new DbUtils.DbUpgradeListener() {
					@Override
					public void onUpgrade(DbUtils d, int oldVersion, int newVersion) {
						seen[0] = oldVersion;
						seen[1] = newVersion;
					}
				});
		// The listener has already run with the old and new versions by the time create returns,
		// and the config then reports version 10.
		assertEquals(9, seen[0]);
		assertEquals(10, seen[1]);
		assertEquals(10, db.getDaoConfig().getDbVersion());
	}
}
