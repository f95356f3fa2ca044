/*
 * Draws one month as a seven-column grid in which each day cell shows its number, a lunar label, a
 * highlight bitmap when selected, a birthday icon in place of the lunar label when a stored
 * birthday falls on that solar or lunar month and day, and a dot when a schedule entry starts that
 * day. The constructor builds the day cells from the given date and works out the column of day 1.
 * onDraw reloads birthdays and schedule dates from the database on every pass before painting. A
 * tap that moves less than 20 pixels is mapped back to a cell, which becomes the only selected one
 * and is reported with any matching birthday; taps on blank cells before day 1 or after the last
 * day go to the edge listener as 1 or 2. cellWidth, contentWidth and cellHeight are static, so all
 * instances share the last values computed.
 */
package com.nornenix.calendar.widget.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nornenix.calendar.AppContext;
import com.nornenix.calendar.R;
import com.nornenix.calendar.birthday.Descriptor;
import com.nornenix.calendar.common.DateUtils;
import com.nornenix.calendar.common.DayMarkCache;
import com.nornenix.calendar.common.LunarCalendar;
import com.nornenix.calendar.common.PrefsUtil;
import com.nornenix.calendar.common.ScreenConfig;
import com.nornenix.calendar.common.StringResources;
import com.nornenix.calendar.common.ZeroPadUtils;
import com.nornenix.calendar.db.bean.BirthdayEntity;
import com.nornenix.calendar.db.bean.ShiGuangContentEntity;
import com.nornenix.calendar.db.lib.exception.DbException;
import com.nornenix.calendar.db.lib.sqlite.Selector;
import com.nornenix.calendar.db.lib.utils.DbUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CalendarMonthView extends View {
	/**
	 * Shared by every instance; onMeasure sets it to the screen width minus padding divided by 7,
	 * and onDraw recomputes it whenever it is below 100.
	 */
	public static int cellWidth;
	public static int contentWidth;
	private static float dayTextSize;
	/**
	 * Logged-in user read from preferences in the constructor; the database queries use its count
	 * as the userID, or 0 when it is null.
	 */
	private static Descriptor currentUser;
	/**
	 * Set by the constructor from the width of "01" times a density-dependent ratio, and used as
	 * the row height for drawing and for tap hit-testing.
	 */
	public static int cellHeight;
	private int dayTextY;
	private int lunarTextY;
	protected Paint textPaint;
	protected Paint lunarPaint;
	protected Paint titlePaint;
	private DayClickListener dayClickListener;
	private EdgeListener edgeListener;
	private CalendarCellDecorator cellDecorator;
	private StringResources resources;
	/**
	 * 1 puts Sunday in the first column; the constructor treats any other value as Monday first.
	 */
	private int weekStart;
	private int daysInMonth;
	/**
	 * Number of blank grid positions before day 1 in the first row, from 0 to 6.
	 */
	private int firstDayOffset;
	private int textWidth;
	private Paint basePaint;
	private Paint measurePaint;
	private Rect cellRect;
	private Calendar displayedMonth;
	private List<DayCell> cells;
	private DrawFilter drawFilter;
	private Bitmap selectedBitmap;
	private Bitmap normalBitmap;
	private Bitmap birthdayIcon;
	private Bitmap scheduleIcon;
	private int downY;
	private int viewMode;
	private List<String> birthdayMmdd;
	private List<String> birthdayFullDates;
	private List<String> birthdayLunarMmdd;
	private List<List<String>> birthdayGroups;
	private Set<String> scheduleDates;
	/**
	 * -1 matches no row or column, so at -1 only a cell's own selected flag draws the highlight.
	 */
	private int selectedRow = -1;
	private int selectedCol = -1;

	/**
	 * Creates only the paints and leaves cells, bitmaps and text sizes unset; the five-argument
	 * constructor is the one that prepares what onDraw and onTouchEvent read.
	 */
	public CalendarMonthView(Context context, AttributeSet attrs) {
		super(context, attrs);
		resources = StringResources.getInstance();
		weekStart = 1;
		cells = null;
		firstDayOffset = 0;
		daysInMonth = 0;
		textWidth = 0;
		cellRect = null;
		selectedBitmap = null;
		normalBitmap = null;
		birthdayIcon = null;
		scheduleIcon = null;
		drawFilter = null;
		downY = 0;
		
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
		lunarPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
		titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
	}

	public CalendarMonthView(final Context context, final Calendar calendar,
			EdgeListener edgeListener, DayClickListener dayClickListener,
			int weekStart) {
		super(context);
		resources = StringResources.getInstance();
		this.weekStart = 1;
		cells = null;
		firstDayOffset = 0;
		daysInMonth = 0;
		textWidth = 0;
		cellRect = null;
		selectedBitmap = null;
		normalBitmap = null;
		birthdayIcon = null;
		scheduleIcon = null;
		drawFilter = null;
		downY = 0;
		
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
		lunarPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
		titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
		// Without this the view system would skip onDraw for this view.
		setWillNotDraw(false);
		this.weekStart = weekStart;
		displayedMonth = calendar;
		this.edgeListener = edgeListener;
		this.dayClickListener = dayClickListener;
		dayTextSize = resources.getDimension(R.dimen.calendar_day_text_size); // 日期文字大小
		basePaint = new Paint();
		basePaint.setTextSize(dayTextSize);

		// 初始化文字宽度和单元格高度
		measurePaint = new Paint(basePaint);
		textWidth = (int) Math.ceil(measurePaint.measureText("01"));
		// Picks a height multiplier by screen density; for example, if "01" measures 30px at
		// density 2, cellHeight becomes ceil(2.3 * 30) = 69.
		float ratio = 2f;
		if (ScreenConfig.density == 1.5) {
			ratio = 2.2f;
		} else if (ScreenConfig.density == 2) {
			ratio = 2.3f;
		} else if (ScreenConfig.density == 3) {
			ratio = 2.4f;
		} else {
			ratio = 2f;
		}
		cellHeight = (int) Math.ceil(ratio * measurePaint.measureText("01"));
		dayTextY = resources.getDimension(R.dimen.calendar_day_text_y); // 日期文字Y的坐标
		lunarTextY = resources
				.getDimension(R.dimen.calendar_lunar_text_y); // 阴历文字Y的坐标

		titlePaint.setAntiAlias(true);
		titlePaint.setTextSize(resources
				.getDimension(R.dimen.calendar_header_day_text_size));
		titlePaint.setColor(resources.getColor(R.color.selected_day_text));

		selectedBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.select_background);
		normalBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.select_background2);
		
		//小生日图标
		birthdayIcon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.birthday_icon);
		//小日程图标
		scheduleIcon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.rili_dot);

		cellRect = new Rect();
		// Adds anti-aliasing and bitmap filtering to every draw made through the canvas in onDraw.
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG);

		textPaint.setTextSize(dayTextSize);
		textPaint.setAntiAlias(true);

		// 初始化日期对应的阴历文字
		lunarPaint.setTextSize(resources
				.getDimension(R.dimen.calendar_lunar_text_size));
		lunarPaint.setAntiAlias(true);
		lunarPaint.setColor(Color.parseColor("#939393"));

		// A fresh Calendar is used so that buildMonth, which moves the date it is given, leaves
		// the caller's calendar unchanged.
		displayedMonth = Calendar.getInstance();
		displayedMonth.set(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		buildMonth(displayedMonth);
		// buildMonth leaves the date on the last day of the month, so it is reset to day 1 to read
		// the weekday of the month's first day.
		displayedMonth.set(Calendar.DAY_OF_MONTH, 1);

		// Calendar.SUNDAY is 1 and SATURDAY is 7, so for a month starting on a Wednesday (4) the
		// offset is 3 with Sunday first, and 4 - 2 = 2 with Monday first, where Sunday maps to 6.
		if (this.weekStart == 1) {
			firstDayOffset = displayedMonth.get(Calendar.DAY_OF_WEEK) - 1;
		} else {
			int value = displayedMonth.get(Calendar.DAY_OF_WEEK);
			if (value == Calendar.SUNDAY) {
				firstDayOffset = 7 - 1;
			} else {
				firstDayOffset = value - 1 - 1;
			}
		}
		currentUser = (Descriptor) PrefsUtil.readObject(context, "login_user_info_obj");
	}

	public static int getCellHeight() {
		return cellHeight;
	}

	/**
	 * 初始化每个日期的信息
	 * 
	 * @param calendar
	 *            日期对象
	 */
	private void buildMonth(Calendar calendar) {
		// The day to select is read before the date is moved to day 1 and stepped through the
		// month.
		int selectedDay = calendar.get(Calendar.DAY_OF_MONTH);// 当前点击的日期
		cells = new ArrayList<DayCell>();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Creates one DayCell per day and advances the calendar by one day at the end of each
		// pass, so the list index is the day of month minus 1.
		for (int day = 0; day < daysInMonth; day++) {
			DayCell dayCell = new DayCell();
			dayCell.setDayOfMonth(calendar.get(Calendar.DAY_OF_MONTH));
			LunarCalendar lunar = new LunarCalendar(calendar);

			String result = lunar.toString();
			// 初始日期对应的阴历文字
			if (result.endsWith("1")) {
				dayCell.setLunar(result.replaceAll("1", ""));
				dayCell.markLunarMonthStart();
			} else {
				dayCell.setLunar(result);
			}
			// Packs the date as year * 10000 + month * 100 + day, so month 3, day 5 of year Y
			// gives the key Y0305, used to look up the mark cache.
			int key = calendar.get(Calendar.YEAR) * 10000
					+ (calendar.get(Calendar.MONTH) + 1) * 100 + (day + 1);
			Calendar today = Calendar.getInstance();
			if ((today.get(Calendar.DAY_OF_MONTH) == calendar
					.get(Calendar.DAY_OF_MONTH))
					&& (today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR))
					&& (today.get(Calendar.MONTH) == calendar.get(Calendar.MONTH))) {
				dayCell.markToday();
			}
			if (calendar.get(Calendar.DAY_OF_MONTH) == selectedDay) {
				dayCell.setSelected(true);
			}
			// With no cached marks the count is computed per day; otherwise a missing key counts
			// as 0.
			if ((DayMarkCache.marks == null)
					|| (DayMarkCache.marks.size() == 0)) {
				dayCell.setMarkCount(DayMarkCache.getCountForDay(calendar));
			} else {
				dayCell.setMarkCount(DayMarkCache.marks.get(key) == null ? 0
						: DayMarkCache.marks.get(key));
			}
			dayCell.setWeekend((calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
					|| (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY));
			cells.add(dayCell);
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		// Steps back from day 1 of the next month so the calendar ends on this month's last day.
		calendar.add(Calendar.DAY_OF_MONTH, -1);
	}
	
	/**
	 * Collects the remind start time of every content entry for the current user, formatted with
	 * DateUtils.DATE_PATTERN; onDraw compares these strings with the year followed by MMdd.
	 * Returns null on a database error, and onDraw then draws no schedule dots.
	 */
	private static Set<String> loadScheduleDates() {
		Set<String> dates = new HashSet<String>();
		DbUtils db = AppContext.getDbUtils();
		try {
			List<ShiGuangContentEntity> entities = db
					.findAll(Selector.from(ShiGuangContentEntity.class)
							.where(" userID ", " = ",
									(currentUser == null ? 0
											: currentUser.getCount()))
							.orderBy(" recordID ", true));
			if (entities != null) {
				for (ShiGuangContentEntity e : entities) {
					String yyyymmdd = DateUtils.format(
							e.getRemindStartTime(), DateUtils.DATE_PATTERN);
					dates.add(yyyymmdd);
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
			dates = null;
		}
		return dates;
	}

	/**
	 * 选中指定日期
	 */
	public final void selectDay(int day) {

		// A day beyond the month's length, for example 31 in a 30-day month, selects the last day
		// instead.
		if (cells.size() < day) {
			cells.get(cells.size() - 1).setSelected(true);
			for (int i = 0; i < cells.size() - 1; i++) {
				cells.get(i).setSelected(false);
			}
		} else {
			for (int i = 0; i < cells.size(); i++) {

				if (cells.get(i).getDayOfMonth() == day) {
					cells.get(i).setSelected(true);
				} else {
					cells.get(i).setSelected(false);
				}
			}
		}
		invalidate();

	}

	public final void setCellDecorator(
			CalendarCellDecorator cellDecorator) {
		this.cellDecorator = cellDecorator;
	}

	public final void setViewMode(int viewMode) {
		this.viewMode = viewMode;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(drawFilter);
		// Covers a draw before onMeasure has set the shared width.
		if ((cellWidth < 100)) {
			contentWidth = ScreenConfig.width - getPaddingLeft()
					- getPaddingRight();
			cellWidth = contentWidth / 7;
		}
		// Gives the 1-based row that holds the day of CalendarLinear.calendar, which is ceil((day
		// + offset) / 7); day 10 with offset 3 gives 13 / 7 rounded up to 2, so realOffsetY
		// becomes 2 * cellHeight.
		int realOffsetY = (CalendarLinear.calendar.get(Calendar.DAY_OF_MONTH) + firstDayOffset)
				% 7 == 0 ? (CalendarLinear.calendar
				.get(Calendar.DAY_OF_MONTH) + firstDayOffset) / 7
				: (CalendarLinear.calendar.get(Calendar.DAY_OF_MONTH)
						+ firstDayOffset) / 7 + 1;
		realOffsetY = realOffsetY * cellHeight;
		// When that row's bottom lies below the view, the canvas moves up by realOffsetY - height
		// - paddingTop; with a one-row view of height 69, no padding and row 2, the shift is 69,
		// so row 2 shows in place of row 1.
		if (realOffsetY > getHeight()) {
			canvas.translate(0, -(realOffsetY - getHeight() - getPaddingTop()));
		}
		
		// 初始化生日数据
		birthdayMmdd = new ArrayList<String>();
		birthdayFullDates = new ArrayList<String>();
		birthdayLunarMmdd = new ArrayList<String>();
		birthdayGroups = new ArrayList<List<String>>();
		DbUtils db = AppContext.getDbUtils();
		try {
			List<BirthdayEntity> entities = db
					.findAll(Selector.from(BirthdayEntity.class)
							.where("userID", "=", currentUser == null ? 0 :
								currentUser.getCount()));
			if (entities != null) {
				for (BirthdayEntity e : entities) {
					String md = e.getBirthdayGregorian() + "";
					// Drops the first four characters, so an eight-digit value keeps its last four
					// digits as the month and day.
					md = md.substring(4);
					birthdayMmdd.add(md);
					birthdayFullDates.add(e.getBirthdayGregorian() + "");
					// Splits the lunar value into its two-digit month (hundreds and thousands) and
					// day (last two digits) and zero-pads each, giving the same MMdd form as the
					// solar list.
					birthdayLunarMmdd.add(ZeroPadUtils.pad(e.getBirthdayLunar() / 100 % 100)
							+ ZeroPadUtils.pad(e.getBirthdayLunar() % 100));
					birthdayGroups.add(birthdayMmdd);
					birthdayGroups.add(birthdayFullDates);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// 初始化日程安排数据
		scheduleDates = loadScheduleDates();

		// day is the grid position: column day % 7, row day / 7, and cell index day -
		// firstDayOffset.
		for (int day = firstDayOffset; day < daysInMonth + firstDayOffset; day++) {
			DayCell dayCell = cells.get(day - firstDayOffset);
			int x = (day % 7) * cellWidth;
			int offsetY = (day / 7) * cellHeight;
			String dayNum = ZeroPadUtils.pad(dayCell.getDayOfMonth());
			String lunarStr;
			if (dayCell.getLunar() == null) {
				lunarStr = "";
			} else {
				lunarStr = dayCell.getLunar();
			}

			// textWidth is reused as scratch space, first for the day number and later for the
			// lunar label.
			textWidth = (int) textPaint.measureText(dayNum);
			// 选中单元格的矩形背景
			if (ScreenConfig.density == 2) {
				cellRect.left = cellWidth / 2 + x - textWidth / 2
						- (int) (2 * ScreenConfig.density);
				cellRect.top = cellHeight / 2 + offsetY - textWidth / 2
						- (int) (10 * ScreenConfig.density);
				cellRect.right = cellWidth / 2 + x + textWidth / 2
						+ (int) (5 * ScreenConfig.density);
				cellRect.bottom = cellHeight / 2 + offsetY + textWidth / 2
						- (int) (4 * ScreenConfig.density);
			}else{
				cellRect.left = cellWidth / 2 + x - textWidth / 2
						- (int) (3 * ScreenConfig.density);
				cellRect.top = cellHeight / 2 + offsetY - textWidth / 2
						- (int) (10 * ScreenConfig.density);
				cellRect.right = cellWidth / 2 + x + textWidth / 2
						+ (int) (3 * ScreenConfig.density);
				cellRect.bottom = cellHeight / 2 + offsetY + textWidth / 2
						- (int) (6 * ScreenConfig.density);
			}
			// Today's cell uses one background bitmap and every other selected cell uses the
			// second.
			Bitmap selectedBg = dayCell.isToday() ? selectedBitmap
					: normalBitmap;

			// The highlight is drawn before the text so the number stays on top of it.
			if ((dayCell.isSelected())
					|| ((day / 7 == selectedRow) && (day % 7 == selectedCol))) {
				canvas.drawBitmap(selectedBg, null, cellRect, textPaint);
			}
			// The paint is shared across cells, so the colour is reset each time; selected beats
			// today, which beats weekend, which beats the default.
			textPaint.setColor(resources.getColor(R.color.month_text));

			if (dayCell.isToday()) {
				textPaint.setColor(resources.getColor(R.color.today_text));
			} else if (dayCell.isWeekend()) {
				textPaint.setColor(resources.getColor(R.color.weekend_text));
			}

			if (dayCell.isSelected()) {
				textPaint.setColor(resources
						.getColor(R.color.selected_day_text));
				if (cellDecorator != null) {
					int year = CalendarLinear.calendar.get(Calendar.YEAR);
					int month = CalendarLinear.calendar.get(Calendar.MONTH);
				}
			}
			canvas.drawText(dayNum, (cellWidth - textWidth) / 2 + x, dayTextY + offsetY,
					textPaint);
			textWidth = (int)lunarPaint.measureText(lunarStr);
			// MMdd of this page's own month, matched against the solar birthdays; the day's lunar
			// MMdd is matched against the lunar ones.
			String dayMmdd = ZeroPadUtils.pad(displayedMonth.get(Calendar.MONTH) + 1) + dayNum;
			// Converts the displayed year plus MMdd to a lunar date, whose characters after the
			// first four are compared with the lunar birthday list.
			int lunarDate = DateUtils.toLunarDate(displayedMonth.get(Calendar.YEAR) + dayMmdd);
			boolean contains = false;
			if (birthdayMmdd != null){
				contains = birthdayMmdd.contains(dayMmdd)
						|| birthdayLunarMmdd.contains(String.valueOf(lunarDate).substring(4));
			}
			// A birthday match replaces the lunar label with the icon, whose offsets are tuned by
			// screen resolution.
			if(contains){
				if (ScreenConfig.width == 1080 && ScreenConfig.height == 1920) {
					canvas.drawBitmap(birthdayIcon, day % 7 * cellWidth
							+ cellWidth / 2
							- (int) (7 * ScreenConfig.density),
							dayTextY + offsetY + 20, lunarPaint);// 绘制图片
				} else if (ScreenConfig.width >= 720
						&& ScreenConfig.width <= 800
						&& ScreenConfig.height == 1280) {
					canvas.drawBitmap(birthdayIcon, day % 7 * cellWidth
							+ cellWidth / 2
							- (int) (5 * ScreenConfig.density),
							dayTextY + offsetY + 10, lunarPaint);// 绘制图片
				} else if (ScreenConfig.width == 540
						&& ScreenConfig.height == 960) {
					canvas.drawBitmap(birthdayIcon, day % 7 * cellWidth
							+ cellWidth / 2
							- (int) (6 * ScreenConfig.density),
							dayTextY + offsetY + 10, lunarPaint);// 绘制图片
				} else {
					// 默认设置为 ScreenConfig.width == 540
					// && ScreenConfig.height == 960时显示效果
					canvas.drawBitmap(birthdayIcon, day % 7 * cellWidth
							+ cellWidth / 2
							- (int) (6 * ScreenConfig.density),
							dayTextY + offsetY + 10, lunarPaint);// 绘制图片
				}
			}else{
				// Centres the lunar label in its column; its baseline is lunarTextY plus the width
				// of a string resource, minus 6.
				canvas.drawText(lunarStr,day % 7 * cellWidth
						+ (cellWidth - textWidth) / 2, lunarTextY + offsetY + (int)lunarPaint.measureText(resources.getString(R.string.calendar_day_text_hight)) -6, lunarPaint);
			}

			// 判断当前日期是否有日程安排，如果有日程安排就在日期上显示小圆点
			String date = displayedMonth.get(Calendar.YEAR) + dayMmdd;
			if (scheduleDates != null && scheduleDates.contains(date)) {
				canvas.drawBitmap(scheduleIcon,
						day % 7 * cellWidth + cellWidth / 2
								- (int) (2 * ScreenConfig.density), dayTextY
								+ offsetY, textPaint);// 绘制图片
			}
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Uses the screen width rather than the measure spec, so 1080px with no padding gives a
		// cellWidth of 154.
		contentWidth = ScreenConfig.width - getPaddingLeft()
				- getPaddingRight();
		cellWidth = contentWidth / 7;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int touchX = (int) event.getX();
		int touchY = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.downY = (int) event.getY();
			break;
		case MotionEvent.ACTION_UP:
			// Only a release within 20px vertically of the press counts as a tap; anything longer
			// falls through to return true.
			if (Math.abs(this.downY - touchY) < 20) {
				touchX = touchX - getPaddingLeft();
				int y = (touchY - getPaddingTop()) / cellHeight;
				int x = touchX / cellWidth;
				// A one-row-tall view shows only the row holding CalendarLinear.calendar's day, so
				// that row's 1-based index, minus 1, is added to map the tap onto it.
				if ((getHeight() == cellHeight)) {
					y = y
							+ ((CalendarLinear.calendar
									.get(Calendar.DAY_OF_MONTH)
									+ firstDayOffset)
									% 7 == 0 ? (CalendarLinear.calendar
									.get(Calendar.DAY_OF_MONTH) + firstDayOffset) / 7
									: (CalendarLinear.calendar
											.get(Calendar.DAY_OF_MONTH) + firstDayOffset)
											/ 7 + 1);
					y -= 1;
				}
				// clickIndex is the 1-based grid position and realDayOffset is the cell index;
				// x=2, y=1 and offset 3 give clickIndex 10, realDayOffset 6, which is day 7.
				int clickIndex = x + 1 + y * 7;

				int realDayOffset = clickIndex - firstDayOffset;
				realDayOffset -= 1;
				// Taps before day 1 ask the edge listener for direction 1 and select nothing.
				if ((((y == 0) && (x + 1 < firstDayOffset)))
						|| (realDayOffset < 0)) {
					if (edgeListener != null) {
						// 点击了本月第一天之前的空白位置
						edgeListener.onMonthScrolled(1);
					}
					return false;
				}
				// Taps after the last day ask for direction 2.
				if ((realDayOffset >= firstDayOffset + daysInMonth)
						|| (realDayOffset >= cells.size())) {
					if (edgeListener != null) {
						edgeListener.onMonthScrolled(2);
					}
					return false;
				}
				// Leaves exactly one cell selected, the tapped one.
				for (int pos = 0; pos < cells.size(); pos++) {
					if (pos == realDayOffset) {
						cells.get(realDayOffset).setSelected(true);
					} else {
						cells.get(pos).setSelected(false);
					}
				}

				invalidate();
				// 查找所点日期对应的生日
				String birthdayDay = null;
				
				// Uses the birthday lists loaded by the last onDraw.
				if(this.birthdayFullDates!=null){
					String tapMmdd = new DecimalFormat("00").format(displayedMonth.get(Calendar.MONTH)+1)+new DecimalFormat("00").format(cells.get(realDayOffset).getDayOfMonth());
					String tapLunarMmdd = String.valueOf(DateUtils.toLunarDate(displayedMonth.get(Calendar.YEAR) + tapMmdd)).substring(4);
					for (int i = 0; i < this.birthdayFullDates.size(); i++) {
						String fullDate = this.birthdayFullDates.get(i);
						// A birthday matches on its solar or its lunar month and day (as the day panel
						// lists them), and the last match wins.
						if(fullDate.endsWith(tapMmdd) || birthdayLunarMmdd.get(i).equals(tapLunarMmdd)){
							birthdayDay = fullDate;
						}
					}
				}
				// Reports the day of month and the full date of the last matching birthday, or
				// null when none matched.
				dayClickListener.onDateSelected(
						cells.get(realDayOffset).getDayOfMonth(), birthdayDay);
				return false;
			}
			break;
		}
		return true;
	}
}
