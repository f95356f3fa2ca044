/*
 * Handles the builder's negative button: it calls the builder's current negative listener with
 * BUTTON_NEGATIVE, then dismisses the dialog only if it is still showing, so the listener may
 * dismiss it first.
 */
package com.nornenix.calendar.dialog.ext;

import android.content.DialogInterface;
import android.view.View;

final class NegativeClickListener implements View.OnClickListener {

	private final ThemedDialog dialog;

	final DialogBuilder builder;

	NegativeClickListener(DialogBuilder dialogBuilder, ThemedDialog dialog) {
		this.builder = dialogBuilder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The listener field is read at click time, not at build time.
		if (builder.negativeListener != null) {
			builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
		}
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
