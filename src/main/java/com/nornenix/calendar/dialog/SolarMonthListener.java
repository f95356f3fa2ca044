/*
 * Handles month wheel changes after CalendarToggleListener switches the picker to solar mode. It
 * stores the zero-based month on the picker and gives the day wheel 31 or 30 days from the month
 * lists. For the remaining month it uses 29 or 28 days by the Gregorian leap rule applied to the
 * year wheel. A day past the new end moves to the first day, and the title is rewritten from the
 * wheel positions.
 */
package com.nornenix.calendar.dialog;

import android.widget.TextView;

import com.nornenix.calendar.common.ZeroPadUtils;
import com.nornenix.calendar.widget.datepicker.NumericWheelAdapter;
import com.nornenix.calendar.widget.datepicker.OnWheelChangedListener;
import com.nornenix.calendar.widget.datepicker.WheelView;

import java.util.List;

final class SolarMonthListener
  implements OnWheelChangedListener
{
  final CalendarToggleListener owner;
  private final List bigMonths;
  private final WheelView dayWheel;
  private final List smallMonths;
  private final WheelView yearWheel;
  private final TextView titleView;
  private final WheelView monthWheel;

  SolarMonthListener(CalendarToggleListener owner, List bigMonths, WheelView dayWheel, List smallMonths, WheelView yearWheel, TextView titleView, WheelView monthWheel)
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
    // Every branch below assigns dayCount, so this starting value is never the one checked.
    int dayCount = 31;
    int month = 1 + newItem;
    // Stored zero-based, since month - 1 equals newItem. For example, April is kept as 3.
    this.owner.owner.month = (-1 + month);
    if (this.bigMonths.contains(String.valueOf(month)))
    {
      this.dayWheel.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
      dayCount = 31;
    }
    else if (this.smallMonths.contains(String.valueOf(month)))
    {
      dayCount = 30;
      this.dayWheel.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
    }
    else if (((1901 + this.yearWheel.getCurrentItem()) % 4 == 0) && ((1901 + this.yearWheel.getCurrentItem()) % 100 != 0) || ((1901 + this.yearWheel.getCurrentItem()) % 400 == 0))
    {
      dayCount = 29;
      this.dayWheel.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
    }
    else
    {
      dayCount = 28;
      this.dayWheel.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
    }

    // Checked after the new adapter is set: day 31 (index 30) moved into April fails 30 < 31 and
    // returns to index 0.
    if (dayCount < 1 + this.dayWheel.getCurrentItem())
    {
      this.dayWheel.setCurrentItem(0);
    }
    this.titleView.setText(new StringBuilder(String.valueOf(1901 + this.yearWheel.getCurrentItem())).append(CalendarPickerDialog.yearLabel).append(ZeroPadUtils.pad(1 + this.monthWheel.getCurrentItem())).append(CalendarPickerDialog.monthLabel).append(ZeroPadUtils.pad(1 + this.dayWheel.getCurrentItem())).append(CalendarPickerDialog.dayLabel).toString());
  }
}
