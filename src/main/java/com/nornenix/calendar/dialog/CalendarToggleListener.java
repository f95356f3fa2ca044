package com.nornenix.calendar.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornenix.calendar.R;
import com.nornenix.calendar.common.LunarCalendar;
import com.nornenix.calendar.common.LogUtil;
import com.nornenix.calendar.lunar.LunarConverter;
import com.nornenix.calendar.widget.datepicker.ArrayWheelAdapter;
import com.nornenix.calendar.widget.datepicker.NumericWheelAdapter;
import com.nornenix.calendar.widget.datepicker.WheelView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Switches an open picker between solar and lunar. It converts the selected date, rebuilds the
 * month and day wheels, and registers mode-specific year and month listeners.
 */
final class CalendarToggleListener
  implements View.OnClickListener
{
  final CalendarPickerDialog owner;
  private final WheelView dayWheel;
  private final WheelView yearWheel;
  private final WheelView monthWheel;
  private final List bigMonths;
  private final List smallMonths;
  private final ImageView toggleIcon;
  private final TextView titleView;

  CalendarToggleListener(CalendarPickerDialog owner, WheelView dayWheel, WheelView yearWheel, WheelView monthWheel, List bigMonths, List smallMonths, ImageView toggleIcon, TextView titleView)
  {
    this.owner = owner;
    this.dayWheel = dayWheel;
    this.yearWheel = yearWheel;
    this.monthWheel = monthWheel;
    this.bigMonths = bigMonths;
    this.smallMonths = smallMonths;
    this.toggleIcon = toggleIcon;
    this.titleView = titleView;
  }

  @Override
  public final void onClick(View view)
  {
    // The current mode's year and month listeners go first, so that moving the wheels below fires
    // none of them and only the new mode's listeners remain.
    this.yearWheel.removeChangingListener(this.owner.yearListener);
    this.monthWheel.removeChangingListener(this.owner.monthListener);
    if (!this.owner.isSolar)
    {
      this.dayWheel.setLabel(CalendarPickerDialog.dayLabel);
      // The logged month and day are raw zero-based wheel indexes.
      LogUtil.debug("json", "公历开关打开->yearindex:" + (1901 + this.yearWheel.getCurrentItem()) + "monindex:" + this.monthWheel.getCurrentItem() + "dayindex:" + this.dayWheel.getCurrentItem());
      int lunarMonth = 1 + this.monthWheel.getCurrentItem();
      int lunarDay = 1 + this.dayWheel.getCurrentItem();

      // Step forward day by day until the solar date matches the selected lunar month and day
      GregorianCalendar solar = new GregorianCalendar(1901 + this.yearWheel.getCurrentItem(), lunarMonth - 1, lunarDay);
      // This loop has no bound. It ends only at the first solar date whose lunar month and day
      // equal the selection.
      do
      {
        LunarConverter lunar = new LunarConverter(solar.getTime());

        if ((lunarMonth == lunar.getMonth()) && (lunarDay == lunar.getDay()))
        {
          this.monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
          // The found solar year and month (zero-based, as the month listeners store it) size the
          // day wheel, hence the + 1 before the lookup.
          this.owner.year = solar.get(Calendar.YEAR);
          this.owner.month = solar.get(Calendar.MONTH);
          if (this.bigMonths.contains(String.valueOf(1 + this.owner.month)))
          {
            this.dayWheel.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
          }
          else if (this.smallMonths.contains(String.valueOf(1 + this.owner.month)))
          {
            this.dayWheel.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
          }
          else if (((this.owner.year % 4 == 0) && (this.owner.year % 100 != 0)) || (this.owner.year % 400 == 0))
          {
            this.dayWheel.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
          }
          else
          {
            this.dayWheel.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
          }

          // Set once the new adapters are in place. Calendar.MONTH is already zero-based.
          // DAY_OF_MONTH needs - 1, and the year is offset by 1901.
          this.monthWheel.setCurrentItem(solar.get(Calendar.MONTH));
          this.dayWheel.setCurrentItem(solar.get(Calendar.DAY_OF_MONTH) - 1);
          this.yearWheel.setCurrentItem(solar.get(Calendar.YEAR) - 1901);

          // These replace the listeners removed above.
          this.owner.yearListener = new SolarYearListener(this, this.bigMonths, this.monthWheel, this.dayWheel, this.smallMonths, this.titleView, this.yearWheel);

          this.owner.monthListener = new SolarMonthListener(this, this.bigMonths, this.dayWheel, this.smallMonths, this.yearWheel, this.titleView, this.monthWheel);

          this.yearWheel.addChangedListener(this.owner.yearListener);
          this.monthWheel.addChangedListener(this.owner.monthListener);

          break;
        }
        solar.add(Calendar.DAY_OF_MONTH, 1);
      }
      while (true);
    }
    else
    {
      // Lunar days show as names, so the numeric day label is cleared.
      this.dayWheel.setLabel("");
      GregorianCalendar solar = new GregorianCalendar(1901 + this.yearWheel.getCurrentItem(), this.monthWheel.getCurrentItem(), 1 + this.dayWheel.getCurrentItem());

      LunarConverter lunar = new LunarConverter(solar.getTime());
      // The lunar length of the converted lunar year and month sets the size of the day-name list.
      int dayCount = LunarCalendar.getMonthDays(lunar.getYear(), lunar.getMonth());
      this.dayWheel.setAdapter(new ArrayWheelAdapter(LunarConverter.getDayNames(dayCount), (byte)0));
      this.monthWheel.setAdapter(new ArrayWheelAdapter(LunarConverter.getMonthNames(), (byte)0));

      if (dayCount < 1 + this.dayWheel.getCurrentItem())
      {
        this.dayWheel.setCurrentItem(0);
      }

      // Moves the selection to the lunar equivalent of the selected solar date: index = lunar
      // value - 1, the year included (January days before Spring Festival are in the year before).
      this.dayWheel.setCurrentItem(-1 + lunar.getDay());
      this.monthWheel.setCurrentItem(-1 + lunar.getMonth());
      this.yearWheel.setCurrentItem(lunar.getYear() - 1901);
      this.owner.yearListener = new LunarYearListener(this, this.monthWheel, this.dayWheel, this.titleView, this.yearWheel);

      this.owner.monthListener = new LunarMonthListener(this, this.yearWheel, this.dayWheel, this.titleView, this.monthWheel);

      this.yearWheel.addChangedListener(this.owner.yearListener);
      this.monthWheel.addChangedListener(this.owner.monthListener);
    }
    // The mode flag flips only after the wheels are rebuilt, so both branches above read the old
    // mode.
    this.owner.isSolar = (!this.owner.isSolar);
    if (this.owner.isSolar)
      this.toggleIcon.setBackgroundResource(R.drawable.switch_solar);
    else
      this.toggleIcon.setBackgroundResource(R.drawable.switch_lunar);
  }
}
