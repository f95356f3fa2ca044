/*
 * Handles the today button. It reports the current date through DateSelectListener and dismisses
 * the picker. In solar mode it sends year, 1-based month and day with offset 0; in lunar mode it
 * converts today with LunarCalendar and sends each part negated with offset -1.
 */
package com.nornenix.calendar.dialog;

import android.view.View;

import com.nornenix.calendar.common.LunarCalendar;
import com.nornenix.calendar.common.LogUtil;
import com.nornenix.calendar.ui.base.DateSelectListener;

import java.util.Calendar;

final class TodayClickListener
  implements View.OnClickListener
{
  final CalendarPickerDialog dialog;
  private final int initialOffset;
  private final DateSelectListener callback;

  TodayClickListener(CalendarPickerDialog dialog, DateSelectListener callback)
  {
    this.dialog = dialog;
    this.initialOffset = -1;
    this.callback = callback;
  }

  @Override
  public final void onClick(View view)
  {
    Calendar today = Calendar.getInstance();

    LogUtil.debug("json", "回到今天:" + (this.initialOffset + 1));
    if (this.dialog.isSolar)
    {
      this.callback.onDateSelected(today.get(Calendar.YEAR), 1 + today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), this.initialOffset + 1);
    }
    else
    {
      // Lunar dates are reported as negative values
      LunarCalendar lunar = new LunarCalendar(today);
      this.callback.onDateSelected(-lunar.year, -lunar.month, -lunar.day, this.initialOffset);
    }
    // Closes the picker that showDatePicker stored on the dialog object.
    this.dialog.pickerDialog.dismiss();
  }
}
