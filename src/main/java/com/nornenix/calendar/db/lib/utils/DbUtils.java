/*
 * Saves, deletes and finds entity objects in one SQLite database per name, with the table layout
 * and row mapping taken from TableInfo and queries written with Selector. create returns the
 * cached instance for a name while its database is still open at the same path, and runs the
 * version check only when it opens one. Every public data method is synchronized on the instance,
 * so the table-name cache and the optional transaction of a write are never used by two threads of
 * one instance at once.
 */
package com.nornenix.calendar.db.lib.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nornenix.calendar.db.lib.exception.DbException;
import com.nornenix.calendar.db.lib.sqlite.Selector;
import com.nornenix.calendar.db.lib.sqlite.TableInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stores entity objects in an SQLite database, one table per entity class (see TableInfo). A
 * table is created on the first write; reads on a table not yet made find nothing.
 */
public class DbUtils {

	private static final String TAG = "DbUtils";

	/**
	 * Keyed by database name; a closed or moved database gets a new entry on the next create.
	 */
	private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

	private final DaoConfig daoConfig;
	private final SQLiteDatabase database;
	/**
	 * Names of tables known to exist, filled by createTableIfNotExist and tableExists, so a found
	 * table is checked against sqlite_master at most once.
	 */
	private final Set<String> tables = new HashSet<String>();
	private boolean allowTransaction;
	private boolean debug;

	private DbUtils(DaoConfig daoConfig, SQLiteDatabase database) {
		this.daoConfig = daoConfig;
		this.database = database;
	}

	/**
	 * Opens (or creates) the database; one instance per database name. When the stored version
	 * differs from dbVersion and is not 0 (a new file), the listener is called before the new
	 * version is stored.
	 */
	public static synchronized DbUtils create(Context context, String dbName, int dbVersion,
			DbUpgradeListener listener) {
		// Prefers the application context.
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		String path = appContext.getDatabasePath(dbName).getPath();
		DbUtils dbUtils = INSTANCES.get(dbName);
		if (dbUtils != null && dbUtils.database.isOpen() && path.equals(dbUtils.database.getPath())) {
			return dbUtils;
		}
		SQLiteDatabase database = appContext.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
		dbUtils = new DbUtils(new DaoConfig(dbVersion), database);
		// Stored before the listener runs, so a create call from inside onUpgrade on the same
		// thread gets this same instance.
		INSTANCES.put(dbName, dbUtils);
		int oldVersion = database.getVersion();
		// If the listener throws, setVersion is skipped and the old version stays for the next
		// open.
		if (oldVersion != dbVersion) {
			if (oldVersion != 0 && listener != null) {
				listener.onUpgrade(dbUtils, oldVersion, dbVersion);
			}
			database.setVersion(dbVersion);
		}
		return dbUtils;
	}

	/**
	 * With true, each write runs in its own transaction.
	 */
	public DbUtils configAllowTransaction(boolean allowTransaction) {
		this.allowTransaction = allowTransaction;
		return this;
	}

	/**
	 * With true, each statement is logged.
	 */
	public DbUtils configDebug(boolean debug) {
		this.debug = debug;
		return this;
	}

	public DaoConfig getDaoConfig() {
		return daoConfig;
	}

	/**
	 * Inserts the entity; a row with the same key is replaced. An autoincrement key that is
	 * still 0 or null is left to the database, and the new key is written back into the entity.
	 */
	public synchronized void saveOrUpdate(Object entity) throws DbException {
		TableInfo table = TableInfo.get(entity.getClass());
		// Begun before the table is created, so with transactions on, the CREATE TABLE belongs to
		// the same transaction as the write.
		begin();
		try {
			createTableIfNotExist(table);
			ContentValues values = table.toValues(entity);
			// With a Long id of null, the id column is dropped so SQLite assigns one,
			// insertOrThrow returns the new row id, say 7, and setIdValue writes 7 into the
			// entity; a later save sees 7 and replaces.
			if (table.isAutoIncrement() && table.isIdEmpty(entity)) {
				values.remove(table.getIdName());
				log("INSERT INTO " + table.getTableName() + " " + values);
				table.setIdValue(entity, database.insertOrThrow(table.getTableName(), null, values));
			} else {
				log("REPLACE INTO " + table.getTableName() + " " + values);
				// REPLACE removes a row that conflicts on the key and then inserts the new values.
				database.replaceOrThrow(table.getTableName(), null, values);
			}
			succeed();
		} catch (SQLException e) {
			throw new DbException(e);
		} finally {
			end();
		}
	}

	/**
	 * Deletes the row with the entity's key.
	 */
	public synchronized void delete(Object entity) throws DbException {
		TableInfo table = TableInfo.get(entity.getClass());
		deleteById(table, table.getIdValue(entity));
	}

