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
 * Year/month/day wheel picker that switches between solar and lunar calendars, plus a two-button
 * confirm dialog. The fields year, month, isSolar and the listener slots are shared with the
 * listener classes of this package.
 */
public final class CalendarPickerDialog
{
  private static StringResources helper = StringResources.getInstance();

  static String yearLabel = helper.getString(R.string.year);
  static String monthLabel = helper.getString(R.string.month);
  static String dayLabel = helper.getString(R.string.day);

  private static int themeResId = R.style.CalendarPickerDialogTheme;

  private LayoutInflater inflater;
  Dialog messageDialog = null;
  int year = 0;
  int month = 0;
  private int day = 0;
  boolean isSolar = true;

  OnWheelChangedListener yearListener = null;
  OnWheelChangedListener monthListener = null;
  private OnWheelChangedListener dayListener = null;
  Dialog pickerDialog = null;

  /**
   * paramInt packs a date as yyyyMMdd, and its sign picks the mode: a negative value opens the
   * picker in lunar mode.
   */
  public final void showDatePicker(Context paramContext, DateSelectListener paramDateSelectListener, int paramInt)
  {
    // A negative date (yyyyMMdd) stands for a lunar date
    this.isSolar = true;
    if (paramInt < 0) {
      this.isSolar = false;
    }

    // Months of 31 and of 30 days. They are held as strings because lookups use
    // String.valueOf(month); February is the month in neither list.
    String[] arrayOfString1 = { "1", "3", "5", "7", "8", "10", "12" };
    String[] arrayOfString2 = { "4", "6", "9", "11" };
    List localList1 = Arrays.asList(arrayOfString1);
    List localList2 = Arrays.asList(arrayOfString2);

    DialogBuilder localDialogBuilder = new DialogBuilder(paramContext);
    View localView = ((LayoutInflater)paramContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_datepicker, null);

    // Only one picker is kept, so an open previous one is dismissed before the field is
    // overwritten.
    if (this.pickerDialog != null)
    {
      this.pickerDialog.dismiss();
    }

    this.pickerDialog = localDialogBuilder.create();

    this.pickerDialog.setContentView(localView);

    TextView localTextView = (TextView)localView.findViewById(R.id.title);

    WheelView localWheelView1 = (WheelView)localView.findViewById(R.id.year);
    WheelView localWheelView2 = (WheelView)localView.findViewById(R.id.month);
    WheelView localWheelView3 = (WheelView)localView.findViewById(R.id.day);

    RelativeLayout localRelativeLayout = (RelativeLayout)localView.findViewById(R.id.changeSwitch);
    ImageView localImageView = (ImageView)localView.findViewById(R.id.switchIMG);
    if (this.isSolar)
    {
      localImageView.setBackgroundResource(R.drawable.switch_solar);
      // The month wheel depends on the mode: numbers 01 to 12 for solar, lunar month names
      // otherwise.
      localWheelView2.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
    }
    else {
      localImageView.setBackgroundResource(R.drawable.switch_lunar);
      localWheelView2.setAdapter(new ArrayWheelAdapter(LunarConverter.getMonthNames(), (byte)0));
    }

    localRelativeLayout.setOnClickListener(new CalendarToggleListener(this, localWheelView3, localWheelView1, localWheelView2, localList1, localList2, localImageView, localTextView));

    // Decoding example: 20140305 or -20140305 gives year 2014, month 305 / 100 = 3, day 5.
    int i = Math.abs(paramInt);
    this.year = (i / 10000);
    this.month = (i % 10000 / 100);
    this.day = (i % 100);

    // The year wheel spans 1901 to 2050, so item index = year - 1901. A year outside that span
    // maps to an index outside the wheel.
    localWheelView1.setAdapter(new NumericWheelAdapter(1901, 2050));
    localWheelView1.setCyclic();
    localWheelView1.setLabel(yearLabel);
    localWheelView1.setCurrentItem(this.year - 1901);
    localWheelView2.setCyclic();
    localWheelView2.setLabel(monthLabel);
    // Wheel items are zero-based, hence month - 1 here and day - 1 below.
    localWheelView2.setCurrentItem(this.month - 1);

    localWheelView3.setCyclic();
    // Lunar mode takes the day count from LunarCalendar.getMonthDays. Solar mode uses the two
    // month lists, and February gets 29 under the Gregorian rule: 2000 and 2012 give 29, 2013
    // gives 28.
    if (!this.isSolar)
    {
      localWheelView3.setAdapter(new NumericWheelAdapter(1, LunarCalendar.getMonthDays(this.year, this.month), "%02d"));
    }
    else if (localList1.contains(String.valueOf(this.month)))
    {
      localWheelView3.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
    }
    else
    {
      if (localList2.contains(String.valueOf(this.month)))
      {
        localWheelView3.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
      }
      else
      {
        if (((this.year % 4 == 0) && (this.year % 100 != 0)) || (this.year % 400 == 0))
          localWheelView3.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
        else {
          localWheelView3.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
        }
      }

    }

    localWheelView3.setLabel(dayLabel);
    localWheelView3.setCurrentItem(this.day - 1);
    localTextView.setText(new StringBuilder(String.valueOf(this.year)).append(yearLabel).append(ZeroPadUtils.pad(this.month)).append(monthLabel).append(ZeroPadUtils.pad(this.day)).append(dayLabel).toString());

    // The listeners are kept in fields so the toggle listener can replace them when the calendar
    // mode changes.
    this.yearListener = new YearChangeListener(this, localList1, localWheelView2, localWheelView3, localList2, localTextView, localWheelView1);

    this.monthListener = new MonthChangeListener(this, localList1, localWheelView3, localList2, localWheelView1, localTextView, localWheelView2);

    this.dayListener = new TitleUpdateListener(this, localTextView, localWheelView1, localWheelView2, localWheelView3);
    localWheelView1.addChangedListener(this.yearListener);
    localWheelView2.addChangedListener(this.monthListener);
    localWheelView3.addChangedListener(this.dayListener);
    localWheelView2.textSize = 12;
    localWheelView1.textSize = 12;
    localWheelView3.textSize = 12;

    Button localButton = (Button)localView.findViewById(R.id.ok);
    RelativeLayout localRelativeLayout1 = (RelativeLayout)localView.findViewById(R.id.btn_today);

    localButton.setOnClickListener(new DatePickerConfirmListener(this, paramDateSelectListener, localWheelView1, localWheelView2, localWheelView3));

    localRelativeLayout1.setOnClickListener(new TodayClickListener(this, paramDateSelectListener));

    this.pickerDialog.show();
  }

