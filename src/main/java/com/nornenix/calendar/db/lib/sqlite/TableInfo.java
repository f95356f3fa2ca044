/*
 * Builds, once per entity class, the reflection map that DbUtils uses for every table: the CREATE
 * TABLE text, entity to ContentValues for insert or replace, a cursor row back to a new entity,
 * and reading or writing the key. get caches one instance per class in a static map under the
 * class lock, so the field scan runs once per class. Fields of types sqlType does not know, such
 * as char or Date, are skipped silently rather than rejected.
 */
package com.nornenix.calendar.db.lib.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.nornenix.calendar.db.lib.annotation.Id;
import com.nornenix.calendar.db.lib.annotation.NoAutoIncrement;
import com.nornenix.calendar.db.lib.annotation.NotNull;
import com.nornenix.calendar.db.lib.annotation.Table;
import com.nornenix.calendar.db.lib.annotation.Transient;
import com.nornenix.calendar.db.lib.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * How an entity class maps to a table: table name from @Table or the simple class name; one
 * column per non-static, non-@Transient field of a stored type, named like the field; the key
 * from @Id or a field named id or _id, autoincrement when it is an integer without
 * @NoAutoIncrement.
 */
public final class TableInfo {

	/**
	 * Never emptied; guarded only by the synchronized get.
	 */
	private static final Map<Class<?>, TableInfo> CACHE = new HashMap<Class<?>, TableInfo>();

	private final Class<?> type;
	private final String tableName;
	private final List<Field> columns = new ArrayList<Field>();
	private Field id;
	private boolean autoIncrement;

