/*
 * Handles year wheel changes for the listener pair installed by showDatePicker, in either mode,
 * until the first switch replaces it. In solar mode the day wheel gets 31 or 30 days from the
 * month lists, or 28 or 29 days for February by the leap rule on the new year. In lunar mode it
 * gets LunarCalendar's length for the new year and current month. A day that no longer fits moves
 * to the first day, and the title is rewritten. Unlike the other year listeners, it does not store
 * the year on the picker.
 */
package com.nornenix.calendar.dialog;

import android.widget.TextView;

import com.nornenix.calendar.common.LunarCalendar;
import com.nornenix.calendar.common.ZeroPadUtils;
import com.nornenix.calendar.widget.datepicker.NumericWheelAdapter;
import com.nornenix.calendar.widget.datepicker.OnWheelChangedListener;
import com.nornenix.calendar.widget.datepicker.WheelView;

import java.util.List;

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

  YearChangeListener(CalendarPickerDialog owner, List bigMonths, WheelView monthWheel, WheelView dayWheel, List smallMonths, TextView titleView, WheelView yearWheel)
  {
    this.owner = owner;
    this.bigMonths = bigMonths;
    this.monthWheel = monthWheel;
    this.dayWheel = dayWheel;
    this.smallMonths = smallMonths;
    this.titleView = titleView;
    this.yearWheel = yearWheel;
  }

  @Override
  public final void onScrollingFinished()
  {
  }

  @Override
  public final void onChanged(int newItem)
  {
    // The 30-day months branch does not assign dayCount, so it relies on this default of 30.
    int dayCount = 30;
    // The flag is read at each change, so the branch follows the picker's current mode.
    if (this.owner.isSolar) {
      int year = 1901 + newItem;

      if (this.bigMonths.contains(String.valueOf(1 + this.monthWheel.getCurrentItem())))
      {
        dayCount = 31;
        this.dayWheel.setAdapter(new NumericWheelAdapter(1, dayCount, "%02d"));
      }
      else if (this.smallMonths.contains(String.valueOf(1 + this.monthWheel.getCurrentItem())))
      {
        this.dayWheel.setAdapter(new NumericWheelAdapter(1, dayCount, "%02d"));
      }
      else if (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0))
      {
        dayCount = 29;
        this.dayWheel.setAdapter(new NumericWheelAdapter(1, dayCount, "%02d"));
      }
      else
      {
        dayCount = 28;
        this.dayWheel.setAdapter(new NumericWheelAdapter(1, dayCount, "%02d"));
      }

      // Checked after the new adapter is set: day 29 (index 28) in a 28-day February fails 28 < 29
      // and returns to index 0.
      if (dayCount < 1 + this.dayWheel.getCurrentItem())
        this.dayWheel.setCurrentItem(0);
    }
    else
    {
      // The lunar length for the new year and the current 1-based month sets the day range.
      int lunarDays = LunarCalendar.getMonthDays(1901 + newItem, 1 + this.monthWheel.getCurrentItem());

      // In lunar mode the reset happens before the shorter adapter is installed, so the selection
      // never points past the new list.
      if (lunarDays < 1 + this.dayWheel.getCurrentItem())
      {
        this.dayWheel.setCurrentItem(0);
      }
      this.dayWheel.setAdapter(new NumericWheelAdapter(1, lunarDays, "%02d"));
    }

    // The title is rebuilt from the three wheel positions.
    this.titleView.setText(new StringBuilder(String.valueOf(1901 + this.yearWheel.getCurrentItem())).append(CalendarPickerDialog.yearLabel).append(ZeroPadUtils.pad(1 + this.monthWheel.getCurrentItem())).append(CalendarPickerDialog.monthLabel).append(ZeroPadUtils.pad(1 + this.dayWheel.getCurrentItem())).append(CalendarPickerDialog.dayLabel).toString());
  }
}
