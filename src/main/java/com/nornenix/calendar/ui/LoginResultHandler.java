/*
 * Turns login result messages into UI feedback on this handler's looper thread. what 10 marks a
 * failed login and shows a toast chosen by the error code. what 11 with a positive getCount()
 * broadcasts the Descriptor to this app and marks the activity as logged in.
 */
package com.nornenix.calendar.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.nornenix.calendar.R;
import com.nornenix.calendar.birthday.Descriptor;
import com.nornenix.calendar.common.ToastUtils;

final class LoginResultHandler extends Handler
{
  final MainActivity activity;

  LoginResultHandler(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
    // A null obj ends handling before either branch, so senders must attach a Descriptor to both
    // message kinds.
    Descriptor userJsonBean = (Descriptor)message.obj;
    try {
    if (userJsonBean == null)
       return;
    switch (message.what)
    {
    default:
      return;
    case 10:
      activity.isLoggedIn = false;
      long errorCode = userJsonBean.getEnd();
      String errorString = activity.resourceUtils.getString(R.string.login_failed);
      // Codes 3, 4, 5, 90 and 98 each pick a specific string, and any other code keeps the generic
      // failure text. The raw code is appended either way, so code 7 shows the generic message
      // followed by "errorcode:7".
      if (3L == errorCode) {
        errorString = activity.resourceUtils.getString(R.string.login_unregistered_email);
      }else if (4L == errorCode) {
        errorString = activity.resourceUtils.getString(R.string.login_password_error);
      }else if (90L ==  errorCode) {
        errorString = activity.resourceUtils.getString(R.string.login_user_nickname_invalid);
      }else if (98L == errorCode) {
        errorString = activity.resourceUtils.getString(R.string.login_account_locked);
      }else if(5L == errorCode) {
    	  errorString = activity.resourceUtils.getString(R.string.login_user_not_exist);
      }
      ToastUtils.showToast(errorString+"errorcode:"+errorCode,activity);
      return;
    case 11:
      if (userJsonBean.getCount() > 0) {
        Intent intent = new Intent();
        // This is the action MainActivity registers its LoginSuccessReceiver for, and setPackage
        // limits delivery to this app.
        intent.setAction("com.nornenix.calendar.longinok");
        intent.setPackage(activity.getPackageName());
        intent.putExtra("userJsonBean_login", userJsonBean);
        activity.sendBroadcast(intent);
        // The flag is set only after the broadcast is sent; a getCount() of zero or less leaves it
        // unchanged.
        activity.isLoggedIn = true;
      }
      return;
    }
   }catch (Exception e) {
	   e.printStackTrace();
  }
  }
}
