package com.nornenix.calendar.remind;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nornenix.calendar.AppContext;
import com.nornenix.calendar.db.bean.RemindEntity;
import com.nornenix.calendar.db.lib.sqlite.Selector;
import com.nornenix.calendar.db.lib.utils.DbUtils;

/**
 * 作业调度类。
 */
public final class AlarmScheduler {

	private AlarmManager alarmManager;
	private PendingIntent pendingIntent;
	private Intent intent;
	private Context context;
	private DbUtils dbUtils;

	private static AlarmScheduler instance = null;

	protected static final String ALARM_ENTITY = "alarm_remindEntity";
	protected static final String ALARM_ACTION = "nornenix.flash.calendar.alarm.action";

	private AlarmScheduler(Context context) {
		this.context = context;
		this.dbUtils = AppContext.getDbUtils();
		this.intent = new Intent(context, RemindReceiver.class);
		this.intent.setAction(ALARM_ACTION);
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	public static AlarmScheduler getInstance(Context context) {
		if (null == instance) {
			instance = new AlarmScheduler(context);
		}

		return instance;
	}

	/**
	 * 取消一个作业
	 * 
	 * @return 被取消的作业 id，失败时返回 -1
	 */
	public int cancelAlarm(int alarmId) {
		try {
			// 取消闹钟 requestCode
			PendingIntent cancelIntent = PendingIntent.getBroadcast(context, alarmId, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);
			if (cancelIntent != null) {
				Log.e("json", "闹钟删除。。。");
				alarmManager.cancel(cancelIntent);
				// The reminder row with the same id is deleted together with the alarm.
				dbUtils.deleteById(RemindEntity.class, alarmId);
			} else {
				alarmId = -1;
			}
		} catch (Exception e) {
			// Any exception while cancelling makes the result -1.
			alarmId = -1;
			e.printStackTrace();
		}
		return alarmId;
	}

	/**
	 * 传递作业实体到调度器
	 * 
	 * @param alarm 作业实体
	 */
	public RemindEntity scheduleAlarm(RemindEntity alarm) {
		RemindEntity remindEntity = null;
		try {
			// A repeatWay of -1 skips saving and scheduling, and the method returns null.
			if (-1 != alarm.getRepeatWay()) {
				// A reschedule takes over the rid of the entry's stored row, so the row is replaced
				// and the request code is the rid the extra carries.
				remindEntity = dbUtils.findFirst(Selector.from(RemindEntity.class).where(
						"recordId", "=", alarm.getRecordId()));
				if (remindEntity != null) {
					alarm.setRid(remindEntity.getRid());
				}
				dbUtils.saveOrUpdate(alarm);
				remindEntity = alarm;
				// The intent field is shared, so it keeps the entity of the last scheduled alarm.
				intent.putExtra(ALARM_ENTITY, alarm);
				// The request code is the rid of the stored row. cancelAlarm must build
				// the same intent with that rid to match it. FLAG_CANCEL_CURRENT drops an earlier
				// PendingIntent with the same rid, so rescheduling replaces the alarm and its
				// extra.
				pendingIntent = PendingIntent.getBroadcast(context, remindEntity.getRid(), intent,
						PendingIntent.FLAG_CANCEL_CURRENT);
				// 开启轮询闹钟
				long triggerAtMillis = alarm.getTriggerAtMillis();
				if (alarm.isRepeating()) {
					long interval = alarm.getInterval();
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtMillis, interval,
							pendingIntent);
				} else {
					alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return remindEntity;
	}
}
