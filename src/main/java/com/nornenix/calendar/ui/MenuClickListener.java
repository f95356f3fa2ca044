/*
 * Handles a tap on one of the arc menu buttons; each listener is built with its button index. The
 * menu container is hidden first for every index. Index 0 opens the birthday editor, 1 opens
 * ShiGuangAddActivity, 2 only logs and shows a long toast, and any other index does nothing more.
 */
package com.nornenix.calendar.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.nornenix.calendar.R;
import com.nornenix.calendar.common.ImagePicker;
import com.nornenix.calendar.common.LogUtil;
import com.nornenix.calendar.ui.birthday.AddEditBirthdayActivity;
import com.nornenix.calendar.ui.shiguang.ShiGuangAddActivity;

final class MenuClickListener implements View.OnClickListener {
    final MainActivity activity;
    private final int buttonIndex;

    MenuClickListener(MainActivity activity, int index) {
        this.activity = activity;
        this.buttonIndex = index;
    }

    @Override
    public final void onClick(View view) {
        // Hiding the container before the switch closes the menu even for an index that has no
        // action.
        this.activity.arcMenuContainer.setVisibility(View.GONE);
        switch (this.buttonIndex) {
            case 0:
                this.activity.startActivity(new Intent(this.activity, AddEditBirthdayActivity.class));
                return;
            case 1:
                this.activity.startActivity(new Intent(this.activity, ShiGuangAddActivity.class));
                return;
            case 2:
                LogUtil.log("MainActivity", this.activity.resources.getString(R.string.arc_camera_log));
                ImagePicker.showToast(this.activity, this.activity.resources.getString(R.string.arc_camera_toast), Toast.LENGTH_LONG);
                return;
            default:
                return;
        }
    }
}
