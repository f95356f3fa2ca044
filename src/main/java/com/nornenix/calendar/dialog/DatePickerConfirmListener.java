/*
 * On confirm, reads the three wheel positions and turns them into a year counted from 1901 and a
 * 1-based month and day. It passes these to the callback with the fixed extra value of -1. When
 * the owning dialog is not in solar mode, all three numbers are negated so the receiver can tell
 * the calendar type. The owner's picker dialog is then dismissed.
 */
package com.nornenix.calendar.dialog;

import android.view.View;

import com.nornenix.calendar.common.LogUtil;
import com.nornenix.calendar.ui.base.DateSelectListener;
import com.nornenix.calendar.widget.datepicker.WheelView;

/**
 * 根据id对应的控件，返回年月日以及判断是阳历还是农历
 *
 */
final class DatePickerConfirmListener implements View.OnClickListener {
    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;

    private final DateSelectListener callback;
    private final int extra = -1;
	final CalendarPickerDialog owner;
	
    DatePickerConfirmListener(CalendarPickerDialog calendarPickerDialog, final DateSelectListener callback, final WheelView yearWheel, final WheelView monthWheel, final WheelView dayWheel) {
    	this.owner = calendarPickerDialog;
        this.callback = callback;
        this.yearWheel = yearWheel;
        this.monthWheel = monthWheel;
        this.dayWheel = dayWheel;
    }

    @Override
    public void onClick(View v) {
        if (owner.isSolar) {
            // Wheel indices are zero-based, so year item 10 gives 1911 and month item 0 gives
            // month 1.
            callback.onDateSelected(1901 + yearWheel.getCurrentItem(), 1 + monthWheel.getCurrentItem(), 1 + dayWheel.getCurrentItem(), extra);
            LogUtil.log("json", "确定:" + extra);
        } else {
            LogUtil.log("json", "选着了农历:=======================");
            // lunar dates are passed as negative values
            int year = -(1901 + yearWheel.getCurrentItem());
            int month = -(1 + monthWheel.getCurrentItem());
            int day = -(1 + dayWheel.getCurrentItem());
            callback.onDateSelected(year, month, day, extra);
        }

        // Dismissal runs after the callback in both branches, so the callback sees the dialog
        // still open.
        owner.pickerDialog.dismiss();
    }
}
