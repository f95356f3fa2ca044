/*
 * Posts status-bar notifications that open MainActivity when tapped, through one shared instance.
 * The constructor builds the tap PendingIntent once, and showNotification attaches it to every
 * notification it posts. The notifyId passed in decides identity, so posting again with the same
 * id replaces the earlier notification.
 */
package com.nornenix.calendar.remind;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.nornenix.calendar.R;
import com.nornenix.calendar.ui.MainActivity;

/**
 * 发送通知
 */
public final class NotificationHelper {

	private NotificationManager notificationManager;
	private PendingIntent pendingIntent;
	private Intent intent;
	private int requestCode;
	private Context context;

	private static NotificationHelper instance;

	/**
	 * Runs only when getInstance finds no instance yet, so the first caller's context is the one
	 * kept for every later notification.
	 */
	private NotificationHelper(Context context, int requestCode) {
		this.context = context;
		this.requestCode = requestCode;
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 点击通知时打开主界面；requestCode 同时作为 PendingIntent 的 flags 传入
		intent = new Intent(context, MainActivity.class);
		pendingIntent = PendingIntent.getActivity(context, this.requestCode, intent,
				this.requestCode);
	}

	// 单例：只有第一次调用时的 requestCode 生效
	public static NotificationHelper getInstance(Context context, int requestCode) {
		if (null == instance) {
			instance = new NotificationHelper(context, requestCode);
		}
		return instance;
	}

	public final Notification showNotification(int notifyId, String title, String content) {
		// 实例化Notification类的对象.
		Notification notification = new Notification();
		notification.icon = R.drawable.img_logo;
		notification.when = System.currentTimeMillis();
		// The new Notification starts with no flags, so the OR only adds auto-cancel.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;// 点击后自动清除通知
		notification.defaults = Notification.DEFAULT_ALL; // 获取默认提示
		// 提供通知的预览消息
		notification.setLatestEventInfo(context, title, content, pendingIntent);
		// 发出通知
		notificationManager.notify(notifyId, notification);
		return notification;
	}

}
