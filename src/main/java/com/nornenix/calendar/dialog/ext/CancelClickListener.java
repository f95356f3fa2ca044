/*
 * Wraps a MessageDialog's negative-button listener: it runs the caller's listener first, then
 * dismisses that dialog, so callers need not dismiss it themselves.
 */
package com.nornenix.calendar.dialog.ext;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

	private final View.OnClickListener listener;

	final MessageDialog dialog;

	CancelClickListener(MessageDialog dialog, View.OnClickListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		this.listener.onClick(v);
		dialog.dialog.dismiss();
	}
}
