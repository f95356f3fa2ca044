/*
 * Drives the month calendar screen, which has a CalendarLinear grid, a year-and-month title, an
 * almanac and lunar header, and sections listing the birthdays and ShiGuang entries of the chosen
 * day. The grid calls back through onMonthChanged, onCalendarDaySelected and the scroll listener.
 * The date picker calls back through onDateSelected, which moves the grid with setCurrentDate.
 * Dates pass between methods as yyyyMMdd integers or strings, and selectedYear, selectedMonth and
 * selectedDay hold the date the picker opens on. The first state comes from the static
 * CalendarLinear.calendar, so onCreateView must bind every view before the loaders run, and
 * onStart reloads the day sections on each start.
 */
package com.nornenix.calendar.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.slidingmenu.lib.SlidingMenu;
import com.nornenix.calendar.AppContext;
import com.nornenix.calendar.R;
import com.nornenix.calendar.adapater.ext.ReminderAdapter;
import com.nornenix.calendar.birthday.Descriptor;
import com.nornenix.calendar.birthday.HolidayEntry;
import com.nornenix.calendar.common.LunarCalendar;
import com.nornenix.calendar.common.DateUtils;
import com.nornenix.calendar.common.LogUtil;
import com.nornenix.calendar.common.ZeroPadUtils;
import com.nornenix.calendar.common.StringResources;
import com.nornenix.calendar.common.PrefsUtil;
import com.nornenix.calendar.common.StringUtils;
import com.nornenix.calendar.common.SystemUtils;
import com.nornenix.calendar.common.HolidayQuery;
import com.nornenix.calendar.lunar.LunarConverter;
import com.nornenix.calendar.dialog.CalendarPickerDialog;
import com.nornenix.calendar.db.bean.BirthdayEntity;
import com.nornenix.calendar.db.bean.ShiGuangContentEntity;
import com.nornenix.calendar.db.lib.exception.DbException;
import com.nornenix.calendar.db.lib.sqlite.Selector;
import com.nornenix.calendar.db.lib.utils.DbUtils;
import com.nornenix.calendar.ui.MainActivity;
import com.nornenix.calendar.ui.base.OnDatePickedListener;
import com.nornenix.calendar.ui.birthday.BirthdayDetailActivity;
import com.nornenix.calendar.ui.shiguang.ShiGuangInfoActivity;
import com.nornenix.calendar.widget.calendar.CalendarLinear;
import com.nornenix.calendar.widget.calendar.OnDateSelectListener;
import com.nornenix.calendar.widget.calendar.OnMonthChangeListener;
import com.nornenix.calendar.widget.calendar.CalendarCellDecorator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import me.iweek.DDate.DDate;
import me.iweek.DDate.DDateAlmanac;

