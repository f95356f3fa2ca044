/*
 * Handles year wheel changes while the picker is in lunar mode. It resizes the day wheel to the
 * lunar length of the current month in the new year, saves the full year on the picker and
 * rewrites the title.
 */
package com.nornenix.calendar.dialog;

import android.widget.TextView;

import com.nornenix.calendar.common.LunarCalendar;
import com.nornenix.calendar.common.ZeroPadUtils;
import com.nornenix.calendar.lunar.LunarConverter;
import com.nornenix.calendar.widget.datepicker.ArrayWheelAdapter;
import com.nornenix.calendar.widget.datepicker.OnWheelChangedListener;
import com.nornenix.calendar.widget.datepicker.WheelView;

final class LunarYearListener
  implements OnWheelChangedListener
{
  final CalendarToggleListener owner;
  private final WheelView monthWheel;
  private final WheelView dayWheel;
  private final TextView titleView;
  private final WheelView yearWheel;

  LunarYearListener(CalendarToggleListener owner, WheelView monthWheel, WheelView dayWheel, TextView titleView, WheelView yearWheel)
  {
    this.owner = owner;
    this.monthWheel = monthWheel;
    this.dayWheel = dayWheel;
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
    // The year comes from newItem: index 89 gives 1901 + 89 = 1990.
    int dayCount = LunarCalendar.getMonthDays(1901 + newItem, 1 + this.monthWheel.getCurrentItem());

    // As in the month listener, an out-of-range day is moved to index 0 before the new day names
    // are installed.
    if (dayCount < 1 + this.dayWheel.getCurrentItem())
    {
      this.dayWheel.setCurrentItem(0);
    }
    this.dayWheel.setAdapter(new ArrayWheelAdapter(LunarConverter.getDayNames(dayCount), (byte)0));
    // Stored as the calendar year, not the index, matching what showDatePicker writes.
    this.owner.owner.year = (1901 + newItem);
    this.titleView.setText(new StringBuilder(String.valueOf(1901 + this.yearWheel.getCurrentItem())).append(CalendarPickerDialog.yearLabel).append(ZeroPadUtils.pad(1 + this.monthWheel.getCurrentItem())).append(CalendarPickerDialog.monthLabel).append(ZeroPadUtils.pad(1 + this.dayWheel.getCurrentItem())).append(CalendarPickerDialog.dayLabel).toString());
  }
}
