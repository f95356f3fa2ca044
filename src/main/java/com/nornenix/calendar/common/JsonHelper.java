/*
 * Converts objects to and from JSON by reflection over instance fields. toJson walks the class
 * chain up to Object; fromJson creates the object, finds each key's field with findField and casts
 * its value with convert. Both directions use skip, so they agree on which fields count, and any
 * failure is printed and returns null.
 */
package com.nornenix.calendar.common;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON与对象互转（基于org.json）。对象按其声明的实例字段（含父类，不含static/transient）转换，
 * 键为字段名；值为null的字段不写出，JSON中没有的键不改变对象字段。
 */
public final class JsonHelper {

	private static final JsonHelper INSTANCE = new JsonHelper();

	public static JsonHelper getInstance() {
		return INSTANCE;
	}

	/**
	 * 解析JSON对象文本；null或不是JSON对象时返回null
	 */
	public static JSONObject parse(String json) {
		if (json == null) {
			return null;
		}
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * 取字符串值；json为null、没有该键或值为null时返回def
	 */
	public static String getString(JSONObject json, String key, String def) {
		// A missing key and a JSON null both give def, because isNull is true for either.
		if (json == null || key == null || json.isNull(key)) {
			return def;
		}
		return json.optString(key, def);
	}

	public String toJson(Object object) {
		if (object == null) {
			return null;
		}
		JSONObject json = new JSONObject();
		try {
			// Subclass fields are visited first, so when a superclass declares a field of the same
			// name, the has check keeps the subclass value.
			for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					if (skip(field) || json.has(field.getName())) {
						continue;
					}
					field.setAccessible(true);
					Object value = field.get(object);
					// Null fields are left out, so fromJson on the result leaves those fields at
					// their constructor values.
					if (value != null) {
						json.put(field.getName(), value);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return json.toString();
	}

	/**
	 * 用无参构造创建cls的对象并按同名字段赋值；json无效或无法创建对象时返回null
	 */
	public <T> T fromJson(String json, Class<T> cls) {
		JSONObject object = parse(json);
		if (object == null || cls == null) {
			return null;
		}
		try {
			// getDeclaredConstructor also finds a private no-argument constructor, which
			// setAccessible then opens.
			Constructor<T> constructor = cls.getDeclaredConstructor();
			constructor.setAccessible(true);
			T result = constructor.newInstance();
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Field field = findField(cls, key);
				// A JSON null is skipped rather than written, so primitive fields never receive
				// null.
				if (field == null || object.isNull(key)) {
					continue;
				}
				field.setAccessible(true);
				// A value that does not fit the field, such as text for an int field, throws and
				// makes the whole result null, not just that field.
				field.set(result, convert(object, key, field.getType()));
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static boolean skip(Field field) {
		int mod = field.getModifiers();
		return Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic();
	}

	private static Field findField(Class<?> cls, String name) {
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.getName().equals(name) && !skip(field)) {
					return field;
				}
			}
		}
		return null;
	}

	private static Object convert(JSONObject json, String key, Class<?> type) throws JSONException {
		if (type == String.class) {
			return json.getString(key);
		} else if (type == int.class || type == Integer.class) {
			return json.getInt(key);
		} else if (type == long.class || type == Long.class) {
			return json.getLong(key);
		} else if (type == boolean.class || type == Boolean.class) {
			return json.getBoolean(key);
		} else if (type == double.class || type == Double.class) {
			return json.getDouble(key);
		} else if (type == float.class || type == Float.class) {
			return (float) json.getDouble(key);
		} else if (type == short.class || type == Short.class) {
			// Narrowing casts wrap: 300 read for a byte field becomes 44.
			return (short) json.getInt(key);
		} else if (type == byte.class || type == Byte.class) {
			return (byte) json.getInt(key);
		}
		// Other field types get the raw org.json value, such as a nested JSONObject.
		return json.get(key);
	}
}