	private TableInfo(Class<?> type) {
		this.type = type;
		Table table = type.getAnnotation(Table.class);
		tableName = table != null && table.name().length() > 0 ? table.name() : type.getSimpleName();
		Field named = null;
		// Walks from the class up to, but not including, Object, so inherited fields become
		// columns after the class's own fields.
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				// An @Id on a field whose type sqlType maps to null is ignored too, because the
				// field is skipped before the annotation is checked.
				if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()
						|| f.isAnnotationPresent(Transient.class) || sqlType(f.getType()) == null) {
					continue;
				}
				f.setAccessible(true);
				columns.add(f);
				// With several @Id fields the last one scanned wins; the name fallback keeps the
				// first id or _id found and is used only when no @Id exists.
				if (f.isAnnotationPresent(Id.class)) {
					id = f;
				} else if (named == null && ("id".equals(f.getName()) || "_id".equals(f.getName()))) {
					named = f;
				}
			}
		}
		if (id == null) {
			id = named;
		}
		if (id != null) {
			Class<?> t = id.getType();
			// Only int, Integer, long and Long keys autoincrement; a String key becomes a plain
			// PRIMARY KEY, and with no key at all autoIncrement stays false.
			autoIncrement = !id.isAnnotationPresent(NoAutoIncrement.class)
					&& (t == int.class || t == Integer.class || t == long.class || t == Long.class);
		}
	}

	/**
	 * Entries are keyed by the exact class, so a subclass gets its own entry and its own field
	 * scan.
	 */
	public static synchronized TableInfo get(Class<?> type) {
		TableInfo info = CACHE.get(type);
		if (info == null) {
			info = new TableInfo(type);
			CACHE.put(type, info);
		}
		return info;
	}

	/**
	 * Booleans are stored as INTEGER 1 or 0; a null result means the field gets no column.
	 */
	private static String sqlType(Class<?> t) {
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class
				|| t == short.class || t == Short.class || t == byte.class || t == Byte.class
				|| t == boolean.class || t == Boolean.class) {
			return "INTEGER";
		}
		if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
			return "REAL";
		}
		if (t == String.class) {
			return "TEXT";
		}
		if (t == byte[].class) {
			return "BLOB";
		}
		return null;
	}

	public String getTableName() {
		return tableName;
	}

	public boolean isAutoIncrement() {
		return autoIncrement;
	}

	public String getIdName() throws DbException {
		return idField().getName();
	}

	private Field idField() throws DbException {
		if (id == null) {
			throw new DbException("no id column in " + type.getName());
		}
		return id;
	}

	public String getCreateSql() {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");
		for (int i = 0; i < columns.size(); i++) {
			Field f = columns.get(i);
			if (i > 0) {
				sql.append(", ");
			}
			sql.append(f.getName()).append(' ').append(sqlType(f.getType()));
			if (f == id) {
				sql.append(" PRIMARY KEY");
				if (autoIncrement) {
					sql.append(" AUTOINCREMENT");
				}
			}
			if (f.isAnnotationPresent(NotNull.class)) {
				sql.append(" NOT NULL");
			}
		}
		return sql.append(')').toString();
	}

	public Object getIdValue(Object entity) throws DbException {
		try {
			return idField().get(entity);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	/**
	 * True when an autoincrement key is still unset (null or 0), so the row must be inserted.
	 */
	public boolean isIdEmpty(Object entity) throws DbException {
		Object value = getIdValue(entity);
		// The cast to Number relies on the key being numeric, which isAutoIncrement guarantees for
		// the caller in DbUtils; a non-numeric key would throw ClassCastException here.
		return value == null || ((Number) value).longValue() == 0;
	}

	public void setIdValue(Object entity, long value) throws DbException {
		Field f = idField();
		try {
			// An int key gets the long narrowed by a cast, so an insert returning 7 sets Integer
			// 7.
			if (f.getType() == int.class || f.getType() == Integer.class) {
				f.set(entity, Integer.valueOf((int) value));
			} else {
				f.set(entity, Long.valueOf(value));
			}
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	public ContentValues toValues(Object entity) throws DbException {
		ContentValues values = new ContentValues();
		try {
			for (Field f : columns) {
				// Field.get boxes primitive fields, so the instanceof chain below sees only
				// wrapper types, byte[] or String.
				Object v = f.get(entity);
				String name = f.getName();
				if (v == null) {
					values.putNull(name);
				} else if (v instanceof Boolean) {
					values.put(name, ((Boolean) v) ? 1 : 0);
				} else if (v instanceof Byte) {
					values.put(name, (Byte) v);
				} else if (v instanceof Short) {
					values.put(name, (Short) v);
				} else if (v instanceof Integer) {
					values.put(name, (Integer) v);
				} else if (v instanceof Long) {
					values.put(name, (Long) v);
				} else if (v instanceof Float) {
					values.put(name, (Float) v);
				} else if (v instanceof Double) {
					values.put(name, (Double) v);
				} else if (v instanceof byte[]) {
					values.put(name, (byte[]) v);
				} else {
					// Only String reaches this branch, because the constructor admits no other
					// column type.
					values.put(name, (String) v);
				}
			}
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
		return values;
	}

	/**
	 * A new entity from the cursor's current row, set by column name; unknown columns are
	 * ignored.
	 */
	public Object fromCursor(Cursor cursor) throws DbException {
		try {
			// Needs a no-argument constructor of any access; without one the lookup throws and is
			// wrapped below.
			Constructor<?> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			Object entity = constructor.newInstance();
			for (Field f : columns) {
				int i = cursor.getColumnIndex(f.getName());
				// A column absent from the result set leaves the field as the constructor set it.
				if (i < 0) {
					continue;
				}
				Class<?> t = f.getType();
				if (cursor.isNull(i)) {
					// A NULL cell leaves a primitive field at its constructor value, since a
					// primitive field cannot hold null.
					if (!t.isPrimitive()) {
						f.set(entity, null);
					}
				} else if (t == int.class || t == Integer.class) {
					f.set(entity, Integer.valueOf(cursor.getInt(i)));
				} else if (t == long.class || t == Long.class) {
					f.set(entity, Long.valueOf(cursor.getLong(i)));
				} else if (t == byte.class || t == Byte.class) {
					f.set(entity, Byte.valueOf((byte) cursor.getInt(i)));
				} else if (t == short.class || t == Short.class) {
					f.set(entity, Short.valueOf(cursor.getShort(i)));
				} else if (t == boolean.class || t == Boolean.class) {
					f.set(entity, Boolean.valueOf(cursor.getInt(i) != 0));
				} else if (t == double.class || t == Double.class) {
					f.set(entity, Double.valueOf(cursor.getDouble(i)));
				} else if (t == float.class || t == Float.class) {
					f.set(entity, Float.valueOf(cursor.getFloat(i)));
				} else if (t == String.class) {
					f.set(entity, cursor.getString(i));
				} else {
					f.set(entity, cursor.getBlob(i));
				}
			}
			return entity;
		} catch (Exception e) {
			throw new DbException("cannot load " + type.getName(), e);
		}
	}
}
