/*
 * When an item's checkbox is clicked, toggles that item's flag in the adapter's shared checked
 * array and redraws the list. It then reports the new state to the multi-choice listener; the
 * dialog stays open.
 */
package com.nornenix.calendar.dialog.ext;

import android.view.View;

final class MultiChoiceCheckListener implements View.OnClickListener {

	final ChoiceAdapter adapter;

	private final int position;

	MultiChoiceCheckListener(ChoiceAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The flag is flipped here rather than read from the checkbox, so the array stays the
		// source of truth and the redraw sets the box from it.
		adapter.checked[position] = !adapter.checked[position];
		adapter.notifyDataSetChanged();

		if (adapter.multiChoiceListener != null) {
			adapter.multiChoiceListener.onClick(adapter.dialog, position,
			                                    adapter.checked[position]);
		}
	}
}
