package com.nornenix.calendar.dialog;

import android.widget.TextView;

import com.nornenix.calendar.common.LunarCalendar;
import com.nornenix.calendar.common.ZeroPadUtils;
import com.nornenix.calendar.widget.datepicker.NumericWheelAdapter;
import com.nornenix.calendar.widget.datepicker.OnWheelChangedListener;
import com.nornenix.calendar.widget.datepicker.WheelView;

import java.util.List;

/**
 * Month listener registered by showDatePicker. It handles both modes through isSolar and stores
 * the month on the picker.
 */
final class MonthChangeListener
  implements OnWheelChangedListener
{
  final CalendarPickerDialog owner;
  private final List bigMonths;
  private final WheelView dayWheel;
  private final List smallMonths;
  private final WheelView yearWheel;
  private final TextView titleView;
  private final WheelView monthWheel;

  MonthChangeListener(CalendarPickerDialog paramCalendarPickerDialog, List paramList1, WheelView paramWheelView1, List paramList2, WheelView paramWheelView2, TextView paramTextView, WheelView paramWheelView3)
  {
    this.owner = paramCalendarPickerDialog;
    this.bigMonths = paramList1;
    this.dayWheel = paramWheelView1;
    this.smallMonths = paramList2;
    this.yearWheel = paramWheelView2;
    this.titleView = paramTextView;
    this.monthWheel = paramWheelView3;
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
    int j = 1 + paramInt;
    // Stored zero-based, since j - 1 equals paramInt. showDatePicker writes the 1-based month into
    // the same field.
    this.owner.month = (j - 1);
    if (this.owner.isSolar)
    {
      if (this.bigMonths.contains(String.valueOf(j)))
      {
        i = 31;
        this.dayWheel.setAdapter(new NumericWheelAdapter(1, i, "%02d"));
      }
      else if (this.smallMonths.contains(String.valueOf(j)))
      {
        this.dayWheel.setAdapter(new NumericWheelAdapter(1, i, "%02d"));
      }
      else if (((1901 + this.yearWheel.getCurrentItem()) % 4 == 0) && ((1901 + this.yearWheel.getCurrentItem()) % 100 != 0) || ((1901 + this.yearWheel.getCurrentItem()) % 400 == 0))
      {
        i = 29;
        this.dayWheel.setAdapter(new NumericWheelAdapter(1, i, "%02d"));
      }
      else
      {
        i = 28;
        this.dayWheel.setAdapter(new NumericWheelAdapter(1, i, "%02d"));
      }

      // A selected day past the new length resets to the first day. Day 31 resets when moving to
      // February.
      if (i < 1 + this.dayWheel.getCurrentItem())
        this.dayWheel.setCurrentItem(0);
    }
    else
    {
      // The lunar length comes from the current year wheel value and the 1-based month.
      int k = LunarCalendar.getMonthDays(1901 + this.yearWheel.getCurrentItem(), j);
      if (k < 1 + this.dayWheel.getCurrentItem())
      {
        this.dayWheel.setCurrentItem(0);
      }
      this.dayWheel.setAdapter(new NumericWheelAdapter(1, k, "%02d"));
    }
    this.titleView.setText(new StringBuilder(String.valueOf(1901 + this.yearWheel.getCurrentItem())).append(CalendarPickerDialog.yearLabel).append(ZeroPadUtils.pad(1 + this.monthWheel.getCurrentItem())).append(CalendarPickerDialog.monthLabel).append(ZeroPadUtils.pad(1 + this.dayWheel.getCurrentItem())).append(CalendarPickerDialog.dayLabel).toString());
  }
}
