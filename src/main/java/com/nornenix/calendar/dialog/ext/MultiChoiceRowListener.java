/*
 * Applies the same toggle for a tap anywhere on the row: it flips the item's flag, redraws so the
 * checkbox follows, and reports the new value. The dialog is not dismissed.
 */
package com.nornenix.calendar.dialog.ext;

import android.view.View;

final class MultiChoiceRowListener implements View.OnClickListener {

	final ChoiceAdapter adapter;

	private final int position;

	MultiChoiceRowListener(ChoiceAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// A false flag becomes true, and the listener then receives true.
		adapter.checked[position] = !adapter.checked[position];
		adapter.notifyDataSetChanged();

		if (adapter.multiChoiceListener != null) {
			adapter.multiChoiceListener.onClick(adapter.dialog, position,
			                                    adapter.checked[position]);
		}
	}
}
