/*
 * Handles broadcasts from the JPush library by intent action. Most actions are only logged. A
 * custom message is rebroadcast inside the app while MainActivity is in the foreground, and a
 * tapped notification opens MainActivity.
 */
package com.nornenix.calendar.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.nornenix.calendar.common.LogUtil;
import com.nornenix.calendar.common.StringUtils;
import com.nornenix.calendar.ui.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			LogUtil.info(
					"JPush",
					"JPushReceiver 接收Registration Id : "
							+ bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			LogUtil.info(
					"JPush",
					"JPushReceiver 接收到推送下来的自定义消息: "
							+ bundle.getString(JPushInterface.EXTRA_MESSAGE));

			LogUtil.info("jpush", "-------------jpush before----------------");

			// When MainActivity is not in the foreground, the custom message is only logged above
			// and then dropped.
			if (MainActivity.isForeground) {
				LogUtil.info("jpush",
						"-------------MainActivity.isForeground----------------"
								+ MainActivity.isForeground);

				String message = bundle
						.getString(JPushInterface.EXTRA_MESSAGE);
				String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
				Intent msgIntent = new Intent(
						"com.nornenix.calendar.jpush.MESSAGE_RECEIVED_ACTION");
				msgIntent.putExtra("message", message);
				// The extras string is attached only if it parses as a non-empty JSON object. "{}"
				// gives length 0 and is left out, and malformed text prints a stack trace, yet the
				// broadcast still goes out carrying just the message.
				if (!StringUtils.isEmpty(extras)) {
					LogUtil.info("jpush", "-------message" + message + "--extras"
							+ extras);
					try {
						JSONObject extraJson = new JSONObject(extras);
						if (extraJson.length() > 0) {
							msgIntent.putExtra("extras", extras);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				// Setting the package limits delivery to receivers in this app.
				msgIntent.setPackage(context.getPackageName());
				context.sendBroadcast(msgIntent);
			}

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			LogUtil.info("JPush", "JPushReceiver 接收到推送下来的通知");
			LogUtil.info(
					"JPush",
					"JPushReceiver 接收到推送下来的通知的ID: "
							+ bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			LogUtil.info("JPush", "JPushReceiver 用户点击打开了通知");

			Intent i = new Intent(context, MainActivity.class);
			i.putExtras(bundle);
			// NEW_TASK is needed to start an activity from a receiver context. CLEAR_TOP reuses a
			// MainActivity already in the task and closes the activities above it, and the push
			// extras are passed on so it can read them.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
				.getAction())) {
			LogUtil.info(
					"JPush",
					"JPushReceiver 用户收到到RICH PUSH CALLBACK: "
							+ bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE
				.equals(intent.getAction())) {
			// Reads false when the extra is absent.
			boolean connected = intent.getBooleanExtra(
					JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			LogUtil.info("JPush", "JPushReceiver" + intent.getAction()
					+ " connected state change to " + connected);
		} else {
			LogUtil.info("JPush",
					"JPushReceiver Unhandled intent - " + intent.getAction());
		}
	}
}
