package com.nornenix.calendar.dialog;

import android.widget.TextView;

import com.nornenix.calendar.common.LunarCalendar;
import com.nornenix.calendar.common.ZeroPadUtils;
import com.nornenix.calendar.widget.datepicker.NumericWheelAdapter;
import com.nornenix.calendar.widget.datepicker.OnWheelChangedListener;
import com.nornenix.calendar.widget.datepicker.WheelView;

import java.util.List;

/**
 * Year listener registered by showDatePicker. It branches on the picker's current mode, so it
 * covers both calendars.
 */
final class YearChangeListener
  implements OnWheelChangedListener
{
  final CalendarPickerDialog owner;
  private final List bigMonths;
  private final WheelView monthWheel;
  private final WheelView dayWheel;
  private final List smallMonths;
  private final TextView titleView;
  private final WheelView yearWheel;

  YearChangeListener(CalendarPickerDialog paramCalendarPickerDialog, List paramList1, WheelView paramWheelView1, WheelView paramWheelView2, List paramList2, TextView paramTextView, WheelView paramWheelView3)
  {
    this.owner = paramCalendarPickerDialog;
    this.bigMonths = paramList1;
    this.monthWheel = paramWheelView1;
    this.dayWheel = paramWheelView2;
    this.smallMonths = paramList2;
    this.titleView = paramTextView;
    this.yearWheel = paramWheelView3;
  }

  @Override
  public final void onScrollingFinished()
  {
  }

  @Override
  public final void onChanged(int paramInt)
  {
    // The 30-day months branch does not assign i, so it relies on this default of 30.
    int i = 30;
    if (this.owner.isSolar) {
      int j = 1901 + paramInt;

      if (this.bigMonths.contains(String.valueOf(1 + this.monthWheel.getCurrentItem())))
      {
        i = 31;
        this.dayWheel.setAdapter(new NumericWheelAdapter(1, i, "%02d"));
      }
      else if (this.smallMonths.contains(String.valueOf(1 + this.monthWheel.getCurrentItem())))
      {
        this.dayWheel.setAdapter(new NumericWheelAdapter(1, i, "%02d"));
      }
      else if (((j % 4 == 0) && (j % 100 != 0)) || (j % 400 == 0))
      {
        i = 29;
        this.dayWheel.setAdapter(new NumericWheelAdapter(1, i, "%02d"));
      }
      else
      {
        i = 28;
        this.dayWheel.setAdapter(new NumericWheelAdapter(1, i, "%02d"));
      }

      // In solar mode the day is checked after the adapter is replaced. Day 31 resets to the first
      // day when the new length is 30.
      if (i < 1 + this.dayWheel.getCurrentItem())
        this.dayWheel.setCurrentItem(0);
    }
    else
    {
      // This branch shows lunar days as plain numbers 01..n, unlike the day names the toggle
      // installs.
      int j = LunarCalendar.getMonthDays(1901 + paramInt, 1 + this.monthWheel.getCurrentItem());

      // In lunar mode the day is checked before the adapter is replaced.
      if (j < 1 + this.dayWheel.getCurrentItem())
      {
        this.dayWheel.setCurrentItem(0);
      }
      this.dayWheel.setAdapter(new NumericWheelAdapter(1, j, "%02d"));
    }

    this.titleView.setText(new StringBuilder(String.valueOf(1901 + this.yearWheel.getCurrentItem())).append(CalendarPickerDialog.yearLabel).append(ZeroPadUtils.pad(1 + this.monthWheel.getCurrentItem())).append(CalendarPickerDialog.monthLabel).append(ZeroPadUtils.pad(1 + this.dayWheel.getCurrentItem())).append(CalendarPickerDialog.dayLabel).toString());
  }
}