public class CalendarFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, OnDatePickedListener, OnDateSelectListener,
		OnMonthChangeListener, CalendarCellDecorator {
	private LinearLayout todayLayout;
	private LinearLayout pickerLayout;
	private TextView dateTitleView;
	private LinearLayout backToTodayButton;
	private ListView shiGuangListView;

	private View almanacPanel;
	private TextView firstAlmanacView;
	private TextView secondAlmanacView;
	private TextView lunarDateView;
	private String firstAlmanacText;
	private String secondAlmanacText;

	private StringResources resources = StringResources.getInstance();
	private String monthSuffix = resources.getString(R.string.month_suffix);
	private String yearSuffix = resources.getString(R.string.year_suffix);

	private CalendarLinear calendarView;

	private RelativeLayout birthdayLayout;
	private TextView birthdayNamesView;
	private TextView festivalTipView;

	private Descriptor loginUser;

	private View birthdayDivider;
	private View shiGuangSection;
	private View emptySectionView;
	private TextView emptyTipView;
	private View lunarTipDivider;

	/**
	 * Date the picker opens on. The month is 1-based here, unlike java.util.Calendar, so code that
	 * converts between them adds or subtracts 1.
	 */
	private int selectedYear;

	private int selectedMonth;

	private int selectedDay;

	private DbUtils dbUtils;

	private Context context;
	private CalendarPickerDialog dialogHelper;

	/**
	 * Static, so the first day of the week read from preferences in onCreateView is shared by
	 * every instance and by other classes; it defaults to 1.
	 */
	public static int startWeekDay = 1;

	/**
	 * Rows behind the current ShiGuang adapter. onItemClick indexes this list by position, so it
	 * has to be replaced together with the adapter.
	 */
	private List<ShiGuangContentEntity> shiGuangList;
	private ReminderAdapter shiGuangAdapter;

	/**
	 * Birthday key passed in with the last selected grid day. The birthday row click looks up the
	 * record whose birthdayGregorian equals it, then slices the key as yyyyMMdd.
	 */
	private String selectedBirthdayDate;
	private Calendar today = Calendar.getInstance();

	/**
	 * Told while the calendar grid scrolls.
	 */
	public interface CalendarScrollListener {
		public void onScroll();
	}

	/**
	 * Fixes the list's height to the total of its rows, so the list is laid out in full instead of
	 * scrolling on its own. Each row is built and measured with an unspecified size. Call it after
	 * setting an adapter; with no adapter the height is left as it is.
	 */
	private static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter != null) {
			int totalHeight = 0;
			for (int i = 0; i < adapter.getCount(); i++) {
				View listItem = adapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();// 统计所有子项的总高度
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ (listView.getDividerHeight() * (adapter.getCount() - 1));
			// The 300 cap is checked against the rows plus dividers. With 4 rows of 80 px and 2 px
			// dividers, 326 > 300 gives 300.
			if (params.height>300)
				params.height=300;
			listView.setLayoutParams(params);
		}
	}

	/**
	 * Shows the names of every birthday on the given yyyyMMdd day, matching either the Gregorian
	 * or the lunar month and day, and returns whether any matched. On a query error the section
	 * keeps its previous visibility and false is returned.
	 */
	private boolean loadBirthdays(int today) {
		boolean hasBirthday = false;
		int lunarDate = DateUtils.toLunarDate(String.valueOf(today));
		// Drops the four-digit year, so 20240315 gives "0315". The lunar date is cut the same way.
		String monthDayString = String.valueOf(today).substring(4);
		String lunarMonthDayString = String.valueOf(lunarDate).substring(4);
		try {
			StringBuilder sb = new StringBuilder("");
			// SQLite's substr is 1-based, so substr(x,5,4) takes characters 5 to 8 of the stored
			// date, which is the month and day held by the strings above. Rows are also limited to
			// the logged-in user's id, or 0 without a login.
			List<BirthdayEntity> birthdayList = dbUtils.findAll(Selector
					.from(BirthdayEntity.class)
					.expr("(substr(birthdayGregorian,5,4) = "
							+ "'"
							+ monthDayString
							+ "' or substr(birthdayLunar,5,4) = "
							+ "'"
							+ lunarMonthDayString
							+ "') and userID = "
							+ ((loginUser == null) ? 0 : loginUser.getCount())));
			if (birthdayList != null && birthdayList.size() > 0) {
				hasBirthday = true;
				for (BirthdayEntity birthday : birthdayList) {
					sb.append(birthday.getPersonName());
					sb.append(",");
				}
				// Removes the trailing comma, so two matches read "A,B". The builder is never
				// empty at this point, because this branch needs at least one row.
				sb.deleteCharAt(sb.length() - 1);
				birthdayLayout.setVisibility(View.VISIBLE);
				birthdayNamesView.setText(sb);

				birthdayDivider.setVisibility(View.VISIBLE);
			} else {
				birthdayLayout.setVisibility(View.GONE);
				birthdayDivider.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasBirthday;
	}

	/**
	 * Loads the ShiGuang entries whose reminder starts on the given yyyyMMdd day for the current
	 * user, binds them to the list and returns whether there were any. On a parse or query error
	 * the views and shiGuangList stay as they were and false is returned.
	 */
	private boolean loadShiGuangForDate(String today) {
		boolean hasShiGuang = false;
		// 当前日期的日历对象
		try {
			// 当天开始的时间
			Date date = DateUtils.parseDate(today, "yyyyMMdd");
			// The deprecated Date getters count years from 1900 and months from 0, which is the
			// form GregorianCalendar takes.
			int year = date.getYear() + 1900;
			int month = date.getMonth();
			int day = date.getDate();
			Calendar startDayCalendar = new GregorianCalendar(year, month, day,
					0, 0, 0);
			// 下一天开始的时间
			Calendar nextCalendar = new GregorianCalendar(year, month, day, 0,
					0, 0);
			// The day is the half-open range from midnight up to the next midnight, so an entry
			// starting exactly at the next midnight belongs to the next day. add() rolls over
			// month and year ends.
			nextCalendar.add(Calendar.DATE, 1);

			shiGuangList = dbUtils
					.findAll(Selector
							.from(ShiGuangContentEntity.class)
							.where("remindStartTime", ">=",
									startDayCalendar.getTimeInMillis())
							.and("remindStartTime", "<",
									nextCalendar.getTimeInMillis())
							.and("userID",
									"=",
									loginUser == null ? 0 : loginUser
											.getCount()));

			if (shiGuangList != null && shiGuangList.size() > 0) {
				hasShiGuang = true;

				// shiGuangList and this adapter come from the same query result, so a list
				// position matches an index in shiGuangList for onItemClick.
				shiGuangAdapter = new ReminderAdapter(context, shiGuangList);
				shiGuangListView.setAdapter(shiGuangAdapter);
				shiGuangListView.setVisibility(View.VISIBLE);

				shiGuangSection.setVisibility(View.VISIBLE);
				// Must follow setAdapter, because the height is measured from the adapter's rows.
				setListViewHeight(shiGuangListView);
				hasShiGuang = true;
			} else {
				shiGuangListView.setVisibility(View.GONE);
				shiGuangSection.setVisibility(View.GONE);
				hasShiGuang = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasShiGuang;
	}

	/**
	 * The title shows the selected year and the zero-padded month, each with its localized suffix;
	 * the day is not shown.
	 */
	private void updateDateTitle() {
		dateTitleView.setText(selectedYear
				+ resources.getString(R.string.year_suffix)
				+ ZeroPadUtils.pad(selectedMonth)
				+ resources
						.getString(R.string.month_suffix));
	}

	/**
	 * Shows or hides the lunar festival tip for the given yyyyMMdd day and returns whether there
	 * is one. A trailing "1" in LunarCalendar's text marks a festival, and every "1" is removed
	 * from the text before it is shown. Empty or unmarked text hides the tip and its divider.
	 */
	@SuppressWarnings("deprecation")
	private boolean updateLunarInfo(int today) {
		boolean hasLunarFestival = false;
		Date date = DateUtils.parseDate(today + "", "yyyyMMdd");

		Calendar cal = new GregorianCalendar(date.getYear() + 1900,
				date.getMonth(), date.getDate(), 0, 0, 0);
		LunarCalendar lunarCal = new LunarCalendar(cal);

		String result = lunarCal.toString();

		if (!StringUtils.isEmpty(result)) {
			if (result.endsWith("1")) {
				hasLunarFestival = true;
				String festival = result.trim().replaceAll("1", "");
				festivalTipView.setText(festival);
				lunarTipDivider.setVisibility(View.VISIBLE);
				festivalTipView.setVisibility(View.VISIBLE);
			} else {
				lunarTipDivider.setVisibility(View.GONE);
				festivalTipView.setVisibility(View.GONE);
			}
		} else {
			lunarTipDivider.setVisibility(View.GONE);
			festivalTipView.setVisibility(View.GONE);
		}
		return hasLunarFestival;
	}

	/**
	 * Sets the back-to-today button for the given yyyyMMdd day. When the almanac panel is visible,
	 * it also fills the two almanac lines and the lunar header.
	 */
	private void updateDateInfo(int today) {
		// 选中今天时隐藏返回按钮
		int backToTodayVisibility;
		// todayCalendar is fixed when the fragment is built, so "today" means that day: 2024-03-05
		// gives 2024*10000 + 3*100 + 5 = 20240305. INVISIBLE keeps the button's space, so the
		// header does not shift.
		if (today == (todayCalendar.get(Calendar.YEAR) * 10000)
				+ ((todayCalendar.get(Calendar.MONTH) + 1) * 100)
				+ todayCalendar.get(Calendar.DAY_OF_MONTH)) {
			backToTodayVisibility = View.INVISIBLE;
		} else {
			backToTodayVisibility = View.VISIBLE;
		}
		backToTodayButton.setVisibility(backToTodayVisibility);
		if (almanacPanel.getVisibility() == View.VISIBLE) {
			String defaultVal = resources.getString(R.string.no_data);
			String emptyVal = resources.getString(R.string.no_almanac);
			// With no mounted SD card, or when the query returns null, both lines show the no-data
			// text. An empty list shows the no-almanac text, and otherwise the first entry
			// supplies both lines.
			if (!SystemUtils.isSdCardMounted()) {
				firstAlmanacText = defaultVal;
				secondAlmanacText = defaultVal;
			} else {
				HolidayQuery holidayHelper = new HolidayQuery();
				List<HolidayEntry> holidayList = holidayHelper.query(today, context);
				if (holidayList == null) {
					firstAlmanacText = defaultVal;
					secondAlmanacText = defaultVal;
				} else if (holidayList.size() == 0) {
					firstAlmanacText = emptyVal;
					secondAlmanacText = emptyVal;
				} else {
					firstAlmanacText = StringUtils.nullToEmpty(holidayList.get(0).getFirstAlmanac());
					secondAlmanacText = StringUtils.nullToEmpty(holidayList.get(0).getSecondAlmanac());
				}
			}
			// Blank lines, including nulls turned into "" above, fall back to the no-almanac text.
			if (("").equals(firstAlmanacText.trim())) {
				firstAlmanacText = emptyVal;
			}
			if (("").equals(secondAlmanacText.trim())) {
				secondAlmanacText = emptyVal;
			}

			// The lunar header is built from the shared grid calendar, not from the today
			// argument, so both must already point at the same day.
			LunarConverter lunarHelper = new LunarConverter(
					CalendarLinear.calendar.getTimeInMillis());
			DDate currentDate = DDate
					.createDDate(CalendarLinear.calendar.get(Calendar.YEAR),
							CalendarLinear.calendar.get(Calendar.MONTH) + 1,
							CalendarLinear.calendar.get(Calendar.DATE), 0, 0,
							0);
			String animalName = LunarConverter.getAnimalName(DDateAlmanac
					.dateShengXiaoYear(currentDate));
			// Each year suffix in the stem-branch text gets the zodiac animal added after it in
			// parentheses, followed again by the year suffix.
			String stemBranchText = DDateAlmanac.getTianGanDiZhi(currentDate).replace(
					yearSuffix,
					yearSuffix + "(" + animalName + yearSuffix + ")");
			String dateString = lunarHelper.getLunarMonthName() + monthSuffix
					+ lunarHelper.getLunarDayName() + " " + stemBranchText;
			lunarDateView.setText(dateString);
			firstAlmanacView.setText(firstAlmanacText);
			secondAlmanacView.setText(secondAlmanacText);
		}
	}

	/**
	 * Set while the grid scrolls, so that list taps made during a swipe do not open an entry. Only
	 * clearItemClickSuppression sets it back to false.
	 */
	boolean itemClickSuppressed = false;
	private Calendar todayCalendar = new GregorianCalendar();

	public final void clearItemClickSuppression() {
		itemClickSuppressed = false;
	}

	/**
	 * The grid shows a new month. Only the year and month change, selectedDay keeps its last
	 * value, and failures are ignored.
	 */
	@Override
	public final void onMonthChanged(int year, int month) {
		try {
			selectedYear = year;
			selectedMonth = month;
			updateDateTitle();
		} catch (Exception e) {
		}
	}

	/**
	 * Result of the date picker. A chk equal to Dialog.BUTTON_POSITIVE applies the picked date, 0
	 * jumps to today, and any other value does nothing. Exceptions are swallowed, leaving the grid
	 * unchanged.
	 */
	@Override
	public final void onDateSelected(int year, int month, int day, int chk) {

		LogUtil.log("json", "onDateTimePicketDialog:year" + year + ".month"
				+ month + ".day" + day);

		try {
			if (chk == Dialog.BUTTON_POSITIVE) {
				// A year of zero or below marks a lunar pick, and the absolute values are read as
				// the lunar year, month and day.
				if (year <= 0) {

					// Starts at the Gregorian date with the same numbers and moves forward one day
					// at a time until the lunar month and day match. For example, -2024, -3, -15
					// starts at 2024-03-15 and stops at the first day that is lunar month 3, day
					// 15. The lunar year is not compared.
					Calendar calendar = new GregorianCalendar(Math.abs(year),
							Math.abs(month) - 1, Math.abs(day));
					// 逐日向后查找与所选农历月日相同的公历日期
					LunarConverter lc = null;
					do {
						lc = new LunarConverter(calendar.getTime());
						if (Math.abs(month) == lc.getLunarMonth()
								&& Math.abs(day) == lc.getLunarDay()) {
							break;
						}
						calendar.add(Calendar.DATE, 1);
					} while (true);
					selectedYear = calendar.get(Calendar.YEAR);
					selectedMonth = calendar.get(Calendar.MONTH) + 1;
					selectedDay = calendar.get(Calendar.DATE);
					calendarView.setCurrentDate(calendar);
					updateDateTitle();
				} else {
					selectedYear = year;
					selectedMonth = month;
					selectedDay = day;
					Calendar calendar = Calendar.getInstance();
					// Calendar months are 0-based, so a picked month of 3 is set as 2. The time of
					// day stays at the current time.
					calendar.set(year, month - 1, day);
					calendarView.setCurrentDate(calendar);
					updateDateTitle();
				}
			} else if (chk == 0) {
				Calendar todayCalendar = Calendar.getInstance();
				calendarView.setCurrentDate(todayCalendar);
				selectedYear = todayCalendar.get(Calendar.YEAR);
				selectedMonth = todayCalendar.get(Calendar.MONTH) + 1;
				selectedDay = todayCalendar.get(Calendar.DATE);
				updateDateTitle();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public final void onDateTimeSelected(int year, int month, int day, int hour,
			int minute, int requestType) {
	}

	/**
	 * Called when a grid day is tapped. It refreshes the header, the birthday and ShiGuang
	 * sections and the festival tip for that day.
	 */
	@Override
	public final void onCalendarDaySelected(int date, String birthday) {
		// 选中日期的日
		selectedDay = date%100;
		updateDateInfo(date);
		boolean hasBirthday = loadBirthdays(date);
		boolean hasShiGuang = loadShiGuangForDate(date + "");

		// The empty tip and its section show only when the day has neither birthdays nor ShiGuang
		// entries.
		int visibility = hasBirthday || hasShiGuang ? View.GONE : View.VISIBLE;
		emptyTipView.setVisibility(visibility);
		emptySectionView.setVisibility(visibility);
		updateLunarInfo(date);
		// Kept for the birthday row's click handler.
		this.selectedBirthdayDate = birthday;
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. Ids without a case do nothing.
		switch (v.getId()) {
		case R.id.calendar_sliding:
			// The host must be a MainActivity, or this cast throws.
			MainActivity mainActivity = (MainActivity) getActivity();
			SlidingMenu slidingMenu = mainActivity.getSlidingMenu();
			if (slidingMenu != null) {
				slidingMenu.toggle();
			}
			break;
		case R.id.back_to_today:
			this.calendarView.changing = false;
			calendarView.setCurrentDate(Calendar.getInstance());
			break;
		case R.id.calendar_datepicker:
			// Opens the picker on the selected date packed as yyyyMMdd, so 2024, 3, 15 gives
			// 20240315.
			dialogHelper.showDatePicker(context, this, selectedYear * 10000
					+ selectedMonth * 100 + selectedDay);
			break;
		case R.id.birthday_layout:
			if (selectedBirthdayDate != null
					&& !"".equals(selectedBirthdayDate)) {
				// Reads the login user from preferences again instead of using the field, so this
				// lookup uses what preferences hold at click time.
				Descriptor loginUser = (Descriptor) PrefsUtil
						.readObject(context,
								"login_user_info_obj");
				try {
					BirthdayEntity birthdayEntity = dbUtils
							.findFirst(Selector
									.from(BirthdayEntity.class)
									.where("userID",
											"=",
											loginUser == null ? 0 : loginUser
													.getCount())
									.and("birthdayGregorian", "=",
											selectedBirthdayDate));

					Intent intent = new Intent(context,
							BirthdayDetailActivity.class);
					intent.putExtra("birthdayEntity", birthdayEntity);

					// selectedBirthdayDate is sliced as yyyyMMdd, so "19900715" gives 1990, 7 and
					// 15.
					int year = Integer.valueOf(selectedBirthdayDate.substring(
							0, 4));
					int month = Integer.valueOf(selectedBirthdayDate.substring(
							4, 6));
					int day = Integer.valueOf(selectedBirthdayDate
							.substring(6));

					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
					Date date = sdf.parse(selectedBirthdayDate);

					// The extras are the days until the next birthday with a day suffix, the
					// number of birthdays passed formatted into bithday_after, and the days from
					// birth until now.
					String nextBirthDay = String.valueOf(DateUtils
							.daysToNextBirthday(year, month, day));
					intent.putExtra("next_birthday_day", nextBirthDay
							+ resources.getString(R.string.day_suffix));

					String birthdayAfter = String.valueOf(DateUtils
							.countBirthdays(date));
					intent.putExtra("bithday_after", String.format(
							resources.getString(R.string.bithday_after), Integer
									.parseInt(birthdayAfter)));

					String bornDay = String.valueOf(DateUtils.daysBetween(
							date.getTime(), System.currentTimeMillis()));
					intent.putExtra("born_day", bornDay);

					startActivity(intent);

				} catch (DbException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The database handle, context and login user are read once here, so a change of login is seen
	 * only when the fragment is created again.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.dbUtils = AppContext.getDbUtils();
		this.context = getActivity();
		this.loginUser = (Descriptor) PrefsUtil
				.readObject(context,
						"login_user_info_obj");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Binds the views, sets the title and the almanac and lunar header from the shared grid
		// calendar, then wires the listeners.
		View contentView = inflater.inflate(R.layout.calendar_fragment_layout,
				container, false);
		todayLayout = (LinearLayout) contentView
				.findViewById(R.id.calendar_sliding);
		pickerLayout = (LinearLayout) contentView
				.findViewById(R.id.calendar_datepicker);

		dateTitleView = (TextView) contentView
				.findViewById(R.id.calendar_title);
		backToTodayButton = (LinearLayout) contentView
				.findViewById(R.id.back_to_today);

		shiGuangListView = (ListView) contentView
				.findViewById(R.id.shiguang_listview);
		almanacPanel = contentView.findViewById(R.id.calendar_panel);
		lunarDateView = (TextView) contentView.findViewById(R.id.date_on_title);
		secondAlmanacView = (TextView) contentView.findViewById(R.id.tv_lunar);
		firstAlmanacView = (TextView) contentView.findViewById(R.id.tv_lunar1);
		calendarView = (CalendarLinear) contentView
				.findViewById(R.id.calendar_view);
		birthdayLayout = (RelativeLayout) contentView.findViewById(R.id.birthday_layout);
		birthdayNamesView = (TextView) contentView
				.findViewById(R.id.birthday_names);
		birthdayDivider = contentView.findViewById(R.id.birthday_divider);
		shiGuangSection = contentView.findViewById(R.id.shiguang_section);
		emptyTipView = (TextView) contentView
				.findViewById(R.id.calendar_empty_tips);
		emptySectionView = contentView
				.findViewById(R.id.calendar_empty_section);

		lunarTipDivider = contentView.findViewById(R.id.calendar_lunar_divider);
		festivalTipView = (TextView) contentView
				.findViewById(R.id.calendar_lunar_tip);
		birthdayLayout = (RelativeLayout) contentView.findViewById(R.id.birthday_layout);
		dialogHelper = new CalendarPickerDialog();
		startWeekDay = PrefsUtil.getInt(context, "startWeek",
				1);
		// The grid keeps showing the shared calendar's month across fragment instances, so the
		// title and the picker start from it.
		selectedYear = CalendarLinear.calendar.get(Calendar.YEAR);
		selectedMonth = CalendarLinear.calendar.get(Calendar.MONTH) + 1;
		selectedDay = CalendarLinear.calendar.get(Calendar.DATE);
		updateDateTitle();
		// Packs the shared calendar's date as yyyyMMdd for the update methods, so 2024-03-05 gives
		// 20240305.
		int currentDate = (CalendarLinear.calendar.get(Calendar.YEAR) * 10000)
				+ ((CalendarLinear.calendar.get(Calendar.MONTH) + 1) * 100)
				+ (CalendarLinear.calendar.get(Calendar.DAY_OF_MONTH));
		updateDateInfo(currentDate);
		updateLunarInfo(currentDate);
		// Listeners are attached after the first refresh, so by the time grid callbacks arrive
		// every view is already bound.
		calendarView.setFragment(this);
		todayLayout.setOnClickListener(this);
		pickerLayout.setOnClickListener(this);
		backToTodayButton.setOnClickListener(this);
		calendarView.setMonthChangeListener(this);
		calendarView.setCellDecorator(this);
		calendarView.setDateSelectListener(this);
		birthdayLayout.setOnClickListener(this);
		shiGuangListView.setOnItemClickListener(this);
		festivalTipView.setOnClickListener(this);
		calendarView
				.setScrollListener(new ClickSuppressingScrollListener());

		return contentView;
	}

	/**
	 * Marks item clicks as suppressed whenever the grid reports scrolling.
	 */
	class ClickSuppressingScrollListener implements
			CalendarScrollListener {
		@Override
		public void onScroll() {
			// 滚动期间忽略列表项点击
			itemClickSuppressed = true;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(!itemClickSuppressed){
			// The position indexes shiGuangList directly, and that list was set together with the
			// current adapter.
			ShiGuangContentEntity shiGuangContentEntity = shiGuangList
					.get(position);
			Intent intent = new Intent(context, ShiGuangInfoActivity.class);
			intent.putExtra("shiGuangContentEntity", shiGuangContentEntity);
			startActivity(intent);
		}
	}

	/**
	 * Reloads the day sections for the shared calendar's date each time the fragment starts, so
	 * entries changed on other screens show up. The almanac and the festival tip are not refreshed
	 * here.
	 */
	@Override
	public void onStart() {
		super.onStart();

		// Zero padding keeps the string in yyyyMMdd form: year 2024, month 3, day 5 gives
		// "20240305", which parses to the same number the grid uses.
		String todayString = CalendarLinear.calendar
				.get(Calendar.YEAR)
				+ ZeroPadUtils
						.pad(CalendarLinear.calendar
								.get(Calendar.MONTH) + 1)
				+ ZeroPadUtils
						.pad(CalendarLinear.calendar
								.get(Calendar.DATE));
		boolean hasBirthday = loadBirthdays(Integer.parseInt(todayString));
		boolean hasShiGuang = loadShiGuangForDate(todayString);
		int visibility = hasBirthday || hasShiGuang ? View.GONE : View.VISIBLE;
		emptyTipView.setVisibility(visibility);
		emptySectionView.setVisibility(visibility);
	}

}
