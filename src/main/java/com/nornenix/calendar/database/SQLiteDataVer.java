/*
 * Local database class that adds no members to SQLiteBase.
 */
package com.nornenix.calendar.database;

import com.nornenix.calendar.database.base.SQLiteBase;

public class SQLiteDataVer extends SQLiteBase {
}
