/*
 * Sends the entered feedback in the background and reports the outcome on the main thread. submit
 * returns a code string: "0" for empty feedback, "1" for any failure, or otherwise the server's
 * message. onPostExecute maps these to toasts. For a server message it also sets result 1 and
 * closes the screen, so FeedBackListActivity fetches the list again.
 */
package com.nornenix.calendar.ui.feedback;

import android.os.AsyncTask;

import com.nornenix.calendar.R;
import com.nornenix.calendar.common.CryptUtil;
import com.nornenix.calendar.common.PrefsUtil;
import com.nornenix.calendar.common.SystemUtils;
import com.nornenix.calendar.common.ToastUtils;
import com.nornenix.calendar.server.JsonRequest;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

final class FeedBackSubmitTask extends AsyncTask {
	final AddFeedBackActivity activity;

	private String submit() {
		// The default "1" covers a response whose result is not 1, as well as a JSON error.
		String submited = "1";
		try {
			String feedBack = activity.feedEdit.getText().toString();
			String contact = activity.contactEdit.getText().toString();
			if (feedBack == null || feedBack.length() == 0) {
				return "0";
			}
			long pcid1 = PrefsUtil
					.getLong(activity, "statis_PCID_1");
			long pcid2 = PrefsUtil
					.getLong(activity, "statis_PCID_2");
			// Same two-part device key as FeedBackFetcher, so submitted feedback and the fetched
			// list share one PCID.
			if (pcid1 == 0 || pcid2 == 0) {
				pcid1 = System.currentTimeMillis();
				PrefsUtil.putLong(activity, "statis_PCID_1", pcid1);
				pcid2 = new Random().nextLong();
				PrefsUtil.putLong(activity, "statis_PCID_2", pcid2);
			}

			String pcid = SystemUtils.buildKey(pcid1, pcid2);
			JSONObject data = new JSONObject();
			data.put("Type", "2");
			String encodeKey = CryptUtil.encrypt("YOUR_REQUEST_SALT" + pcid);
			data.put("Code", encodeKey);
			data.put("PCID", pcid);
			System.out.println("pcid:" + pcid);
			data.put("AppID", 18);
			data.put("Version", SystemUtils.getAppVersionName(activity));
			data.put("Feed", feedBack);
			data.put("Contact", contact);

			String result = JsonRequest.post(data);
			if (result == null || result.length() == 0) {
				return "1";
			} else {
				JSONObject json = new JSONObject(result);
				// Example: a response with result 1 returns its message, which onPostExecute shows
				// before finishing; any other result value keeps "1".
				if (json.getInt("result") == 1) {
					submited = json.getString("message");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return submited;
	}

	FeedBackSubmitTask(AddFeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return submit();
	}

	@Override
	protected final void onPostExecute(Object result) {
		String message = (String) result;
		super.onPostExecute(message);
		ToastUtils.dismissLoading();
		// The codes are compared before the final branch, so only strings other than "0" and "1"
		// count as success.
		if ("0".equals(result))
			ToastUtils.showToast(activity.strings
					.get(R.string.submit_suggestion_empty), activity);
		else if ("1".equals(result))
			ToastUtils.showToast(activity.strings
					.get(R.string.submit_suggestion_failed), activity);
		else {
			ToastUtils.showToast(message, activity);
			activity.setResult(1);
			activity.finish();
		}

	}

}
