/*
 * Bridges calendar refresh callbacks to CalendarFragment by clearing its item-click suppression
 * each time onRefresh fires.
 */
package com.nornenix.calendar.ui.fragment;

import com.nornenix.calendar.widget.calendar.CalendarUpdateListener;

final class CalendarFragmentClickListener implements CalendarUpdateListener {
    final CalendarFragment fragment;

    CalendarFragmentClickListener(CalendarFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.clearItemClickSuppression();
    }
}
