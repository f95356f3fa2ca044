/*
 * Handles the builder's positive button: it calls the builder's current positive listener with
 * BUTTON_POSITIVE, then dismisses the dialog only if it is still showing, so the listener may
 * dismiss it first.
 */
package com.nornenix.calendar.dialog.ext;

import android.content.DialogInterface;
import android.view.View;

final class PositiveClickListener implements View.OnClickListener {

	private final ThemedDialog dialog;

	final DialogBuilder builder;

	PositiveClickListener(DialogBuilder dialogBuilder, ThemedDialog dialog) {
		this.builder = dialogBuilder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The listener field is read at click time, not at build time.
		if (builder.positiveListener != null) {
			builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		}
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
