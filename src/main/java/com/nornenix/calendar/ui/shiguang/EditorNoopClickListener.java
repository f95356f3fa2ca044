package com.nornenix.calendar.ui.shiguang;

import android.view.View;

/**
 * Swallows clicks on its view without taking any action.
 */
final class EditorNoopClickListener implements View.OnClickListener {

	EditorNoopClickListener(ShiGuangEditorActivity paramShiGuangEditorActivity) {
		this.activity = paramShiGuangEditorActivity;
	}

	@Override
	public final void onClick(View paramView) {
	}

	private final ShiGuangEditorActivity activity;

}
