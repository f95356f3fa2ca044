/*
 * On click, shows a short toast telling the user to tap outside the window to close it, using the
 * background activity's application context.
 */
package com.nornenix.calendar.ui.shiguang;

import android.view.View;
import android.widget.Toast;

final class BgHintClickListener implements View.OnClickListener {

	BgHintClickListener(ChangeShiGuangBgActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Toast.makeText(this.activity.getApplicationContext(),
				"提示：点击窗口外部关闭窗口！", Toast.LENGTH_SHORT).show();
	}

	private final ChangeShiGuangBgActivity activity;

}
