/*
 * Drives reminders under Robolectric through the app's own screens. Helpers tap views, turn the
 * time dialog's wheels, return results from the repeat screen and swipe rows of the reminder page,
 * much as a user would. The tests then inspect what the app left behind: alarms in the shadow
 * AlarmManager, posted notifications, and the RemindEntity and ShiGuangContentEntity rows read
 * through AppContext.dbUtils. Saving an entry with its reminder on schedules an alarm whose
 * PendingIntent carries the RemindEntity. Firing that alarm shows a notification, or cancels
 * everything once the end time has passed.
 */
package com.nornenix.calendar.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nornenix.calendar.AppContext;
import com.nornenix.calendar.R;
import com.nornenix.calendar.db.bean.RemindEntity;
import com.nornenix.calendar.db.bean.ShiGuangContentEntity;
import com.nornenix.calendar.db.lib.sqlite.Selector;
import com.nornenix.calendar.ui.MainActivity;
import com.nornenix.calendar.ui.shiguang.ShiGuangAddActivity;
import com.nornenix.calendar.ui.shiguang.ShiGuangEditorActivity;
import com.nornenix.calendar.ui.shiguang.ShiGuangRemindSetActivity;
import com.nornenix.calendar.widget.datepicker.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Reminders: scheduled from the ShiGuang screens, fired by AlarmManager, listed and changed on the reminder page. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
	/**
	 * One day in milliseconds, 86,400,000; repeat intervals are compared as whole multiples of it.
	 */
	static final long DAY = 24L * 3600 * 1000;

	@Before
	public void setUp() {
		// The app keeps these for the life of its process; each test starts a new one
		ReflectionHelpers.setStaticField(AlarmScheduler.class, "instance", null);
		ReflectionHelpers.setStaticField(NotificationHelper.class, "instance", null);
	}

	// ---- what the user does ----

	static void idle() {
		// Runs main-looper tasks due within the next 500 ms, so work the app posts after a click
		// has finished before the next assertion.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** Picks a repeat choice on the screen that `screen` started, and goes back with it. */
	static void chooseRepeat(Activity screen, int position) {
		// Taking the started intent consumes it, so each call needs a fresh start from the screen.
		// Without one the lookup yields null and the next line throws.
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(ShiGuangRemindSetActivity.class.getName(), started.intent.getComponent().getClassName());
		// The repeat screen is built from the caller's own intent, so it sees whatever extras the
		// caller set.
		Activity set = Robolectric.buildActivity(ShiGuangRemindSetActivity.class, started.intent).setup().get();
		ListView list = set.findViewById(R.id.remind_set_list);
		shadowOf(list).performItemClick(position);
		set.findViewById(R.id.backLayout).performClick();
		// Hands the repeat screen's result code and intent to the caller's onActivityResult, as
		// the system would on return.
		shadowOf(screen).receiveResult(started.intent, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
	}

	/** Taps a time row, turns the wheels of the ReminderDialog (hour and minute first) and taps OK. */
	static void pickTime(Activity screen, int rowId, Calendar c) {
		screen.findViewById(rowId).performClick();
		// Item 0 of the year wheel is 1901 and item 0 of the day wheel is day 1. So 15 March 2024
		// becomes year item 123, month item 2 (Calendar months are already 0-based) and day item
		// 14.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((WheelView) dialog.findViewById(R.id.wheelview_hour)).setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
		((WheelView) dialog.findViewById(R.id.wheelview_minute)).setCurrentItem(c.get(Calendar.MINUTE));
		((WheelView) dialog.findViewById(R.id.wheelview_year)).setCurrentItem(c.get(Calendar.YEAR) - 1901);
		((WheelView) dialog.findViewById(R.id.wheelview_month)).setCurrentItem(c.get(Calendar.MONTH));
		((WheelView) dialog.findViewById(R.id.wheelview_day)).setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
		dialog.findViewById(R.id.confirmButton).performClick();
	}

	/** Opens the add screen, types a title and text and turns the reminder on. */
	static ShiGuangAddActivity openAdd(String title) {
		ShiGuangAddActivity add = Robolectric.buildActivity(ShiGuangAddActivity.class).setup().get();
		((TextView) add.findViewById(R.id.et_title_input)).setText(title);
		((TextView) add.findViewById(R.id.et_note_input)).setText(title + "的内容");
		// The reminder starts off: an entry saved without this click is left out of the reminder
		// page.
		add.findViewById(R.id.cb_setnote_open).performClick();
		return add;
	}

	/** Chooses the repeat, saves, and returns the saved entry. */
	static ShiGuangContentEntity save(ShiGuangAddActivity add, String title, int repeat) throws Exception {
		add.findViewById(R.id.layout_remindset_button).performClick();
		chooseRepeat(add, repeat);
		add.findViewById(R.id.add_new_save).performClick();
		// The entry is looked up by title, so titles must differ within a test; null comes back if
		// the save wrote nothing.
		return AppContext.dbUtils.findFirst(Selector.from(ShiGuangContentEntity.class).where("title", "=", title));
	}

	static ShiGuangContentEntity saveEntry(String title, int repeat) throws Exception {
		return save(openAdd(title), title, repeat);
	}

	/** The ShiGuang tab of the main screen, on its reminder page. */
	static Activity openReminderPage() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.shiGuangTab).performClick();
		idle();
		// Both tab clicks are followed by idle because switching pages posts its work to the main
		// looper.
		main.findViewById(R.id.shiguang_header_reminder_tab).performClick();
		idle();
		return main;
	}

	/** The titles the reminder page shows, top to bottom. */
	static List<String> shownTitles(Activity main) {
		ListView list = main.findViewById(R.id.shiguang_page_listview);
		List<String> titles = new ArrayList<String>();
		// Only rows currently laid out are children. Children without a tv_time_title view are
		// skipped, which is how the first child, not a reminder row, drops out.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView title = list.getChildAt(i).findViewById(R.id.tv_time_title);
			if (title != null) {
				titles.add(title.getText().toString());
			}
		}
		return titles;
	}

	/** Swipes the first reminder row open and taps its menu item with the given label. */
	static void swipeAndTap(Activity main, String label) {
		ListView list = main.findViewById(R.id.shiguang_page_listview);
		// Child 0 is not a reminder row, so the first reminder is child 1.
		View row = list.getChildAt(1);
		// The swipe starts 20 px in from the list's right edge, halfway down the row.
		float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 20;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves of 60 px, 20 ms apart, then the lift 600 px left of the start within 400 ms.
		// This quick leftward swipe opens the row's menu.
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x - i * 60, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x - 600, y, 0));
		idle();
		// If the label is missing from the row, findByText returns null and this click throws.
		findByText(row, label).performClick();
		idle();
	}

	/** The menu button (parent of the label) showing text. */
	static View findByText(View v, String text) {
		// The search is depth first in child order, and the first matching TextView wins.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return (View) v.getParent();
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findByText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	// ---- what the app keeps ----

	static ShadowAlarmManager alarms() {
		// Read from the current test's application, so each test sees only the alarms it scheduled
		// itself.
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	static List<Notification> notifications() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	static List<RemindEntity> rows() throws Exception {
		return AppContext.dbUtils.findAll(Selector.from(RemindEntity.class));
	}

	/**
	 * Uses local time, with seconds and milliseconds cleared to match the minute precision of the
	 * wheels. A negative day count gives past dates.
	 */
	static Calendar daysFromNow(int days, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/** Saving with the reminder on sets a weekly alarm at the start time; saving again in the editor keeps one row. */
	@Test
	public void savingAnEntryWithItsReminderOnSchedulesItsAlarm() throws Exception {
		// Position 2 on the repeat screen is weekly.
		ShiGuangContentEntity entry = saveEntry("买菜", 2);

		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		// The first trigger is the entry's reminder start time itself.
		assertEquals(entry.getRemindStartTime(), alarm.triggerAtTime);
		assertEquals(7 * DAY, alarm.interval);
		assertEquals(1, rows().size());

		Intent edit = new Intent(RuntimeEnvironment.getApplication(), ShiGuangEditorActivity.class)
				.putExtra("shiGuangContentEntity", entry);
		Activity editor = Robolectric.buildActivity(ShiGuangEditorActivity.class, edit).setup().get();
		// Saving again in the editor must neither add a second T_Remind row nor leave a second
		// alarm.
		editor.findViewById(R.id.tv_save).performClick();

		List<RemindEntity> rows = rows();
		assertEquals(1, rows.size());
		assertEquals(1, alarms().getScheduledAlarms().size());
		// Unlike peekNextScheduledAlarm, this removes the alarm from the shadow's list.
		alarm = alarms().getNextScheduledAlarm();
		assertEquals(7 * DAY, alarm.interval);
		// The PendingIntent's request code is the row's rid, and its intent carries the same row
		// under ALARM_ENTITY.
		assertEquals(rows.get(0).getRid(), shadowOf(alarm.operation).getRequestCode());
		RemindEntity sent = (RemindEntity) shadowOf(alarm.operation).getSavedIntent()
				.getSerializableExtra(AlarmScheduler.ALARM_ENTITY);
		assertEquals(rows.get(0).getRid(), sent.getRid());
	}

	/** The alarm going off shows the entry's notification, whose tap opens the main screen. */
	@Test
	public void theAlarmShowsANotificationThatOpensTheMainScreen() throws Exception {
		saveEntry("买菜", 1);

		// Sends the alarm's PendingIntent; idle lets the receiver it reaches run.
		alarms().fireAlarm(alarms().peekNextScheduledAlarm());
		idle();

		List<Notification> shown = notifications();
		assertEquals(1, shown.size());
		Notification n = shown.get(0);
		assertEquals("买菜", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("买菜的内容", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.drawable.img_logo, n.icon);
		// Sending the notification's tap intent must start MainActivity.
		n.contentIntent.send();
		idle();
		assertEquals(MainActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	/** The reminder page lists the entries with the reminder on and not ended, newest first; else its hint. */
	@Test
	public void theReminderPageListsActiveRemindersNewestFirst() throws Exception {
		Activity empty = openReminderPage();
		assertEquals(View.VISIBLE, empty.findViewById(R.id.remind_hint).getVisibility());

		saveEntry("买菜", 0);
		// Two milliseconds between saves keep the entries' stored times apart, which the
		// newest-first order checked below depends on.
		Thread.sleep(2);
		saveEntry("开会", 0);
		Thread.sleep(2);
		// This entry is saved without turning the reminder on, so 散步 must not be listed.
		ShiGuangAddActivity noReminder = Robolectric.buildActivity(ShiGuangAddActivity.class).setup().get();
		((TextView) noReminder.findViewById(R.id.et_title_input)).setText("散步");
		noReminder.findViewById(R.id.add_new_save).performClick();

		// A new main screen reads the rows saved after the empty one was opened.
		Activity main = openReminderPage();
		assertEquals(View.GONE, main.findViewById(R.id.remind_hint).getVisibility());
		assertEquals(java.util.Arrays.asList("开会", "买菜"), shownTitles(main));
	}

	/** The row's repeat action opens the repeat screen; the choice is saved and the alarm set again. */
	@Test
	public void theRepeatActionOfARowChangesTheRepeat() throws Exception {
		ShiGuangContentEntity entry = saveEntry("买菜", 0);
		Activity main = openReminderPage();

		// The row's menu item labelled 置顶 is the one that opens the repeat screen, as chooseRepeat
		// asserts.
		swipeAndTap(main, "置顶");
		// Position 3 is the 30-day monthly repeat.
		chooseRepeat(main, 3);

		ShiGuangContentEntity saved = AppContext.dbUtils.findById(ShiGuangContentEntity.class, entry.getRecordID());
		assertEquals(3, saved.getRemindSet());
		assertEquals(1, alarms().getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		assertEquals(30 * DAY, alarm.interval);
		// Changing the repeat keeps the original trigger time.
		assertEquals(entry.getRemindStartTime(), alarm.triggerAtTime);
		assertEquals(1, rows().size());
	}

	/** The row's delete action asks; OK removes the row, the alarm, the entry, its image and its T_Remind row. */
	@Test
	public void theDeleteActionOfARowRemovesTheReminder() throws Exception {
		ShiGuangContentEntity entry = saveEntry("买菜", 1);
		File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "1_1.jpg");
		// A real file is created and its path saved on the entry, so its removal on delete can be
		// observed.
		image.createNewFile();
		entry.setClientImageUrl(image.getPath());
		AppContext.dbUtils.saveOrUpdate(entry);
		Activity main = openReminderPage();

		swipeAndTap(main, "删除");
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("确定要删除这条提醒吗？",
				((TextView) ask.findViewById(R.id.message_dialog_message)).getText().toString());
		ask.findViewById(R.id.message_dialog_positive_button).performClick();
		idle();

		// The last reminder is gone, so the page falls back to its hint.
		assertEquals(View.VISIBLE, main.findViewById(R.id.remind_hint).getVisibility());
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		assertNull(AppContext.dbUtils.findById(ShiGuangContentEntity.class, entry.getRecordID()));
		assertFalse(image.exists());
		assertTrue(rows().isEmpty());
	}

	/** The dialog's wheels show numbers and hand the picked date and time to the add screen. */
	@Test
	public void theTimeDialogHandsThePickedTimeToTheScreen() throws Exception {
		ShiGuangAddActivity add = Robolectric.buildActivity(ShiGuangAddActivity.class).setup().get();
		add.findViewById(R.id.layout_end_time).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The month wheel's adapter is private, so it is read by reflection. Item 11 showing "12"
		// means the wheel labels its 0-based items from 1.
		Object months = ReflectionHelpers.getField(dialog.findViewById(R.id.wheelview_month), "adapter");
		assertEquals("12", ReflectionHelpers.callInstanceMethod(months, "getItem",
				ReflectionHelpers.ClassParameter.from(int.class, 11)));
		// Closed so that the dialogs pickTime opens are the latest ones.
		dialog.dismiss();

		// 40 days on is always another month, so the month wheel turns after the minute wheel
		pickTime(add, R.id.layout_start_time, daysFromNow(40, 8, 45));
		// The end is 65 minutes after the start on the same day, so the times are accepted.
		pickTime(add, R.id.layout_end_time, daysFromNow(40, 9, 50));

		Calendar start = daysFromNow(40, 8, 45);
		// Expects zero-padded year, month and day, followed by the exact minutes picked.
		assertEquals(String.format("%1$tY年%1$tm月%1$td日 08:45", start),
				((TextView) add.findViewById(R.id.tv_start_time)).getText().toString());
		assertEquals(String.format("%1$tY年%1$tm月%1$td日 09:50", start),
				((TextView) add.findViewById(R.id.tv_end_time)).getText().toString());
	}

	/** Positions 0-4 of the repeat screen: once, daily, weekly, monthly (30 days), yearly (365 days). */
	@Test
	public void eachRepeatChoiceSetsItsInterval() throws Exception {
		// A one-off reminder is set without a repeat interval, which the shadow records as 0.
		long[] intervals = { 0, DAY, 7 * DAY, 30 * DAY, 365 * DAY };
		for (int position = 0; position < 5; position++) {
			saveEntry("提醒" + position, position);
			// Removing each alarm as it is read leaves the next entry's alarm as the next one in
			// the list.
			ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
			assertEquals("position " + position, intervals[position], alarm.interval);
		}
	}

	/** An alarm that goes off after its end time is cancelled with its T_Remind row and shows nothing. */
	@Test
	public void anEndedReminderIsCancelledWhenItGoesOff() throws Exception {
		ShiGuangAddActivity add = openAdd("昨天的事");
		// Start and end both lie yesterday, so the alarm is already past its end when it goes off.
		pickTime(add, R.id.layout_start_time, daysFromNow(-1, 8, 0));
		pickTime(add, R.id.layout_end_time, daysFromNow(-1, 9, 0));
		save(add, "昨天的事", 1);
		// Saving still writes the T_Remind row and schedules the alarm, even though both times
		// have passed.
		assertEquals(1, rows().size());

		alarms().fireAlarm(alarms().peekNextScheduledAlarm());
		idle();

		assertTrue(notifications().isEmpty());
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		assertTrue(rows().isEmpty());
	}
}
