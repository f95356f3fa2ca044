package com.nornenix.calendar.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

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
      String errorString = activity.resourceUtils.getString(2131230844);
      if (3L == errorCode) {
        errorString = activity.resourceUtils.getString(2131230868);
      }else if (4L == errorCode) {
        errorString = activity.resourceUtils.getString(2131230869);
      }else if (90L ==  errorCode) {
        errorString = activity.resourceUtils.getString(2131230871);
      }else if (98L == errorCode) {
        errorString = activity.resourceUtils.getString(2131230888);
      }else if(5L == errorCode) {
    	  errorString = activity.resourceUtils.getString(2131230886);
      }
      ToastUtils.showToast(errorString+"errorcode:"+errorCode,activity);
      return;
    case 11:
      if (userJsonBean.getCount() > 0) {
        Intent intent = new Intent();
        intent.setAction("com.nornenix.calendar.longinok");
        intent.setPackage(activity.getPackageName());
        intent.putExtra("userJsonBean_login", userJsonBean);
        activity.sendBroadcast(intent);
        activity.isLoggedIn = true;
      }
      return;
    }
   }catch (Exception e) {
	   e.printStackTrace();
  }
  }
}
