/*
 * Handles month wheel changes for the listener pair installed by showDatePicker, in either mode.
 * It records the month on the picker and resizes the day wheel: in solar mode to 31, 30, or 28 or
 * 29 days for February by the Gregorian leap rule applied to the year wheel, in lunar mode to
 * LunarCalendar's length. A day past the new end moves to the first day, and the title is
 * rewritten. It stays attached until the first mode switch replaces it.
 */
package com.nornenix.calendar.dialog;

import android.widget.TextView;

import com.nornenix.calendar.common.LunarCalendar;
import com.nornenix.calendar.common.ZeroPadUtils;
import com.nornenix.calendar.widget.datepicker.NumericWheelAdapter;
import com.nornenix.calendar.widget.datepicker.OnWheelChangedListener;
import com.nornenix.calendar.widget.datepicker.WheelView;

import java.util.List;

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

  MonthChangeListener(CalendarPickerDialog owner, List bigMonths, WheelView dayWheel, List smallMonths, WheelView yearWheel, TextView titleView, WheelView monthWheel)
  {
    this.owner = owner;
    this.bigMonths = bigMonths;
    this.dayWheel = dayWheel;
    this.smallMonths = smallMonths;
    this.yearWheel = yearWheel;
    this.titleView = titleView;
    this.monthWheel = monthWheel;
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
    int month = 1 + newItem;
    // Stored zero-based, since month - 1 equals newItem. showDatePicker writes the 1-based month into
    // the same field.
    this.owner.month = (month - 1);
    // The flag is read at each change, so the branch follows whatever mode the picker is in at
    // that moment.
    if (this.owner.isSolar)
    {
      if (this.bigMonths.contains(String.valueOf(month)))
      {
        dayCount = 31;
        this.dayWheel.setAdapter(new NumericWheelAdapter(1, dayCount, "%02d"));
      }
      else if (this.smallMonths.contains(String.valueOf(month)))
      {
        this.dayWheel.setAdapter(new NumericWheelAdapter(1, dayCount, "%02d"));
      }
      else if (((1901 + this.yearWheel.getCurrentItem()) % 4 == 0) && ((1901 + this.yearWheel.getCurrentItem()) % 100 != 0) || ((1901 + this.yearWheel.getCurrentItem()) % 400 == 0))
      {
        dayCount = 29;
        this.dayWheel.setAdapter(new NumericWheelAdapter(1, dayCount, "%02d"));
      }
      else
      {
        dayCount = 28;
        this.dayWheel.setAdapter(new NumericWheelAdapter(1, dayCount, "%02d"));
      }

      // Checked after the new adapter is set: day 31 (index 30) moved into a 30-day month fails 30
      // < 31 and returns to index 0.
      if (dayCount < 1 + this.dayWheel.getCurrentItem())
        this.dayWheel.setCurrentItem(0);
    }
    else
    {
      // The lunar length depends on both the year and the 1-based month, so it is looked up for
      // each change.
      int lunarDays = LunarCalendar.getMonthDays(1901 + this.yearWheel.getCurrentItem(), month);
      if (lunarDays < 1 + this.dayWheel.getCurrentItem())
      {
        this.dayWheel.setCurrentItem(0);
      }
      this.dayWheel.setAdapter(new NumericWheelAdapter(1, lunarDays, "%02d"));
    }
    // The title is rebuilt from the three wheel positions, not from the stored fields.
    this.titleView.setText(new StringBuilder(String.valueOf(1901 + this.yearWheel.getCurrentItem())).append(CalendarPickerDialog.yearLabel).append(ZeroPadUtils.pad(1 + this.monthWheel.getCurrentItem())).append(CalendarPickerDialog.monthLabel).append(ZeroPadUtils.pad(1 + this.dayWheel.getCurrentItem())).append(CalendarPickerDialog.dayLabel).toString());
  }
}
