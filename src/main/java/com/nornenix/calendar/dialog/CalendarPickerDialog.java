/*
 * Builds and shows two dialogs: a year/month/day wheel picker that switches between solar and
 * lunar dates, and a confirm dialog with two buttons. showDatePicker decodes a packed yyyyMMdd int
 * whose sign picks the mode. It positions the wheels and sizes the day wheel for that month. It
 * then attaches listeners that keep the day range and the title text in step. Those listeners and
 * CalendarToggleListener read and write this instance's package-visible fields (year, month,
 * isSolar, yearListener, monthListener, pickerDialog, messageDialog), so one instance is the
 * shared state behind every open picker and confirm dialog.
 */
package com.nornenix.calendar.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.calendar.R;
import com.nornenix.calendar.common.LunarCalendar;
import com.nornenix.calendar.common.StringResources;
import com.nornenix.calendar.common.ZeroPadUtils;
import com.nornenix.calendar.lunar.LunarConverter;
import com.nornenix.calendar.dialog.ext.DialogBuilder;
import com.nornenix.calendar.ui.base.DateSelectListener;
import com.nornenix.calendar.ui.base.OptionCheckListener;
import com.nornenix.calendar.widget.datepicker.ArrayWheelAdapter;
import com.nornenix.calendar.widget.datepicker.NumericWheelAdapter;
import com.nornenix.calendar.widget.datepicker.OnWheelChangedListener;
import com.nornenix.calendar.widget.datepicker.WheelView;

import java.util.Arrays;
import java.util.List;

/**
 * Holds at most one picker dialog and one message dialog reference at a time; opening either again
 * closes the previous one before the field is replaced.
 */
public final class CalendarPickerDialog
{
  /**
   * The labels are loaded once, when the class initialises, and are static so the listener classes
   * can append them to the title through CalendarPickerDialog.yearLabel and friends.
   */
  private static StringResources helper = StringResources.getInstance();

  static String yearLabel = helper.getString(R.string.year);
  static String monthLabel = helper.getString(R.string.month);
  static String dayLabel = helper.getString(R.string.day);

  private static int themeResId = R.style.CalendarPickerDialogTheme;

  private LayoutInflater inflater;
  Dialog messageDialog = null;
  /**
   * year holds a full calendar year such as 1990, not a wheel index.
   */
  int year = 0;
  int month = 0;
  private int day = 0;
  /**
   * Read by the year and month listeners and TodayClickListener at each event to choose the solar
   * or lunar branch; CalendarToggleListener flips it after every switch.
   */
  boolean isSolar = true;

  /**
   * Kept as fields rather than locals so CalendarToggleListener can remove the current pair from
   * the wheels and store the replacements it installs.
   */
  OnWheelChangedListener yearListener = null;
  OnWheelChangedListener monthListener = null;
  private OnWheelChangedListener dayListener = null;
  /**
   * Kept so TodayClickListener can dismiss it and a later call can close it before building a new
   * one.
   */
  Dialog pickerDialog = null;

  /**
   * date is packed as yyyyMMdd, and its sign picks the mode: a negative value opens the
   * picker in lunar mode.
   */
  public final void showDatePicker(Context context, DateSelectListener listener, int date)
  {
    // A negative date (yyyyMMdd) stands for a lunar date
    this.isSolar = true;
    // Zero and positive values open in solar mode; for example -19900315 opens lunar year 1990,
    // month 3, day 15.
    if (date < 0) {
      this.isSolar = false;
    }

    // Month numbers are stored as strings because membership is tested with String.valueOf(month);
    // a month found in neither list (only 2) falls through to the leap-year rule.
    String[] bigMonthNumbers = { "1", "3", "5", "7", "8", "10", "12" };
    String[] smallMonthNumbers = { "4", "6", "9", "11" };
    List bigMonths = Arrays.asList(bigMonthNumbers);
    List smallMonths = Arrays.asList(smallMonthNumbers);

    DialogBuilder builder = new DialogBuilder(context);
    View view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_datepicker, null);

    // Closing the old dialog before the field is overwritten keeps it from staying on screen with
    // no reference left to dismiss it.
    if (this.pickerDialog != null)
    {
      this.pickerDialog.dismiss();
    }

    this.pickerDialog = builder.create();

    this.pickerDialog.setContentView(view);

    TextView titleView = (TextView)view.findViewById(R.id.title);

    WheelView yearWheel = (WheelView)view.findViewById(R.id.year);
    WheelView monthWheel = (WheelView)view.findViewById(R.id.month);
    WheelView dayWheel = (WheelView)view.findViewById(R.id.day);

    RelativeLayout toggleButton = (RelativeLayout)view.findViewById(R.id.changeSwitch);
    ImageView toggleIcon = (ImageView)view.findViewById(R.id.switchIMG);
    if (this.isSolar)
    {
      toggleIcon.setBackgroundResource(R.drawable.switch_solar);
      monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
    }
    else {
      toggleIcon.setBackgroundResource(R.drawable.switch_lunar);
      monthWheel.setAdapter(new ArrayWheelAdapter(LunarConverter.getMonthNames(), (byte)0));
    }

    toggleButton.setOnClickListener(new CalendarToggleListener(this, dayWheel, yearWheel, monthWheel, bigMonths, smallMonths, toggleIcon, titleView));

