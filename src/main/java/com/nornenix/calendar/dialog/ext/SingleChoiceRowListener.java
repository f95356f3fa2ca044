/*
 * Does the same as the radio handler for a tap anywhere on the row. It clears all flags, checks
 * this position, redraws, reports the position to the item listener, and dismisses the adapter's
 * dialog if set.
 */
package com.nornenix.calendar.dialog.ext;

import android.view.View;

final class SingleChoiceRowListener implements View.OnClickListener {

	final ChoiceAdapter adapter;

	private final int position;

	SingleChoiceRowListener(ChoiceAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Clearing first keeps at most one flag true; clicking position 0 of three leaves true,
		// false, false.
		for (int i = 0; i < adapter.checked.length; i++) {
			adapter.checked[i] = false;
		}
		adapter.checked[position] = true;
		adapter.notifyDataSetChanged();

		if (adapter.itemClickListener != null) {
			adapter.itemClickListener.onClick(adapter.dialog, position);
		}
		if (adapter.dialog != null) {
			adapter.dialog.dismiss();
		}
	}
}
