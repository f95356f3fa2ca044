/*
 * Runs on the main thread and turns FeedBackFetcher's messages into list content. Message 1 parses
 * the JSON reply. When its result is "1", each element of data becomes a FeedBackItem, and the
 * list is then set on a new or existing adapter. Message 0 shows a failure toast.
 */
package com.nornenix.calendar.ui.feedback;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.nornenix.calendar.R;
import com.nornenix.calendar.common.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FeedBackListHandler implements Handler.Callback {

	final FeedBackListActivity activity;
	
	FeedBackListHandler(FeedBackListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		ToastUtils.dismissLoading();
		switch (msg.what) {
		case 1:
			String result = (String) msg.obj;
			try {
				JSONObject json = new JSONObject(result);
				// Assigned before the result check, so a reply whose result is not "1" yields an
				// empty list rather than null.
				activity.feedBacks = new ArrayList<FeedBackItem>();
				if ("1".equals(json.getString("result"))) {
					JSONArray array = json.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = (JSONObject) array.get(i);
						FeedBackItem item = new FeedBackItem();
						item.setFeedBack(object.getString("FeedBack"));
						item.setInDate(object.getString("InDate"));
						item.setFeedBackDate(object.getString("FeedBackDate"));
						item.setFeedContent(object.getString("FeedContent"));
						activity.feedBacks.add(item);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Null only when the response could not be parsed before any list was ever assigned;
			// in that case the add-feedback screen opens instead.
			if (activity.feedBacks != null) {
				if (activity.adapter == null) {
					activity.adapter = new FeedBackAdapter(activity,
							activity.feedBacks);
					activity.listView.setAdapter(activity.adapter);
				} else {
					activity.adapter.setFeedBacks(activity.feedBacks);
					activity.adapter.notifyDataSetChanged();
				}
			} else {
				Intent intent = new Intent();
				intent.setClass(activity,
						AddFeedBackActivity.class);
				activity.startActivityForResult(intent, 0);
			}
			break;
		case 0:
			ToastUtils.showToast(activity.strings
					.get(R.string.get_suggestion_failed), activity);
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

}
