/*
 * A click listener for the editor screen whose onClick does nothing, so a click on its view takes
 * no action.
 */
package com.nornenix.calendar.ui.shiguang;

import android.view.View;

final class EditorNoopClickListener implements View.OnClickListener {

	EditorNoopClickListener(ShiGuangEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
	}

	private final ShiGuangEditorActivity activity;

}
