/*
 * Day wheel listener that rewrites the title from the three wheel positions when scrolling
 * finishes; onChanged does nothing, so the title waits for the scroll to stop.
 * CalendarToggleListener does not replace it when switching modes.
 */
package com.nornenix.calendar.dialog;

import android.widget.TextView;

import com.nornenix.calendar.common.ZeroPadUtils;
import com.nornenix.calendar.widget.datepicker.OnWheelChangedListener;
import com.nornenix.calendar.widget.datepicker.WheelView;

final class TitleUpdateListener
  implements OnWheelChangedListener
{
  final CalendarPickerDialog owner;
  private final TextView titleView;
  private final WheelView yearWheel;
  private final WheelView monthWheel;
  private final WheelView dayWheel;

  TitleUpdateListener(CalendarPickerDialog owner, TextView titleView, WheelView yearWheel, WheelView monthWheel, WheelView dayWheel)
  {
    this.owner = owner;
    this.titleView = titleView;
    this.yearWheel = yearWheel;
    this.monthWheel = monthWheel;
    this.dayWheel = dayWheel;
  }

  @Override
  public final void onScrollingFinished()
  {
    // The year is 1901 plus the index; the month and day are each index plus one.
    this.titleView.setText(new StringBuilder(String.valueOf(1901 + this.yearWheel.getCurrentItem())).append(CalendarPickerDialog.yearLabel).append(ZeroPadUtils.pad(1 + this.monthWheel.getCurrentItem())).append(CalendarPickerDialog.monthLabel).append(ZeroPadUtils.pad(1 + this.dayWheel.getCurrentItem())).append(CalendarPickerDialog.dayLabel).toString());
  }

  @Override
  public final void onChanged(int newItem)
  {
  }
}
