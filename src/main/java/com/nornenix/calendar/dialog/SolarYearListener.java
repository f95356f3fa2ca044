/*
 * Handles year wheel changes after CalendarToggleListener switches the picker to solar mode. It
 * saves the full year on the picker, resizes the day wheel for the current month in that year,
 * moves an out-of-range day to the first day, and rewrites the title. Only February's length
 * depends on the year; the other months take the same branch whatever year is chosen.
 */
package com.nornenix.calendar.dialog;

import android.widget.TextView;

import com.nornenix.calendar.common.ZeroPadUtils;
import com.nornenix.calendar.widget.datepicker.NumericWheelAdapter;
import com.nornenix.calendar.widget.datepicker.OnWheelChangedListener;
import com.nornenix.calendar.widget.datepicker.WheelView;

import java.util.List;

final class SolarYearListener
  implements OnWheelChangedListener
{
  final CalendarToggleListener owner;
  private final List bigMonths;
  private final WheelView monthWheel;
  private final WheelView dayWheel;
  private final List smallMonths;
  private final TextView titleView;
  private final WheelView yearWheel;

  SolarYearListener(CalendarToggleListener owner, List bigMonths, WheelView monthWheel, WheelView dayWheel, List smallMonths, TextView titleView, WheelView yearWheel)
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
    int dayCount = 31;
    // Example: index 99 gives year 2000.
    int year = 1901 + newItem;
    this.owner.owner.year = year;

    if (this.bigMonths.contains(String.valueOf(1 + this.monthWheel.getCurrentItem())))
    {
      this.dayWheel.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
      dayCount = 31;
    }
    else if (this.smallMonths.contains(String.valueOf(1 + this.monthWheel.getCurrentItem())))
    {
      dayCount = 30;
      this.dayWheel.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
    }
    else if (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0))
    {
      dayCount = 29;
      this.dayWheel.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
    }
    else
    {
      dayCount = 28;
      this.dayWheel.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
    }

    // With February selected, day 29 (index 28) moved into a 28-day year fails 28 < 29 and returns
    // to index 0.
    if (dayCount < 1 + this.dayWheel.getCurrentItem())
    {
      this.dayWheel.setCurrentItem(0);
    }
    // The title is rebuilt from the wheel positions.
    this.titleView.setText(new StringBuilder(String.valueOf(1901 + this.yearWheel.getCurrentItem())).append(CalendarPickerDialog.yearLabel).append(ZeroPadUtils.pad(1 + this.monthWheel.getCurrentItem())).append(CalendarPickerDialog.monthLabel).append(ZeroPadUtils.pad(1 + this.dayWheel.getCurrentItem())).append(CalendarPickerDialog.dayLabel).toString());
  }
}
