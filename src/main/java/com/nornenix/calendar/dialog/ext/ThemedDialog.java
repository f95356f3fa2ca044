/*
 * A Dialog that always uses the ThemedDialog style; DialogBuilder creates its dialogs from it.
 */
package com.nornenix.calendar.dialog.ext;

import android.app.Dialog;
import android.content.Context;

import com.nornenix.calendar.R;

public final class ThemedDialog extends Dialog {

	public ThemedDialog(Context context) {
		super(context, R.style.ThemedDialog);
	}

}