  /**
   * paramArrayOfString needs at least four entries: title, message, positive label and negative
   * label. Fewer throws ArrayIndexOutOfBoundsException.
   */
  public final void showConfirmDialog(Context paramContext, OptionCheckListener paramOptionCheckListener, String[] paramArrayOfString)
  {
    this.inflater = LayoutInflater.from(paramContext);
    // An earlier confirm dialog that is still showing is closed before the field is replaced.
    if ((this.messageDialog != null) && (this.messageDialog.isShowing())) {
      this.messageDialog.dismiss();
    }
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(paramContext);
    this.messageDialog = localBuilder.create();
    if (this.messageDialog != null) {
      this.messageDialog.dismiss();
    }
    // The dialog is shown first. The custom layout is then put into its window, replacing the
    // builder's default content.
    this.messageDialog.show();
    View localView = this.inflater.inflate(R.layout.confirmdialog, null);
    TextView localTextView1 = (TextView)localView.findViewById(R.id.tips_message);
    LinearLayout localLinearLayout = (LinearLayout)localView.findViewById(R.id.two_btn);
    localLinearLayout.setVisibility(View.VISIBLE);
    TextView localTextView2 = (TextView)localView.findViewById(R.id.negtiveButton);
    localTextView2.setVisibility(View.VISIBLE);
    TextView localTextView3 = (TextView)localView.findViewById(R.id.postiveButton);
    ((TextView)localView.findViewById(R.id.tips_title)).setText(paramArrayOfString[0]);
    localTextView1.setText(paramArrayOfString[1]);
    localTextView3.setText(paramArrayOfString[2]);
    localTextView2.setText(paramArrayOfString[3]);
    localTextView2.setVisibility(View.VISIBLE);

    localTextView3.setOnClickListener(new PositiveClickListener(this, paramOptionCheckListener));
    localTextView2.setOnClickListener(new NegativeClickListener(this, paramOptionCheckListener));
    this.messageDialog.getWindow().setContentView(localView);
    // Touches outside do not dismiss it. Only that is set here, so the back key is not blocked.
    this.messageDialog.setCanceledOnTouchOutside(false);
  }
}
