/*
 * Drives MainActivity's calendar tab in Robolectric the way a finger would, then checks the month
 * title, what a month page draws, the activities it starts and the date picker's wheels. Each test
 * first seeds records for UID through AppContext.getDbUtils(), then calls start(), which builds
 * the activity and keeps it and its CalendarLinear grid for the helpers. Touch points come from
 * CalendarMonthView.cellWidth and cellHeight plus the month container's top, so they only hold
 * once the activity is laid out. Every gesture ends with idle(), which lets posted work and
 * animations finish before anything is asserted.
 */
package com.nornenix.calendar.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nornenix.calendar.AppContext;
import com.nornenix.calendar.R;
import com.nornenix.calendar.birthday.Descriptor;
import com.nornenix.calendar.common.PrefsUtil;
import com.nornenix.calendar.db.bean.BirthdayEntity;
import com.nornenix.calendar.db.bean.ShiGuangContentEntity;
import com.nornenix.calendar.db.bean.UserConfigEntity;
import com.nornenix.calendar.ui.MainActivity;
import com.nornenix.calendar.ui.birthday.BirthdayDetailActivity;
import com.nornenix.calendar.ui.shiguang.ShiGuangInfoActivity;
import com.nornenix.calendar.widget.calendar.CalendarLinear;
import com.nornenix.calendar.widget.calendar.CalendarMonthView;
import com.nornenix.calendar.widget.datepicker.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/** The calendar tab as a user drives it: MainActivity opens on it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalendarTabTest {
	/**
	 * One number links the saved login user (its count) with every seeded birthday and entry
	 * (their userID), so the seeded rows carry the same user value the activity starts with.
	 */
	private static final int UID = 7;
	private Activity main;
	private CalendarLinear grid;

	/**
	 * Runs before every test, because the static month and the saved user must be in place before
	 * start(); a test that needs another month overwrites CalendarLinear.calendar before it calls
	 * start().
	 */
	@Before
	public void lastViewedMonth() {
		// A fresh process keeps the month last viewed in the shared calendar: here 15 March 2024.
		CalendarLinear.calendar = new GregorianCalendar(2024, Calendar.MARCH, 15);
		Descriptor user = new Descriptor();
		user.setCount(UID);
		// Written before setup(), so the value is already stored when MainActivity is created.
		PrefsUtil.saveObject(RuntimeEnvironment.getApplication(), "login_user_info_obj", user);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private void start() {
		// setup() takes the activity through create, start, resume and visible; calling start()
		// again, as the paging test does, replaces main and grid with the new activity's.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		grid = main.findViewById(R.id.calendar_view);
		// Lets the posted work from startup settle, so the first page is laid out before any cell
		// is tapped.
		idle();
	}

	/** Two seconds pass, frame by frame as on a screen. */
	private static void idle() {
		// 120 steps of 17 ms advance the paused main looper by 2040 ms, running whatever falls due
		// in each step in order, much as a 60 fps screen would.
		for (int i = 0; i < 120; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
		}
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now and the meta state is 0; each call makes a fresh
		// single-pointer event at (x, y) in v's own coordinates.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		// The event goes back to the pool after dispatch, so nothing may keep a reference to it.
		e.recycle();
	}

	/** A finger put down at (x, y0), moved to y1 in steps, and lifted. */
	private static void drag(View v, float x, float y0, float y1) {
		touch(v, MotionEvent.ACTION_DOWN, x, y0);
		// Ten moves 20 ms apart spread the gesture over 200 ms of the clock; move i lands at y0 +
		// (y1 - y0) * i / 10, so from 300 to 100 the fifth move is at 200.
		for (int i = 1; i <= 10; i++) {
			SystemClock.sleep(20);
			touch(v, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10);
		}
		// The lift is at y1, the same point as the last move, and idle() then lets any settling
		// scroll finish.
		touch(v, MotionEvent.ACTION_UP, x, y1);
		idle();
	}

	private View monthContainer() {
		// The view holding the month pages; its top is the offset from the grid's top to the first
		// row of cells.
		return grid.findViewById(R.id.calendar_day_gridview);
	}

	/** Taps the grid cell in column col and row row (both from 0) of the shown page. */
	private void tapCell(int col, int row) {
		// The user sees the screen before tapping it.
		View screen = main.getWindow().getDecorView();
		// The bitmap is thrown away; only the full draw pass over the window matters here.
		screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
		// Centre of the column: with a cell width of 100, column 2 gives x = 250.
		float x = col * CalendarMonthView.cellWidth + CalendarMonthView.cellWidth / 2f;
		// Rows start below the container's top because the touch goes to the grid: with top 40 and
		// cell height 80, row 3 gives 40 + 240 + 40 = 320.
		float y = monthContainer().getTop() + row * CalendarMonthView.cellHeight + CalendarMonthView.cellHeight / 2f;
		// A down and an up at the same point with no move between, so the grid sees a tap rather
		// than a drag.
		touch(grid, MotionEvent.ACTION_DOWN, x, y);
		touch(grid, MotionEvent.ACTION_UP, x, y);
		idle();
	}

	private void swipe(boolean up) {
		// The drag covers two rows, from the second row's top edge to the fourth's; up = true
		// moves the finger upwards, which the tests show opens the next month, and up = false
		// opens the previous one.
		float top = monthContainer().getTop() + CalendarMonthView.cellHeight;
		float bottom = top + 2 * CalendarMonthView.cellHeight;
		drag(grid, CalendarMonthView.cellWidth * 3, up ? bottom : top, up ? top : bottom);
	}

	/**
	 * Gregorian and lunar dates are yyyymmdd numbers such as 19900305; the record is written at
	 * once, and saving the same id again replaces the earlier row.
	 */
	private static BirthdayEntity birthday(long id, String name, int gregorian, int lunar) throws Exception {
		BirthdayEntity b = new BirthdayEntity();
		b.setRecordID(id);
		b.setUserID(UID);
		b.setPersonName(name);
		b.setBirthdayGregorian(gregorian);
		b.setBirthdayLunar(lunar);
		AppContext.getDbUtils().saveOrUpdate(b);
		return b;
	}

	private static ShiGuangContentEntity shiGuang(long id, String title, int year, int month, int day) throws Exception {
		ShiGuangContentEntity s = new ShiGuangContentEntity();
		s.setRecordID(id);
		s.setUserID(UID);
		s.setTitle(title);
		s.setContent("");
		// Calendar months count from 0, hence month - 1; every entry starts at 9:30, which the
		// list later shows as 09:30.
		s.setRemindStartTime(new GregorianCalendar(year, month - 1, day, 9, 30).getTimeInMillis());
		AppContext.getDbUtils().saveOrUpdate(s);
		return s;
	}

	/** Records what the month page draws: per day number, the label or marks drawn after it. */
	private static final class Recorder extends Canvas {
		/**
		 * One string per day number, in drawing order: the number, prefixed with [ if a background
		 * was drawn just before it, followed by every label or mark drawn before the next number.
		 */
		final List<String> cells = new ArrayList<String>();
		/**
		 * The x of each day number, in the same order, used to tell which column day 1 lands in.
		 */
		final List<Float> dayX = new ArrayList<Float>();
		/**
		 * Set by a scaled bitmap draw and cleared by the next day number, so it marks only that
		 * one day.
		 */
		private boolean background;

		Recorder() {
			// Canvas needs a backing bitmap; the recorded calls never reach it.
			super(Bitmap.createBitmap(700, 700, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			// matches needs the whole text to be two digits, so 05 or 24 counts as a day number
			// while labels such as 初二 or 妇女节 do not.
			if (text.matches("\\d\\d")) {
				cells.add((background ? "[" : "") + text);
				dayX.add(x);
				background = false;
			} else {
				// Labels belong to the last day number drawn; a label drawn before any number
				// would make append read index -1 and throw.
				append("|" + text);
			}
		}

		@Override
		public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
			// A bitmap drawn at a point is recorded as a mark, |*, on the current day.
			append("|*");
		}

		@Override
		public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
			// The source-to-destination form is taken as the selected day's background, so it
			// flags the number drawn next.
			background = true;
		}

		private void append(String s) {
			cells.set(cells.size() - 1, cells.get(cells.size() - 1) + s);
		}

		String cell(int day) {
			// Day n is the nth number recorded, which holds only if the page draws this month's
			// days alone and in order.
			return cells.get(day - 1);
		}
	}

	private Recorder drawShownPage() {
		Recorder canvas = new Recorder();
		((ViewGroup) monthContainer()).getChildAt(1).draw(canvas);
		return canvas;
	}

	@Test
	public void monthGridFollowsWeekStartAndMarksDays() throws Exception {
		UserConfigEntity config = new UserConfigEntity();
		config.setUid(UID);
		// A value of 1 puts Sunday in the first column, as the 日 header and day 1 in column 5
		// confirm; the config must be saved before start().
		config.setMonthFirstDay(1);
		AppContext.getDbUtils().saveOrUpdate(config);
		birthday(1, "张三", 19900305, 19900209);
		birthday(2, "李四", 19800301, 19800215);
		shiGuang(1, "看花", 2024, 3, 9);
		start();

		assertEquals("2024年03月", text(R.id.calendar_title));
		assertEquals("日", text(R.id.calendar_header_sun));
		Recorder page = drawShownPage();
		// Sunday first: Friday 1 March sits in the sixth column.
		assertEquals(5, (int) (page.dayX.get(0) / CalendarMonthView.cellWidth));
		assertEquals("05|*", page.cell(5)); // solar birthday
		assertEquals("24|*", page.cell(24)); // lunar birthday 二月十五
		assertEquals("08|妇女节", page.cell(8));
		assertEquals("09|廿九|*", page.cell(9)); // reminder dot
		assertEquals("10|二月", page.cell(10));
		assertEquals("11|初二", page.cell(11));
		assertEquals("[15|初六", page.cell(15)); // selected
	}

	@Test
	public void swipesAndBlankCellsBrowseMonths() {
		// No config is saved here, so the week starts on Monday.
		start();
		// Monday first (no setting): 1 March 2024 is a Friday, so the first four cells are blank.
		tapCell(0, 0);
		// Tapping that blank leading cell opened the previous month rather than selecting a day.
		assertEquals("2024年02月", text(R.id.calendar_title));
		swipe(true);
		// Two swipes up go from February through March to April.
		swipe(true);
		assertEquals("2024年04月", text(R.id.calendar_title));
		// April ends on Tuesday the 30th in the fifth row.
		tapCell(5, 4);
		// Column 5 of that row is the Saturday after the 30th, a blank trailing cell, so the tap
		// moved on to May.
		assertEquals("2024年05月", text(R.id.calendar_title));
		swipe(false);
		assertEquals("2024年04月", text(R.id.calendar_title));
	}

	@Test
	@Config(qualifiers = "h800dp") // tall enough to show the day's entries under the month
	public void selectedDayShowsAlmanacBirthdaysAndEntries() throws Exception {
		// Overrides the month set before each test: the grid opens on February, and one swipe up
		// brings March.
		CalendarLinear.calendar = new GregorianCalendar(2024, Calendar.FEBRUARY, 20);
		// Lunar 二月十一 is 20 March 2024, so this birthday belongs to the tapped day, as the title
		// checked below confirms.
		birthday(3, "王五", 19800301, 19800211);
		// Its date holds "320" but is not 20 March: tapping the 20th must not pass it on.
		birthday(4, "赵六", 19320101, 19311124);
		shiGuang(2, "踏青", 2024, 3, 20);
		// Nine more plain entries on the same day make the list long enough that scrolling it
		// recycles rows.
		for (int i = 3; i < 12; i++) {
			shiGuang(i, "记" + i, 2024, 3, 20);
		}
		ShiGuangContentEntity remind = shiGuang(12, "开会", 2024, 3, 20);
		// The reminder gets an end time of 10:00 on the same day and is saved again under id 12,
		// replacing the row written by shiGuang.
		remind.setIsRemind((byte) 1);
		remind.setRemindEndTime(new GregorianCalendar(2024, 2, 20, 10, 0).getTimeInMillis());
		AppContext.getDbUtils().saveOrUpdate(remind);
		start();
		swipe(true);
		// 20 March 2024, a Wednesday: third column, fourth row.
		tapCell(2, 3);

		// The assertion message is the title itself, so a failure shows the text.
		assertTrue(text(R.id.date_on_title), text(R.id.date_on_title).startsWith("二月十一 甲辰年(龙年) "));
		assertTrue(text(R.id.tv_lunar1).startsWith("宜："));
		assertTrue(text(R.id.tv_lunar).startsWith("忌："));
		// On this 320dp-wide screen the day's three texts all lie within it.
		for (int id : new int[] { R.id.date_on_title, R.id.tv_lunar1, R.id.tv_lunar }) {
			View view = main.findViewById(id);
			int[] at = new int[2];
			view.getLocationInWindow(at);
			// Each text has a width, and its right edge (window x plus width) stays within the
			// decor view's width.
			assertTrue(view.getWidth() > 0 && at[0] + view.getWidth() <= main.getWindow().getDecorView().getWidth());
		}
		// Only the lunar match is listed; the other birthday, despite the digits in its date, is
		// not.
		assertEquals("王五", text(R.id.birthday_names));
		Application app = RuntimeEnvironment.getApplication();
		// Clicking the birthday row starts BirthdayDetailActivity with the entity as the
		// serializable extra birthdayEntity; Robolectric records the intent instead of opening the
		// activity.
		main.findViewById(R.id.birthday_layout).performClick();
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(BirthdayDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("王五", ((BirthdayEntity) detail.getSerializableExtra("birthdayEntity")).getPersonName());

		ListView entries = main.findViewById(R.id.shiguang_listview);
		// Clicking the first row starts ShiGuangInfoActivity with that entry under
		// shiGuangContentEntity.
		entries.performItemClick(entries.getChildAt(0), 0, 0);
		Intent info = shadowOf(app).getNextStartedActivity();
		assertEquals(ShiGuangInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("踏青", ((ShiGuangContentEntity) info.getSerializableExtra("shiGuangContentEntity")).getTitle());
		// Scrolled to the end, the reminder's row is one recycled from a plain entry's and shows its times.
		entries.scrollListBy(10000);
		View last = entries.getChildAt(entries.getChildCount() - 1);
		assertEquals("09:30", ((TextView) last.findViewById(R.id.left_time)).getText().toString());
		assertTrue(last.findViewById(R.id.left_time).isShown() && last.findViewById(R.id.right_time).isShown());

		main.findViewById(R.id.back_to_today).performClick();
		Calendar now = Calendar.getInstance();
		// Back to today follows the device clock, so the expected title is built the same way: the
		// year, then month + 1 padded to two digits.
		assertEquals(String.format("%d年%02d月", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1),
				text(R.id.calendar_title));
	}

	@Test
	public void dragBarCollapsesToSelectedWeekAndBack() {
		start();
		tapCell(2, 3); // 20 March (Monday first)
		View bar = grid.findViewById(R.id.calendar_layout_bottom);
		float y = bar.getTop() + bar.getHeight() / 2f;
		// Dragging the bottom bar from its middle up by three row heights collapses the month to
		// the selected week, leaving one row's height.
		drag(grid, 100, y, y - 3 * CalendarMonthView.cellHeight);
		assertEquals(CalendarMonthView.cellHeight, monthContainer().getHeight());
		// The one row left is the week of the 20th: its first cell is Monday the 18th.
		tapCell(0, 0);
		// 二月初九 is the lunar date of Monday 18 March 2024.
		assertTrue(text(R.id.date_on_title).startsWith("二月初九"));

		bar = grid.findViewById(R.id.calendar_layout_bottom);
		y = bar.getTop() + bar.getHeight() / 2f;
		// Dragging down by three rows brings the month back: March 2024 with Monday first takes
		// five rows, 1–3, 4–10, 11–17, 18–24 and 25–31.
		drag(grid, 100, y, y + 3 * CalendarMonthView.cellHeight);
		assertEquals(5 * CalendarMonthView.cellHeight, monthContainer().getHeight());
	}

	/** The texts a view draws, in order. */
	private static List<String> drawn(View v) {
		// Records every drawText call; all other drawing goes to the 1×1 bitmap and is lost.
		final List<String> texts = new ArrayList<String>();
		v.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		return texts;
	}

	private Dialog openPicker() {
		// The picker is a dialog, so it is fetched through ShadowDialog once idle() has let it
		// show.
		main.findViewById(R.id.calendar_datepicker).performClick();
		idle();
		return ShadowDialog.getLatestDialog();
	}

	/** Drags a wheel until the item count items on (later if positive) is centred, then lets go. */
	private static void turn(WheelView wheel, int items) {
		// target is counted from the current item; a positive count drags the finger up 2 px per
		// 30 ms step, a negative one drags it down.
		int target = wheel.getCurrentItem() + items;
		float y = wheel.getHeight() / 2f;
		touch(wheel, MotionEvent.ACTION_DOWN, 10, y);
		// The loop ends as soon as the target is centred, or after 200 steps, that is 400 px of
		// travel.
		for (int i = 0; i < 200 && wheel.getCurrentItem() != target; i++) {
			SystemClock.sleep(30);
			y -= Math.signum(items) * 2;
			touch(wheel, MotionEvent.ACTION_MOVE, 10, y);
		}
		// Waiting 300 ms before lifting leaves no recent motion, so the wheel settles where it is
		// instead of flinging on.
		SystemClock.sleep(300);
		touch(wheel, MotionEvent.ACTION_UP, 10, y);
		idle();
	}

	@Test
	public void pickerWheelsSolarAndLunarAndToday() {
		start();
		Dialog picker = openPicker();
		WheelView month = picker.findViewById(R.id.month);
		// March is item 2; two items on is May, and OK moves the grid there.
		turn(month, 2);
		picker.findViewById(R.id.ok).performClick();
		idle();
		assertEquals("2024年05月", text(R.id.calendar_title));

		picker = openPicker();
		// The switch turns the wheels to the lunar date of the selected day.
		picker.findViewById(R.id.changeSwitch).performClick();
		WheelView day = picker.findViewById(R.id.day);
		month = picker.findViewById(R.id.month);
		// 15 May 2024 is 四月初八.
		assertEquals(3, month.getCurrentItem());
		assertEquals(7, day.getCurrentItem());
		// One day on, 四月初九, is 16 May, so the grid stays on May.
		turn(day, 1);
		picker.findViewById(R.id.ok).performClick();
		idle();
		assertTrue(text(R.id.date_on_title).startsWith("四月初九"));
		assertEquals("2024年05月", text(R.id.calendar_title));

		picker = openPicker();
		// Today closes the picker and moves the grid to the current month by the device clock.
		picker.findViewById(R.id.btn_today).performClick();
		idle();
		Calendar now = Calendar.getInstance();
		assertEquals(String.format("%d年%02d月", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1),
				text(R.id.calendar_title));
	}

	@Test
	public void pagingStopsAt1901And2050AndCrossesYearEnds() {
		// December 2050 is the last month, so a swipe to the next month is refused.
		CalendarLinear.calendar = new GregorianCalendar(2050, Calendar.DECEMBER, 15);
		start();
		swipe(true);
		assertEquals("2050年12月", text(R.id.calendar_title));
		// The page scrolled back to December, not left on January 2051.
		assertEquals(monthContainer().getHeight(), monthContainer().getScrollY());

		// January 1901 is the first month, so a swipe back is refused the same way.
		CalendarLinear.calendar = new GregorianCalendar(1901, Calendar.JANUARY, 15);
		start();
		swipe(false);
		assertEquals("1901年01月", text(R.id.calendar_title));
		assertEquals(monthContainer().getHeight(), monthContainer().getScrollY());

		// From December 2023, one swipe forward crosses into January 2024, and two back cross into
		// November 2023.
		CalendarLinear.calendar = new GregorianCalendar(2023, Calendar.DECEMBER, 15);
		start();
		swipe(true);
		assertEquals("2024年01月", text(R.id.calendar_title));
		swipe(false);
		swipe(false);
		assertEquals("2023年11月", text(R.id.calendar_title));
	}

	@Test
	public void lunarToggleBeforeSpringFestivalKeepsTheLunarYear() {
		// Before the Spring Festival the lunar year is still 2023.
		CalendarLinear.calendar = new GregorianCalendar(2024, Calendar.FEBRUARY, 1);
		start();
		Dialog picker = openPicker();
		picker.findViewById(R.id.changeSwitch).performClick();
		WheelView year = picker.findViewById(R.id.year);
		WheelView month = picker.findViewById(R.id.month);
		WheelView day = picker.findViewById(R.id.day);
		// 1 February 2024 is 腊月廿二 of lunar 2023.
		assertEquals(2023 - 1901, year.getCurrentItem());
		assertEquals(11, month.getCurrentItem());
		assertEquals(21, day.getCurrentItem());
		// Switching back to solar shows 2024, February (item 1) and the 1st (item 0), so the solar
		// year is not taken from the lunar one.
		picker.findViewById(R.id.changeSwitch).performClick();
		assertEquals(2024 - 1901, year.getCurrentItem());
		assertEquals(1, month.getCurrentItem());
		assertEquals(0, day.getCurrentItem());
		// The cyclic day wheel shows February's last day, the 29th, above the 1st.
		List<String> days = drawn(day);
		assertEquals("29", days.get(days.indexOf("01") - 1));
		// Back to lunar, then OK: the grid opens February 2024 on 腊月廿二, the day it started on.
		picker.findViewById(R.id.changeSwitch).performClick();
		picker.findViewById(R.id.ok).performClick();
		idle();
		assertEquals("2024年02月", text(R.id.calendar_title));
		assertTrue(text(R.id.date_on_title).startsWith("腊月廿二"));
	}

	@Test
	public void lunarPickPast2050KeepsTheGridPaging() {
		CalendarLinear.calendar = new GregorianCalendar(2050, Calendar.DECEMBER, 14);
		start();
		Dialog picker = openPicker();
		picker.findViewById(R.id.changeSwitch).performClick();
		// 14 December 2050 is 冬月初一, and that month has 30 days.
		List<String> days = drawn(picker.findViewById(R.id.day));
		assertEquals("三十", days.get(days.indexOf("初一") - 1));
		// 腊月初一 of lunar 2050 is 13 January 2051, past the grid's last month.
		turn((WheelView) picker.findViewById(R.id.month), 1);
		picker.findViewById(R.id.ok).performClick();
		idle();
		// One swipe back shows November, so the pick left the grid on December 2050, the last
		// month it pages to.
		swipe(false);
		assertEquals("2050年11月", text(R.id.calendar_title));
	}

	@Test
	public void yearWheelFlingsAndReportsTheYearItStopsAt() {
		start();
		Dialog picker = openPicker();
		WheelView year = picker.findViewById(R.id.year);
		// A minute on: Robolectric's pooled VelocityTracker keeps the moves of earlier tests, whose
		// clock starts at the same time, and they would slow this flick down.
		SystemClock.sleep(60000);
		// Five moves of 15 px, 10 ms apart, push the finger up from near the bottom at about 1500
		// px per second.
		float y = year.getHeight() - 5;
		touch(year, MotionEvent.ACTION_DOWN, 10, y);
		for (int i = 0; i < 5; i++) {
			SystemClock.sleep(10);
			y -= 15;
			touch(year, MotionEvent.ACTION_MOVE, 10, y);
		}
		// The finger leaves the wheel while still moving.
		SystemClock.sleep(10);
		// The lift comes 15 px further on, after another 10 ms.
		touch(year, MotionEvent.ACTION_UP, 10, y - 15);
		idle();
		// Year item i is 1901 + i; stopping more than three years past 2024 shows the wheel kept
		// turning after the finger left.
		int stopped = 1901 + year.getCurrentItem();
		assertTrue(String.valueOf(stopped), stopped > 2024 + 3);
		// The picker's title starts with the year the wheel stopped at, so the fling updates the
		// title as well.
		assertTrue(((TextView) picker.findViewById(R.id.title)).getText().toString().startsWith(stopped + "年"));
	}
}
