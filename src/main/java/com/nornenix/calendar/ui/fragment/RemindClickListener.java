/*
 * Click listener that holds a RemindFragment so a view's clicks can be routed to it.
 */
package com.nornenix.calendar.ui.fragment;

import android.view.View;

final class RemindClickListener implements View.OnClickListener {
    final RemindFragment fragment;

    RemindClickListener(RemindFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
