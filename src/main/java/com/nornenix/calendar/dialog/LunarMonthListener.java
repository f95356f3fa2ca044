/*
 * Handles month wheel changes while the picker is in lunar mode. It resizes the day wheel to the
 * lunar length of the chosen month in the selected year, stores the month on the picker and
 * rewrites the title. CalendarToggleListener installs it when switching to lunar and removes it
 * when switching back.
 */
package com.nornenix.calendar.dialog;

import android.widget.TextView;

import com.nornenix.calendar.common.LunarCalendar;
import com.nornenix.calendar.common.ZeroPadUtils;
import com.nornenix.calendar.lunar.LunarConverter;
import com.nornenix.calendar.widget.datepicker.ArrayWheelAdapter;
import com.nornenix.calendar.widget.datepicker.OnWheelChangedListener;
import com.nornenix.calendar.widget.datepicker.WheelView;

final class LunarMonthListener
  implements OnWheelChangedListener
{
  final CalendarToggleListener owner;
  private final WheelView yearWheel;
  private final WheelView dayWheel;
  private final TextView titleView;
  private final WheelView monthWheel;

  LunarMonthListener(CalendarToggleListener owner, WheelView yearWheel, WheelView dayWheel, TextView titleView, WheelView monthWheel)
  {
    this.owner = owner;
    this.yearWheel = yearWheel;
    this.dayWheel = dayWheel;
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

    // newItem is the wheel index, so index 0 is the first lunar month.
    int month = 1 + newItem;
    int dayCount = LunarCalendar.getMonthDays(1901 + this.yearWheel.getCurrentItem(), month);
    // The day is reset before the shorter adapter is installed; for example, day 30 moved into a
    // 29-day month goes back to index 0 rather than pointing past the new list.
    if (dayCount < 1 + this.dayWheel.getCurrentItem())
    {
      this.dayWheel.setCurrentItem(0);
    }
    this.dayWheel.setAdapter(new ArrayWheelAdapter(LunarConverter.getDayNames(dayCount), (byte)0));
    // Stored zero-based, since month - 1 equals newItem. For example, the third month is kept as 2.
    this.owner.owner.month = (-1 + month);

    // The title uses numbers built from the wheel indices, not the lunar month and day names the
    // wheels display.
    this.titleView.setText(new StringBuilder(String.valueOf(1901 + this.yearWheel.getCurrentItem())).append(CalendarPickerDialog.yearLabel).append(ZeroPadUtils.pad(1 + this.monthWheel.getCurrentItem())).append(CalendarPickerDialog.monthLabel).append(ZeroPadUtils.pad(1 + this.dayWheel.getCurrentItem())).append(CalendarPickerDialog.dayLabel).toString());
  }
}
