/*
 * Builds a simple message dialog in steps. create must run first, because it inflates the layout,
 * assigns every view the setters write to, and hides all of them. The setters fill in text and
 * record flags. show then uses those flags to decide which parts become visible and which button
 * backgrounds to use. Buttons wrap the caller's listeners in ConfirmClickListener or
 * CancelClickListener, which dismiss the dialog held in the package-visible dialog field.
 */
package com.nornenix.calendar.dialog.ext;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornenix.calendar.R;
import com.nornenix.calendar.common.StringResources;

public final class MessageDialog {

	private Context context;
	private Display display;
	private TextView titleView;
	private Button negativeButton;
	private Button positiveButton;

	private TextView messageView;
	private ImageView iconView;

	private String defaultTitle;
	private String defaultPositiveText;
	private String defaultNegativeText;

	private LinearLayout contentLayout;
	private boolean hasTitle = false;
	private boolean hasMessage = false;

	private boolean hasPositive = false;
	private boolean hasNegative = false;

	private StringResources strings;

	/**
	 * Package-visible so the listener classes can dismiss it.
	 */
	Dialog dialog;

	public MessageDialog(Context context) {
		this.context = context;
		// The display is used only to size the content to 85% of screen width in create.
		display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Default texts are fetched once here; empty strings passed to the setters later fall back
		// to them.
		strings = StringResources.getInstance();
		defaultPositiveText = strings.getString(R.string.ok);
		defaultNegativeText = strings.getString(R.string.cancel);
		defaultTitle = strings.getString(R.string.dialog_title_notice);
	}

	public MessageDialog create() {
		View view = LayoutInflater.from(context).inflate(R.layout.message_dialog_layout, null);

		contentLayout = (LinearLayout) view.findViewById(R.id.message_dialog_content_layout);

		titleView = (TextView) view.findViewById(R.id.message_dialog_title);
		titleView.setVisibility(View.GONE);

		messageView = (TextView) view.findViewById(R.id.message_dialog_message);
		messageView.setVisibility(View.GONE);

		negativeButton = (Button) view.findViewById(R.id.message_dialog_negative_button);
		negativeButton.setVisibility(View.GONE);

		positiveButton = (Button) view.findViewById(R.id.message_dialog_positive_button);
		positiveButton.setVisibility(View.GONE);

		iconView = (ImageView) view.findViewById(R.id.message_dialog_icon);
		iconView.setVisibility(View.GONE);

		dialog = new Dialog(context, R.style.MessageDialog);
		dialog.setContentView(view);
		// The width truncates: a 1080 px wide display gives 918 px.
		contentLayout.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

		return this;
	}

	public MessageDialog setTitle(String title) {
		hasTitle = true;
		// Only the empty string selects the default; null goes to setText unchanged.
		if ("".equals(title)) {
			titleView.setText(defaultTitle);
		} else {
			titleView.setText(title);
		}
		return this;
	}

	public MessageDialog setMessage(String message) {
		hasMessage = true;
		messageView.setText(message);
		return this;
	}

	public MessageDialog setPositiveButton(String text, View.OnClickListener listener) {
		hasPositive = true;
		if ("".equals(text)) {
			positiveButton.setText(defaultPositiveText);
		} else {
			positiveButton.setText(text);
		}
		// Each call replaces the previous click listener on this button.
		positiveButton.setOnClickListener(new ConfirmClickListener(this, listener));
		return this;
	}

	public MessageDialog setNegativeButton(String text, View.OnClickListener listener) {
		hasNegative = true;
		if ("".equals(text)) {
			negativeButton.setText(defaultNegativeText);
		} else {
			negativeButton.setText(text);
		}
		negativeButton.setOnClickListener(new CancelClickListener(this, listener));
		return this;
	}

	public void show() {
		// With neither a title nor a message, the default title is shown so the dialog is never
		// blank.
		if (!hasTitle && !hasMessage) {
			titleView.setText(defaultTitle);
			titleView.setVisibility(View.VISIBLE);
		}

		if (hasTitle) {
			titleView.setVisibility(View.VISIBLE);
		}

		if (hasMessage) {
			messageView.setVisibility(View.VISIBLE);
		}

		// With no buttons set, a single OK button appears that only dismisses.
		if (!hasPositive && !hasNegative) {
			positiveButton.setText(defaultPositiveText);
			positiveButton.setVisibility(View.VISIBLE);
			positiveButton.setBackgroundResource(R.drawable.ok_btn_drawable);
			positiveButton.setOnClickListener(new DismissClickListener(this));
		}

		// Only when both buttons are present do they get side-specific backgrounds and the icon
		// appears; a lone button gets the single-button background.
		if (hasPositive && hasNegative) {
			positiveButton.setVisibility(View.VISIBLE);
			positiveButton.setBackgroundResource(R.drawable.positive_btn);
			negativeButton.setVisibility(View.VISIBLE);
			negativeButton.setBackgroundResource(R.drawable.negative_btn);
			iconView.setVisibility(View.VISIBLE);
		}

		if (hasPositive && !hasNegative) {
			positiveButton.setVisibility(View.VISIBLE);
			positiveButton.setBackgroundResource(R.drawable.ok_btn_drawable);
		}

		if (!hasPositive && hasNegative) {
			negativeButton.setVisibility(View.VISIBLE);
			negativeButton.setBackgroundResource(R.drawable.ok_btn_drawable);
		}

		dialog.show();
	}
}
