/*
 * Handles the alarm broadcasts that AlarmScheduler schedules by reading the RemindEntity from the
 * intent extra. Once a positive end time has passed, it cancels the alarm by its rid, which also
 * deletes the stored row. Otherwise it posts a notification that uses the rid as its id.
 */
package com.nornenix.calendar.remind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nornenix.calendar.common.LogUtil;
import com.nornenix.calendar.db.bean.RemindEntity;

/**
 * 接收广播,如果提醒时间未过期，则显示通知。
 */
public class RemindReceiver extends BroadcastReceiver {
	private AlarmScheduler alarmScheduler;
	private RemindEntity alarmEntity;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (AlarmScheduler.ALARM_ACTION.equals(intent.getAction())) {
			LogUtil.debug("json", "----提醒接收到广播-----");
			alarmScheduler = AlarmScheduler.getInstance(context);
			alarmEntity = (RemindEntity) intent
					.getSerializableExtra(AlarmScheduler.ALARM_ENTITY);
			// An end time of 0 or less counts as none, so that reminder notifies on every
			// broadcast.
			if ((alarmEntity != null && alarmEntity.getEndTime() > 0)
					&& System.currentTimeMillis() > alarmEntity.getEndTime()) {
				// 到时间后，就取消作业(任务)
				alarmScheduler.cancelAlarm(alarmEntity.getRid());
			} else if (alarmEntity != null) {
				// 发送通知
				NotificationHelper.getInstance(context, alarmEntity.getRid()).showNotification(
						alarmEntity.getRid(), alarmEntity.getTitle(), alarmEntity.getContent());
			}

		}
	}
}
