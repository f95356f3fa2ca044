/*
 * Turns a received push broadcast into an alert dialog on MainActivity that shows the intent's
 * message extra. Broadcasts with any other action are ignored, and a missing extra passes null to
 * showAlertDialog.
 */
package com.nornenix.calendar.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nornenix.calendar.common.LogUtil;

final class PushMessageReceiver extends BroadcastReceiver {
    final MainActivity activity;

    PushMessageReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("com.nornenix.calendar.jpush.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
            LogUtil.log("jpush", "--极光推送对话框--");
            this.activity.showAlertDialog(this.activity, intent.getStringExtra("message"));
        }
    }
}
