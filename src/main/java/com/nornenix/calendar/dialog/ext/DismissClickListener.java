/*
 * Only dismisses the MessageDialog; show installs it on the default OK button when no button was
 * set.
 */
package com.nornenix.calendar.dialog.ext;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

	final MessageDialog dialog;

	DismissClickListener(MessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dialog.dismiss();
	}
}
