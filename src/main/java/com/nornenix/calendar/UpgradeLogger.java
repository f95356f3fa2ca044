/*
 * The upgrade listener that AppContext passes to DbUtils.create: given the old and new database
 * versions, for example 9 and 10, it writes one message that holds both numbers.
 */
package com.nornenix.calendar;

import com.nornenix.calendar.common.LogUtil;
import com.nornenix.calendar.db.lib.utils.DbUtils;

/**
 * Only logs the version change, to LogUtil and to standard output; it does not change any tables.
 */
final class UpgradeLogger implements DbUtils.DbUpgradeListener {
	final AppContext appContext;

	UpgradeLogger(AppContext appContext) {
		this.appContext = appContext;
	}

	@Override
	public final void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
		// The same text is built twice, once for LogUtil under the json tag and once for
		// System.out.
		StringBuilder logMessage = new StringBuilder();
		logMessage.append("升级数据库之前->：");
		logMessage.append(oldVersion);
		logMessage.append("===升级数据库之后：");
		logMessage.append(newVersion);
		logMessage.append("==升级数据库===");
		LogUtil.log("json", logMessage.toString());
		StringBuilder printMessage = new StringBuilder();
		printMessage.append("升级数据库之前->：");
		printMessage.append(oldVersion);
		printMessage.append("===升级数据库之后：");
		printMessage.append(newVersion);
		printMessage.append("==升级数据库===");
		System.out.println(printMessage.toString());
	}
}
