/*
 * List adapter for a dialog's choice rows: each row shows one string, and the mode decides whether
 * it is a plain tappable item, a radio row or a checkbox row. Selection state lives in the
 * package-visible checked array. The per-row listeners created in getView flip that array and call
 * notifyDataSetChanged so the rows redraw from it. Those listeners also read itemClickListener,
 * multiChoiceListener and dialog from here. setDialog must therefore be called before any clicks
 * if callbacks are to receive the dialog and rows are to dismiss it.
 */
package com.nornenix.calendar.dialog.ext;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nornenix.calendar.R;

public final class ChoiceAdapter extends BaseAdapter {
	private String[] items;
	private ChoiceMode mode;
	private Context context;
	private int position;

	/**
	 * One flag per item, index-aligned with items; all flags start false and the array may be
	 * replaced by setChecked.
	 */
	boolean[] checked;
	DialogInterface.OnClickListener itemClickListener;
	DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
	DialogInterface dialog;

	public ChoiceAdapter(Context context, String[] items, ChoiceMode mode) {
		this.items = items;
		this.mode = mode;

		checked = new boolean[items.length];
		this.context = context;
		position = 0;
	}

	public void setMultiChoiceListener(DialogInterface.OnMultiChoiceClickListener listener) {
		multiChoiceListener = listener;
	}

	public void setDialog(DialogInterface dialog) {
		this.dialog = dialog;
	}

	/**
	 * The array is stored, not copied, so listener toggles write into the caller's array. An array
	 * shorter than items makes getView throw ArrayIndexOutOfBoundsException for the later rows.
	 */
	public void setChecked(boolean[] checked) {
		this.checked = checked;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChoiceViewHolder holder;
		// Recycled rows reuse the holder stored in the view tag, so the findViewById lookups run
		// only once per inflated row.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.dialog_list_item, null);
			holder = new ChoiceViewHolder();
			holder.clickArea = convertView.findViewById(R.id.dialog_button_clickable_area);
			holder.divider = convertView.findViewById(R.id.dialog_button_clickable_divider);
			holder.label = (TextView) convertView.findViewById(R.id.dialog_button_clickable_label);
			holder.checkContainer = convertView.findViewById(R.id.dialog_button_checked_button);
			holder.radioButton = (RadioButton) convertView.findViewById(R.id.dialog_button_checked_radio);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.dialog_button_checked_check);
			convertView.setTag(holder);
		} else {
			holder = (ChoiceViewHolder) convertView.getTag();
		}

		// Only the last row hides its divider; with 3 items, position 2 gets GONE.
		holder.divider.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
		holder.label.setText(items[position]);

		switch (mode) {
			case ITEM:
				holder.checkContainer.setVisibility(View.GONE);
				// Listeners are attached on every bind because a recycled view may now show a
				// different position.
				holder.clickArea.setOnClickListener(new ItemClickListener(this, position));
				break;
			case SINGLE_CHOICE:
				holder.checkContainer.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.GONE);
				holder.radioButton.setVisibility(View.VISIBLE);
				// The radio state is set from checked, so after a notify the radios mirror the
				// array.
				holder.radioButton.setChecked(checked[position]);
				holder.radioButton.setOnClickListener(new SingleChoiceRadioListener(this, position));

				// Tapping the whole row has the same effect as tapping the radio.
				holder.clickArea.setOnClickListener(new SingleChoiceRowListener(this, position));
				break;
			case MULTI_CHOICE:
				holder.checkContainer.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.radioButton.setVisibility(View.GONE);
				holder.checkBox.setChecked(checked[position]);
				holder.checkBox.setOnClickListener(new MultiChoiceCheckListener(this, position));

				// Row taps toggle exactly like checkbox taps.
				holder.clickArea.setOnClickListener(new MultiChoiceRowListener(this, position));
				break;
		}

		// the row view itself takes no clicks; its child views handle them
		convertView.setLongClickable(false);
		convertView.setClickable(false);
		convertView.setEnabled(false);

		return convertView;
	}

}
