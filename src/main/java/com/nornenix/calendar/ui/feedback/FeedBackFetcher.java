/*
 * Background job that asks the server for this device's feedback list and hands the outcome to
 * FeedBackListActivity's handler. It builds a device key from two longs stored in preferences, in
 * the same way as FeedBackSubmitTask, and posts a request of Type "1" with empty feed fields. It
 * sends message 0 when the reply is null or empty, and otherwise message 1 carrying the raw
 * response string.
 */
package com.nornenix.calendar.ui.feedback;

import android.os.Message;

import com.nornenix.calendar.common.CryptUtil;
import com.nornenix.calendar.common.PrefsUtil;
import com.nornenix.calendar.common.SystemUtils;
import com.nornenix.calendar.server.JsonRequest;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

final class FeedBackFetcher implements Runnable {

	final FeedBackListActivity activity;

	FeedBackFetcher(FeedBackListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			long pcid1 = PrefsUtil
					.getLong(activity, "statis_PCID_1");
			long pcid2 = PrefsUtil
					.getLong(activity, "statis_PCID_2");
			// If either stored part is zero, both are regenerated and saved, so later requests
			// reuse the same key.
			if (pcid1 == 0 || pcid2 == 0) {
				pcid1 = System.currentTimeMillis();
				PrefsUtil.putLong(activity, "statis_PCID_1", pcid1);
				pcid2 = new Random().nextLong();
				PrefsUtil.putLong(activity, "statis_PCID_2", pcid2);
			}

			String pcid = SystemUtils.buildKey(pcid1, pcid2);
			JSONObject data = new JSONObject();
			data.put("Type", "1");
			String encodeKey = CryptUtil.encrypt("YOUR_REQUEST_SALT" + pcid);
			data.put("Code", encodeKey);
			data.put("PCID", pcid);
			data.put("AppID", 18);
			data.put("Version", "");
			data.put("Feed", "");
			data.put("Contact", "");
			String result = JsonRequest.post(data);
			if (result == null || result.length() == 0) {
				Message msg = activity.handler.obtainMessage();
				msg.what = 0;
				activity.handler.sendMessage(msg);
			} else {
				Message msgSuc = activity.handler.obtainMessage();
				msgSuc.what = 1;
				msgSuc.obj = result;
				activity.handler.sendMessage(msgSuc);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
