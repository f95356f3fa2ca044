/*
 * Makes the clicked radio's item the only checked one by clearing the adapter's checked array and
 * setting this position. It then redraws, reports the position to the item listener, and dismisses
 * the adapter's dialog if one is set.
 */
package com.nornenix.calendar.dialog.ext;

import android.view.View;

final class SingleChoiceRadioListener implements View.OnClickListener {

	final ChoiceAdapter adapter;

	private final int position;

	SingleChoiceRadioListener(ChoiceAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Clearing first keeps at most one flag true; clicking position 2 of four leaves false,
		// false, true, false.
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
