/*
 * Collects a title, an icon, a message or custom content, choice items and up to three buttons.
 * create then inflates one layout into a ThemedDialog and shows only the parts that were set.
 * Texts, icon and content are read when create runs. The button listener fields are read later, at
 * click time, through the builder reference held by Positive-, Negative- and NeutralClickListener,
 * so replacing a listener after create still takes effect. setMultiChoiceItems puts a
 * ChoiceAdapter inside a list view, and create hands that adapter the dialog.
 */
package com.nornenix.calendar.dialog.ext;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nornenix.calendar.R;

public final class DialogBuilder {

	private Context context;

	public DialogBuilder(Context context) {
		this.context = context;
	}

	// bindings
	private String title;
	/**
	 * Zero means no icon; create draws an icon only for a positive resource id.
	 */
	private int iconRes = 0;

	private String message;
	private View customView;
	private ChoiceAdapter choiceAdapter;

	private String positiveText;
	private String negativeText;
	private String neutralText;

	/**
	 * Package-visible because the click listener classes read these when a button is pressed, not
	 * when the dialog is built.
	 */
	DialogInterface.OnClickListener positiveListener;
	DialogInterface.OnClickListener negativeListener;
	DialogInterface.OnClickListener neutralListener;

	public ThemedDialog create() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ThemedDialog dialog = new ThemedDialog(context);
		dialog.setCanceledOnTouchOutside(false);
		View layout = inflater.inflate(R.layout.dialog_layout, null);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		DisplayMetrics display = context.getResources().getDisplayMetrics();
		lp.x = 0; // 新位置X坐标
		lp.y = display.widthPixels; // 新位置Y坐标
		Window window = dialog.getWindow();
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.PopupAnimation);
		// This later call overrides the false set right after construction, so touching outside
		// closes the dialog.
		dialog.setCanceledOnTouchOutside(true);
		
		dialog.addContentView(layout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Width fills the screen; height follows the content.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT,
		        ViewGroup.LayoutParams.WRAP_CONTENT);

		TextView titleView = (TextView) layout.findViewById(R.id.dialog_title);
		titleView.setText(title);

		Button neutralButton = (Button) layout.findViewById(R.id.confirm_dialog_neutral);
		View neutralButtonDivider = layout.findViewById(R.id.confirm_dialog_neutral_divider);

		// The neutral divider starts hidden and is shown further down only when the neutral button
		// and its neighbour both have text.
		neutralButtonDivider.setVisibility(View.GONE);

		// On API 14 and up the layout's positive and negative ids are used as named. On older
		// versions the two buttons swap slots, and the divider that starts hidden differs
		// accordingly.
		boolean sdk14 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;



		Button positiveButton;
		Button negativeButton;
		View positiveButtonDivider = null;
		View negativeButtonDivider = null;

		if (sdk14) {
			negativeButtonDivider = layout.findViewById(R.id.confirm_dialog_positive_divider);
			negativeButtonDivider.setVisibility(View.GONE);
			positiveButton = (Button) layout.findViewById(R.id.confirm_dialog_positive);
			negativeButton = (Button) layout.findViewById(R.id.confirm_dialog_negative);
		} else {
			positiveButtonDivider = layout.findViewById(R.id.confirm_dialog_positive_divider);
			positiveButtonDivider.setVisibility(View.GONE);

			// Older versions put the positive text on the negative-id button and the negative text
			// on the positive-id one.
			positiveButton = (Button) layout.findViewById(R.id.confirm_dialog_negative);
			negativeButton = (Button) layout.findViewById(R.id.confirm_dialog_positive);
		}

		if (iconRes > 0) {
			titleView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
			int dpValue = 10;
			float scale = context.getResources().getDisplayMetrics().density;
			// Converts 10 dp to pixels, truncating: density 2.0 gives 20 px and density 1.5 gives
			// 15 px.
			int padding = (int) (dpValue * scale);
			titleView.setCompoundDrawablePadding(padding);
		} else {
			titleView.setCompoundDrawablePadding(0);
		}

		if (sdk14) {
			// Dividers depend on which texts are non-null. For example, on API 14+ with positive
			// and neutral set but no negative, the positive-side divider shows and the neutral
			// divider stays hidden.
			if (positiveText != null && (negativeText != null || neutralText != null)) {
				negativeButtonDivider.setVisibility(View.VISIBLE);
			}
			if (neutralText != null && negativeText != null) {
				neutralButtonDivider.setVisibility(View.VISIBLE);
			}
		} else {
			if (negativeText != null && (positiveText != null || neutralText != null)) {
				positiveButtonDivider.setVisibility(View.VISIBLE);
			}
			if (neutralText != null && positiveText != null) {
				neutralButtonDivider.setVisibility(View.VISIBLE);
			}
		}

		// A null text hides the button entirely; an empty string still shows it.
		if (positiveText != null) {
			positiveButton.setText(positiveText);
			positiveButton.setShadowLayer(0.51f, 0, -1, Color.BLACK);
			positiveButton.setBackgroundResource(R.drawable.submit_btn);
			positiveButton.setTextColor(context.getResources().getColor(R.color.white));
			// The listener gets the builder rather than the current positiveListener, so the
			// callback is looked up when the button is clicked.
			positiveButton.setOnClickListener(new PositiveClickListener(this, dialog));
		} else {
			positiveButton.setVisibility(View.GONE);
		}

		if (negativeText != null) {
			negativeButton.setText(negativeText);
			negativeButton.setShadowLayer(0.51f, 0, -1, Color.GRAY);
			negativeButton.setBackgroundResource(R.drawable.cancel_btn_new_style);
			negativeButton.setTextColor(context.getResources().getColor(R.color.msg_color));
			negativeButton.setOnClickListener(new NegativeClickListener(this, dialog));
		} else {
			negativeButton.setVisibility(View.GONE);
		}

		if (neutralText != null) {
			neutralButton.setText(neutralText);
			neutralButton.setShadowLayer(0.51f, 0, -1, Color.GRAY);
			neutralButton.setBackgroundResource(R.drawable.cancel_btn_new_style);
			neutralButton.setTextColor(context.getResources().getColor(R.color.msg_color));
			neutralButton.setOnClickListener(new NeutralClickListener(this, dialog));
		} else {
			neutralButton.setVisibility(View.GONE);
		}

		// A message takes precedence over a custom view. If both are set, only the message shows,
		// and a choice adapter never receives the dialog, so its rows will not dismiss it.
		if (message != null) {
			TextView messageView = (TextView) layout.findViewById(R.id.message);
			messageView.setText(message);
		} else if (customView != null) {
			FrameLayout contentFrameLayout = (FrameLayout) layout.findViewById(R.id.contentFrameLayout);
			// Clears whatever the layout placed in the frame before the custom view is added.
			contentFrameLayout.removeAllViews();

			FrameLayout frameLayout = (FrameLayout) layout.findViewById(R.id.contentFrameLayout);
			frameLayout.addView(customView);

			if (choiceAdapter != null) {
				// Lets row clicks pass the dialog to callbacks and dismiss it.
				choiceAdapter.setDialog(dialog);
			}
		}
		dialog.setContentView(layout);
		return dialog;
	}

	public DialogBuilder setPositiveButton(String positiveText, DialogInterface.OnClickListener positiveListener) {
		this.positiveText = positiveText;
		this.positiveListener = positiveListener;
		return this;
	}

	/**
	 * Replaces any earlier custom view. A null isChecked leaves every item unchecked; otherwise
	 * the given array is shared with the adapter and changes as rows are toggled.
	 */
	public DialogBuilder setMultiChoiceItems(String[] items, boolean[] isChecked, DialogInterface.OnMultiChoiceClickListener listener) {
		choiceAdapter = new ChoiceAdapter(context, items, ChoiceMode.MULTI_CHOICE);
		choiceAdapter.setMultiChoiceListener(listener);
		if (isChecked != null) {
			choiceAdapter.setChecked(isChecked);
		}

		customView = LayoutInflater.from(context).inflate(R.layout.dialog_list_layout, null);
		// The inflated list layout's root must be a ListView, or this cast throws
		// ClassCastException.
		ListView listView = (ListView) customView;
		listView.setAdapter(choiceAdapter);
		listView.setSelection(0);
		return this;
	}
}
