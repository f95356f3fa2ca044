/*
 * Local database class whose only member is the static table name "clock".
 */
package com.nornenix.calendar.database;

import com.nornenix.calendar.database.base.SQLiteBase;

public class SQLiteClock extends SQLiteBase {
	public static String tableName = "clock";
}