    // Decoding example: -19900315 gives absDate 19900315, year 19900315 / 10000 = 1990, month
    // 19900315 % 10000 = 315, 315 / 100 = 3, day 19900315 % 100 = 15.
    int absDate = Math.abs(date);
    this.year = (absDate / 10000);
    this.month = (absDate % 10000 / 100);
    this.day = (absDate % 100);

    // Index 0 is 1901, so every year/index conversion in this package is year - 1901 or 1901 +
    // index; a year outside 1901 to 2050 gives an index outside the adapter.
    yearWheel.setAdapter(new NumericWheelAdapter(1901, 2050));
    yearWheel.setCyclic();
    yearWheel.setLabel(yearLabel);
    yearWheel.setCurrentItem(this.year - 1901);
    monthWheel.setCyclic();
    monthWheel.setLabel(monthLabel);
    monthWheel.setCurrentItem(this.month - 1);

    dayWheel.setCyclic();
    if (!this.isSolar)
    {
      // Lunar month lengths are not fixed, so they come from LunarCalendar for the decoded lunar
      // year and month.
      dayWheel.setAdapter(new NumericWheelAdapter(1, LunarCalendar.getMonthDays(this.year, this.month), "%02d"));
    }
    else if (bigMonths.contains(String.valueOf(this.month)))
    {
      dayWheel.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
    }
    else
    {
      if (smallMonths.contains(String.valueOf(this.month)))
      {
        dayWheel.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
      }
      else
      {
        // Gregorian leap rule: 2000 (divisible by 400) gets 29 days, 1999 gets 28, and 2004
        // (divisible by 4, not by 100) gets 29.
        if (((this.year % 4 == 0) && (this.year % 100 != 0)) || (this.year % 400 == 0))
          dayWheel.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
        else {
          dayWheel.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
        }
      }

    }

    dayWheel.setLabel(dayLabel);
    dayWheel.setCurrentItem(this.day - 1);
    // The title shows the decoded numbers, with month and day padded by ZeroPadUtils, each
    // followed by its label.
    titleView.setText(new StringBuilder(String.valueOf(this.year)).append(yearLabel).append(ZeroPadUtils.pad(this.month)).append(monthLabel).append(ZeroPadUtils.pad(this.day)).append(dayLabel).toString());

    // The listeners are attached only after every setCurrentItem call above, so the initial
    // positioning fires none of them.
    this.yearListener = new YearChangeListener(this, bigMonths, monthWheel, dayWheel, smallMonths, titleView, yearWheel);

    this.monthListener = new MonthChangeListener(this, bigMonths, dayWheel, smallMonths, yearWheel, titleView, monthWheel);

    this.dayListener = new TitleUpdateListener(this, titleView, yearWheel, monthWheel, dayWheel);
    yearWheel.addChangedListener(this.yearListener);
    monthWheel.addChangedListener(this.monthListener);
    dayWheel.addChangedListener(this.dayListener);
    // textSize is a public field on WheelView, assigned directly rather than through a setter.
    monthWheel.textSize = 12;
    yearWheel.textSize = 12;
    dayWheel.textSize = 12;

    Button okButton = (Button)view.findViewById(R.id.ok);
    RelativeLayout todayButton = (RelativeLayout)view.findViewById(R.id.btn_today);

    okButton.setOnClickListener(new DatePickerConfirmListener(this, listener, yearWheel, monthWheel, dayWheel));

    todayButton.setOnClickListener(new TodayClickListener(this, listener));

    this.pickerDialog.show();
  }

  /**
   * texts needs at least four entries: title, message, positive label and negative
   * label. Fewer throws ArrayIndexOutOfBoundsException.
   */
  public final void showConfirmDialog(Context context, OptionCheckListener listener, String[] texts)
  {
    this.inflater = LayoutInflater.from(context);
    // A message dialog that is still showing is closed before the field points at a new one.
    if ((this.messageDialog != null) && (this.messageDialog.isShowing())) {
      this.messageDialog.dismiss();
    }
    this.messageDialog = new AlertDialog.Builder(context).create();
    if (this.messageDialog != null) {
      this.messageDialog.dismiss();
    }
    this.messageDialog.show();
    View view = this.inflater.inflate(R.layout.confirmdialog, null);
    TextView messageView = (TextView)view.findViewById(R.id.tips_message);
    LinearLayout buttonRow = (LinearLayout)view.findViewById(R.id.two_btn);
    buttonRow.setVisibility(View.VISIBLE);
    TextView negativeButton = (TextView)view.findViewById(R.id.negtiveButton);
    negativeButton.setVisibility(View.VISIBLE);
    TextView positiveButton = (TextView)view.findViewById(R.id.postiveButton);
    ((TextView)view.findViewById(R.id.tips_title)).setText(texts[0]);
    messageView.setText(texts[1]);
    positiveButton.setText(texts[2]);
    negativeButton.setText(texts[3]);
    negativeButton.setVisibility(View.VISIBLE);

    positiveButton.setOnClickListener(new PositiveClickListener(this, listener));
    negativeButton.setOnClickListener(new NegativeClickListener(this, listener));
    this.messageDialog.getWindow().setContentView(view);
    // Touching outside does not close the dialog; it closes through the two buttons, whose
    // listeners dismiss messageDialog.
    this.messageDialog.setCanceledOnTouchOutside(false);
  }
}
