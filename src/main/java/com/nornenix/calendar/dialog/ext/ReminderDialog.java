/*
 * Shows a dialog with five wheels for picking a reminder's date and time, preset from a yyyyMMdd
 * integer and an hour and a minute. The year wheel counts from 1901 and the month and day wheels
 * from 1, so each item index is the value minus that base. The day wheel's range follows the month
 * and, for February, the leap rule. Year and month listeners rebuild the day range when those
 * wheels move, and the month listener writes back through the month field. The confirm button
 * hands every wheel and the request type to ReminderConfirmClickListener.
 */
package com.nornenix.calendar.dialog.ext;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nornenix.calendar.R;
import com.nornenix.calendar.common.LogUtil;
import com.nornenix.calendar.common.StringResources;
import com.nornenix.calendar.ui.base.DateSelectListener;
import com.nornenix.calendar.widget.datepicker.NumericWheelAdapter;
import com.nornenix.calendar.widget.datepicker.OnWheelChangedListener;
import com.nornenix.calendar.widget.datepicker.WheelView;

import java.util.Arrays;
import java.util.List;

public final class ReminderDialog {
	/**
	 * The suffixes are resolved once, when the class is first initialised, so StringResources must
	 * already be usable at that point.
	 */
	private static StringResources resources = StringResources.getInstance();

	private static String yearSuffix = resources.getString(
			R.string.year);

	private static String monthSuffix = resources.getString(
			R.string.month);
	
	private static String daySuffix = resources.getString(
			R.string.day);

	private static String hourSuffix = resources.getString(
			R.string.hour);

	private static String minuteSuffix = resources.getString(
			R.string.minute);

	/**
	 * Filled from the arguments of show; month is package-visible because MonthWheelListener
	 * writes it.
	 */
	private int year = 0;

	int month = 0;
	private int day = 0;
	private int hour = 0;
	private int minute = 0;
	private OnWheelChangedListener yearListener = null;
    private OnWheelChangedListener monthListener = null;
    private OnWheelChangedListener dayListener = null;
    private OnWheelChangedListener hourListener = null;
    private OnWheelChangedListener minuteListener = null;
    /**
     * Kept across calls, so a dialog still open from an earlier show is dismissed before the new
     * one is created.
     */
    Dialog dialog = null;

