package com.nornenix.calendar.database.base;

/**
 * 本地数据库调用类
 */
public abstract class SQLiteBase {
}
