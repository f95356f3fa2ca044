/*
 * Keeps one progress dialog in a static field. create builds it for an activity with the progress
 * layout and stores it. setMessage writes into the last dialog created, so create must run first;
 * otherwise setMessage throws NullPointerException.
 */
package com.nornenix.calendar.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.nornenix.calendar.R;

public final class LoadingDialog extends Dialog
{
  private static LoadingDialog sInstance = null;
  private Context mContext = null;

  private LoadingDialog(Context context) {
    super(context, R.style.CustomDialog);
  }
  public static LoadingDialog create(Activity activity) {
    sInstance = new LoadingDialog(activity);

    sInstance.setContentView(R.layout.dialog_progressbar);

    return sInstance;
  }
  public static LoadingDialog setMessage(String message) {
    // When the layout has no view with this id, findViewById returns null and the message is left
    // unset.
    TextView messageView = (TextView)sInstance.findViewById(R.id.message);
    if (messageView != null)
      messageView.setText(message);
    return sInstance;
  }

  @Override
  public final void onWindowFocusChanged(boolean hasFocus)
  {
    if (sInstance == null)
      return;
  }
}