	public synchronized void deleteById(Class<?> entityType, Object idValue) throws DbException {
		deleteById(TableInfo.get(entityType), idValue);
	}

	private void deleteById(TableInfo table, Object idValue) throws DbException {
		// Deleting from a table not yet made does nothing.
		if (!tableExists(table)) {
			return;
		}
		String where = table.getIdName() + " = ?";
		begin();
		try {
			log("DELETE FROM " + table.getTableName() + " WHERE " + where + " [" + idValue + "]");
			// The key is bound as its String.valueOf text, so a null key becomes the text "null".
			database.delete(table.getTableName(), where, new String[] { String.valueOf(idValue) });
			succeed();
		} catch (SQLException e) {
			throw new DbException(e);
		} finally {
			end();
		}
	}

	public synchronized <T> T findById(Class<T> entityType, Object idValue) throws DbException {
		TableInfo table = TableInfo.get(entityType);
		if (!tableExists(table)) {
			return null;
		}
		String sql = "SELECT * FROM " + table.getTableName() + " WHERE " + table.getIdName() + " = ? LIMIT 1";
		List<T> list = query(table, sql, new String[] { String.valueOf(idValue) });
		return list.isEmpty() ? null : list.get(0);
	}

	public synchronized <T> T findFirst(Class<T> entityType) throws DbException {
		return findFirst(Selector.from(entityType));
	}

	public synchronized <T> T findFirst(Selector selector) throws DbException {
		TableInfo table = TableInfo.get(selector.getEntityType());
		if (!tableExists(table)) {
			return null;
		}
		// The Selector's order decides which row comes first; with no order given, the row order
		// is up to SQLite.
		List<T> list = query(table, selector.toSql("*", table.getTableName(), 1), selector.getArgs());
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * A new list each call; empty when nothing matches or the table is not made yet.
	 */
	public synchronized <T> List<T> findAll(Selector selector) throws DbException {
		TableInfo table = TableInfo.get(selector.getEntityType());
		if (!tableExists(table)) {
			return new ArrayList<T>();
		}
		return query(table, selector.toSql("*", table.getTableName(), 0), selector.getArgs());
	}

	public synchronized long count(Selector selector) throws DbException {
		TableInfo table = TableInfo.get(selector.getEntityType());
		if (!tableExists(table)) {
			return 0;
		}
		String sql = selector.toSql("COUNT(*)", table.getTableName(), 0);
		log(sql);
		try {
			// longForQuery reads the first column of the first row, here the count.
			return DatabaseUtils.longForQuery(database, sql, selector.getArgs());
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> query(TableInfo table, String sql, String[] args) throws DbException {
		log(sql);
		List<T> list = new ArrayList<T>();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql, args);
			while (cursor.moveToNext()) {
				// The unchecked cast holds because callers pass the TableInfo of the same class as
				// T.
				list.add((T) table.fromCursor(cursor));
			}
		} catch (SQLException e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * The caller must hold the instance lock; IF NOT EXISTS makes a repeat after a restart, when
	 * the cache starts empty, do nothing.
	 */
	private void createTableIfNotExist(TableInfo table) {
		if (!tables.contains(table.getTableName())) {
			String sql = table.getCreateSql();
			log(sql);
			database.execSQL(sql);
			tables.add(table.getTableName());
		}
	}

	/**
	 * Only a found table is cached, so a missing one is looked up again on each read.
	 */
	private boolean tableExists(TableInfo table) throws DbException {
		if (tables.contains(table.getTableName())) {
			return true;
		}
		try {
			if (DatabaseUtils.longForQuery(database,
					"SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
					new String[] { table.getTableName() }) > 0) {
				tables.add(table.getTableName());
				return true;
			}
			return false;
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	/**
	 * begin, succeed and end act only with allowTransaction; with it off each statement commits on
	 * its own, and end without succeed rolls the transaction back.
	 */
	private void begin() {
		if (allowTransaction) {
			database.beginTransaction();
		}
	}

	private void succeed() {
		if (allowTransaction) {
			database.setTransactionSuccessful();
		}
	}

	private void end() {
		if (allowTransaction) {
			database.endTransaction();
		}
	}

	private void log(String sql) {
		if (debug) {
			Log.d(TAG, sql);
		}
	}

	/**
	 * Holds only the version given to create.
	 */
	public static class DaoConfig {
		private final int dbVersion;

		DaoConfig(int dbVersion) {
			this.dbVersion = dbVersion;
		}

		public int getDbVersion() {
			return dbVersion;
		}
	}

	/**
	 * Called from create with the instance already usable, before the new version is stored.
	 */
	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}
}