    /**
     * date is read as yyyyMMdd. hours and minutes are used directly as wheel indexes, so they must
     * fall within 0–23 and 0–59.
     */
    public final void show(
    		Context context,
    		DateSelectListener listener,
    		int date,
    		int hours,
    		int minutes,
    		int requestType
    		) {

		// Months are stored as strings because they are matched against String.valueOf of the
		// month number.
		String[] longmonths = { "1", "3", "5", "7", "8", "10", "12" }; // 31
		String[] shortmonths = { "4", "6", "9", "11" }; // 30
		List longMonthList = Arrays.asList(longmonths);// 31
		List shortMonthList = Arrays.asList(shortmonths);// 30
		
		 DialogBuilder builder = new DialogBuilder(context);
		 LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View textEntryView = inflater.inflate(
					R.layout.dialog_reminder, null);
			
		
		  if (dialog != null){
	    		  dialog.dismiss();
	    	  }
		  

		  dialog = builder.create();
          
          dialog.setContentView(textEntryView);
         
          
          final TextView title = (TextView)textEntryView.findViewById(R.id.dialogTitle);
          title.setText("设置时间提醒");
          
          final WheelView yearView = (WheelView)textEntryView.findViewById(R.id.wheelview_year);
          final WheelView monthView = (WheelView)textEntryView.findViewById(R.id.wheelview_month);
          final WheelView dayView = (WheelView)textEntryView.findViewById(R.id.wheelview_day);
          final WheelView hourView = (WheelView)textEntryView.findViewById(R.id.wheelview_hour);
          final WheelView minuteView = (WheelView)textEntryView.findViewById(R.id.wheelview_minute);
          hourView.setVisibility(View.VISIBLE);
          minuteView.setVisibility(View.VISIBLE);
          
          monthView.setAdapter(new NumericWheelAdapter(
					1, 
					12,
					""));

         
          // date is encoded as yyyyMMdd
          this.year = Math.abs(date) / 10000;
          // Together with the year line above, 20240315 splits into year 2024, month 3 and day 15;
          // Math.abs makes a negative date decode the same as its positive value.
          this.month = Math.abs(date) % 10000 / 100;
          this.day = Math.abs(date) % 100;
          this.hour = hours;
          this.minute = minutes;
          
          LogUtil.log("", (this.year + this.month + this.day + hours + minutes) + "");
          
          // 1901 to 2050 gives 150 items with indexes 0 to 149; the listeners add 1901 back to an
          // index to recover the year.
          yearView.setAdapter(new NumericWheelAdapter(1901, 2050));
          hourView.setAdapter(new NumericWheelAdapter(0, 23, ""));
          minuteView.setAdapter(new NumericWheelAdapter(0, 59, ""));
          
          yearView.prepare();
          yearView.setLabel(yearSuffix);
          // A year outside 1901–2050 produces an index outside the wheel's items.
          yearView.setCurrentItem(this.year - 1901);
          monthView.prepare();
          monthView.setLabel(monthSuffix);
          monthView.setCurrentItem(this.month - 1);
          dayView.prepare();
          // The day range is set before the day is selected so that day 31 or 29 is a valid index.
          // Leap years are divisible by 4 but not by 100, or divisible by 400: 2024 and 2000 get
          // 29 days, and 2023 gets 28.
          if (longMonthList.contains(String.valueOf(this.month))) {
				dayView.setAdapter(new NumericWheelAdapter(
						1,
						31,
						""));
			} else if (shortMonthList.contains(String.valueOf(this.month))) {
				dayView.setAdapter(new NumericWheelAdapter(
						1,
						30,
						""));
			} else {
				if (((this.year % 4 == 0) && (this.year % 100 != 0))
						|| (this.year % 400 == 0)) {
					dayView.setAdapter(new NumericWheelAdapter(
							1,
							29,
							""));
				} else {
					dayView.setAdapter(new NumericWheelAdapter(
							1,
							28,
							""));
				}
			}
          dayView.setLabel(daySuffix);
          // Day indexes are zero-based, so day 15 selects item 14.
          dayView.setCurrentItem(this.day - 1);
          hourView.prepare();
          hourView.setLabel(hourSuffix);
          hourView.setCurrentItem(hours);
          minuteView.prepare();
          minuteView.setLabel(minuteSuffix);
          minuteView.setCurrentItem(minutes);
          
          if (longMonthList.contains(String.valueOf(this.month))) {
				dayView.setAdapter(new NumericWheelAdapter(
						1,
						31,
						""));
			} else if (shortMonthList.contains(String.valueOf(this.month))) {
				dayView.setAdapter(new NumericWheelAdapter(
						1,
						30,
						""));
			} else {
				if (((this.year % 4 == 0) && (this.year % 100 != 0))
						|| (this.year % 400 == 0)) {
					dayView.setAdapter(new NumericWheelAdapter(
							1,
							29,
							""));
				} else {
					dayView.setAdapter(new NumericWheelAdapter(
							1,
							28,
							""));
				}
			}
          
          
		  // The listeners get the same month lists and wheel references used here, so their day
		  // ranges follow the same rules as the setup above.
		  yearListener = new YearWheelListener(this, longMonthList, monthView, dayView, shortMonthList, hourView, minuteView);
		  monthListener = new MonthWheelListener(this, longMonthList, dayView, shortMonthList, yearView, hourView, minuteView);
		  dayListener = new DayWheelListener(this);
		  hourListener = new HourWheelListener(this);
		  minuteListener = new MinuteWheelListener(this);
		  
		  yearView.addChangingListener(yearListener);
		  monthView.addChangingListener(monthListener);
		  dayView.addChangingListener(dayListener);
		  
		  yearView.textSize = 12;
		  monthView.textSize = 12;
		  dayView.textSize = 12;
		  hourView.textSize = 12;
		  minuteView.textSize = 12;
		  
		  Button confirmButton = (Button)textEntryView.findViewById(R.id.confirmButton);
		  // The confirm listener receives the five wheels, the caller's DateSelectListener and
		  // requestType.
		  confirmButton.setOnClickListener(new ReminderConfirmClickListener(this, listener, yearView, monthView, dayView, hourView, minuteView, requestType));

          // The dialog is shown only after every wheel has its adapter, label, selection and text
          // size.
          dialog.show();
	}
}
