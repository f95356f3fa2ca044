/*
 * Handles the builder's neutral button: it calls the builder's current neutral listener with
 * BUTTON_NEUTRAL, then dismisses the dialog only if it is still showing, so the listener may
 * dismiss it first.
 */
package com.nornenix.calendar.dialog.ext;

import android.content.DialogInterface;
import android.view.View;

final class NeutralClickListener implements View.OnClickListener {

	private final ThemedDialog dialog;

	final DialogBuilder builder;

	NeutralClickListener(DialogBuilder dialogBuilder, ThemedDialog dialog) {
		this.builder = dialogBuilder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The listener field is read at click time, not at build time.
		if (builder.neutralListener != null) {
			builder.neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
		}
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
