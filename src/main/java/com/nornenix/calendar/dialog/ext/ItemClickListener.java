/*
 * Handles a tap on a plain item row: it reports the position to the adapter's item listener if one
 * is set, then dismisses the adapter's dialog if it has one.
 */
package com.nornenix.calendar.dialog.ext;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {

	final ChoiceAdapter adapter;

	private final int position;

	ItemClickListener(ChoiceAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.itemClickListener != null) {
			adapter.itemClickListener.onClick(adapter.dialog, position);
		}
		if (adapter.dialog != null) {
			adapter.dialog.dismiss();
		}
	}
}
