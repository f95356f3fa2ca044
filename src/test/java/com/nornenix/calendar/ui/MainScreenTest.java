/*
 * Opens MainActivity directly with Robolectric before each test, never through AppStart. It then
 * clicks views and steps the main looper to check the bottom tabs, side menu, arc menu, back
 * press, push broadcasts, database and offline behavior. The application's shadow records every
 * started activity and service, each toast and dialog, and the tests read those records after each
 * action. started() consumes one recorded activity per call, so calls follow the order the screens
 * were started. idle advances the looper clock, so delayed work posted by a click runs only within
 * the milliseconds given.
 */
package com.nornenix.calendar.ui;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.nornenix.calendar.R;
import com.nornenix.calendar.account.AccountScreens;
import com.nornenix.calendar.service.FlashCalendarMainService;
import com.nornenix.calendar.ui.aboutus.AboutUsActivity;
import com.nornenix.calendar.ui.aboutversion.AboutVersionActivity;
import com.nornenix.calendar.ui.birthday.AddEditBirthdayActivity;
import com.nornenix.calendar.ui.birthday.BirthdayListFragment;
import com.nornenix.calendar.ui.fragment.CalendarFragment;
import com.nornenix.calendar.ui.fragment.ShiGuangFragment;
import com.nornenix.calendar.ui.login.LoginActivity;
import com.nornenix.calendar.ui.shiguang.ShiGuangAddActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, entered as a push or a notification would enter it: without AppStart. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * The four arrays are parallel: index i of each describes bottom tab i, in the order calendar,
	 * shiGuang, birthday, settings.
	 */
	private static final int[] TABS = { R.id.calendarTab, R.id.shiGuangTab, R.id.birthdayTab, R.id.settingsTab };
	private static final int[] TAB_TEXTS = { R.id.calendarTabText, R.id.shiGuangTabText, R.id.birthdayTabText, R.id.settingsTabText };
	private static final int[] ICONS_NORMAL = { R.drawable.menu_calendar_normal, R.drawable.menu_shiguang_normal, R.drawable.menu_birthday_normal, R.drawable.menu_shop_normal };
	private static final int[] ICONS_SELECTED = { R.drawable.menu_calendar_press, R.drawable.menu_shiguang_press, R.drawable.menu_birthday_press, R.drawable.menu_shop_press };

	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void openMain() {
		// setup takes the activity through create, start and resume to visible before any test
		// touches it.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		// idle(0) runs only what is already due at the current looper time, without moving the
		// clock.
		idle(0);
	}

	private static void idle(int ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	private void click(int id) {
		main.findViewById(id).performClick();
		// Each click gets 500 ms of looper time, so work it posts with a shorter delay runs before
		// the next check.
		idle(500);
	}

	private Intent started(Class<?> screen) {
		// getNextStartedActivity removes the oldest recorded intent; with none recorded the null
		// fails here with a NullPointerException.
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/**
	 * For the selected index, pressed background, text color and icon are expected; for the other
	 * three, the normal ones.
	 */
	private void assertTab(int selected, Class<?> fragment) {
		assertTrue(fragment.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.main_content)));
		for (int i = 0; i < 4; i++) {
			boolean on = i == selected;
			// The cast fails unless each tab's background is a plain ColorDrawable.
			assertEquals(main.getResources().getColor(on ? R.color.color_menu_press_bg : R.color.color_menu_normal_bg),
					((ColorDrawable) main.findViewById(TABS[i]).getBackground()).getColor());
			TextView text = main.findViewById(TAB_TEXTS[i]);
			assertEquals(Color.parseColor(on ? "#0b83f2" : "#525252"), text.getCurrentTextColor());
			// Index 1 of getCompoundDrawables is the top drawable, compared by the resource it was
			// created from.
			assertEquals(on ? ICONS_SELECTED[i] : ICONS_NORMAL[i], shadowOf(text.getCompoundDrawables()[1]).getCreatedFromResId());
		}
	}

	private void back() {
		// A whole press, key down then key up, as the system delivers one.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private void push(String message) {
		// idle(0) lets the receivers run on the main looper before the test checks.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, message));
		idle(0);
	}

	/** The calendar tab first, then each bottom tab shows its fragment and highlights itself. */
	@Test
	public void tabsSwitchAndHighlight() {
		assertTab(0, CalendarFragment.class);
		// Opening the main screen also starts FlashCalendarMainService, the first service
		// recorded.
		assertEquals(FlashCalendarMainService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		click(R.id.shiGuangTab);
		assertTab(1, ShiGuangFragment.class);
		click(R.id.birthdayTab);
		assertTab(2, BirthdayListFragment.class);
		click(R.id.calendarTab);
		assertTab(0, CalendarFragment.class);
	}

	/** The menu button slides the menu; logged out it offers login and no auto-sync; "about" shows the version. */
	@Test
	public void sideMenuLoginAndAbout() {
		click(R.id.calendar_sliding);
		assertTrue(main.getSlidingMenu().isMenuShowing());
		TextView nickname = main.findViewById(R.id.nicknameView);
		assertEquals(main.getString(R.string.menu_click_to_login), nickname.getText().toString());
		// logged out on a new install the auto-sync box stays unticked under a finger
		CheckBox autoSync = main.findViewById(R.id.autoSyncCheckBox);
		AccountScreens.tap(main, R.id.autoSyncCheckBox);
		assertFalse(autoSync.isChecked());
		// Logged out, both the nickname and the avatar open LoginActivity; each started call
		// consumes one of the two intents.
		nickname.performClick();
		started(LoginActivity.class);
		click(R.id.avatarView);
		started(LoginActivity.class);
		click(R.id.aboutView);
		// The expected text is the info_version string, two spaces and 1.0.
		String version = main.getString(R.string.info_version) + "  1.0";
		// Built from the intent the about item really sent, so the screen the menu opens is the
		// one checked.
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, started(AboutUsActivity.class)).setup().get();
		assertEquals(version, ((TextView) about.findViewById(R.id.us_versionname)).getText().toString());
		about.findViewById(R.id.back_layout).performClick();
		assertTrue(about.isFinishing());
		// Built without an intent, the version screen shows the same text.
		AboutVersionActivity aboutVersion = Robolectric.buildActivity(AboutVersionActivity.class).setup().get();
		assertEquals(version, ((TextView) aboutVersion.findViewById(R.id.vs_versionname)).getText().toString());
		// A second press on the same button closes the menu.
		click(R.id.calendar_sliding);
		assertFalse(main.getSlidingMenu().isMenuShowing());
	}

	/** The arc button opens and closes the menu; the items open the add screens or toast. */
	@Test
	public void arcMenuItems() {
		// The first child of arcmenu is the button that toggles the items.
		View button = ((ViewGroup) main.findViewById(R.id.arcmenu)).getChildAt(0);
		ViewGroup items = main.findViewById(R.id.arcmenu_container);
		button.performClick();
		idle(500);
		assertEquals(View.VISIBLE, items.getVisibility());
		button.performClick();
		idle(500);
		assertEquals(View.GONE, items.getVisibility());

		Class<?>[] screens = { AddEditBirthdayActivity.class, ShiGuangAddActivity.class };
		// Each item click closes the menu, so it is reopened every round. Items 0 and 1 open the
		// listed screens. Item 2 opens nothing and leaves the toast checked after the loop.
		for (int i = 0; i < 3; i++) {
			button.performClick();
			idle(500);
			items.getChildAt(i).performClick();
			assertEquals(View.GONE, items.getVisibility());
			if (i < 2) {
				started(screens[i]);
			}
		}
		assertEquals(main.getString(R.string.arc_camera_toast), ShadowToast.getTextOfLatestToast());
	}

	/** A tap on the dimmed area around the open arc menu closes it. */
	@Test
	public void arcMenuClosesOnOutsideTap() {
		((ViewGroup) main.findViewById(R.id.arcmenu)).getChildAt(0).performClick();
		idle(500);
		// The click lands on the container itself, around the items, not on an item.
		click(R.id.arcmenu_container);
		assertEquals(View.GONE, main.findViewById(R.id.arcmenu_container).getVisibility());
	}

	/** The first back press only warns; a second within 5 s closes the app. */
	@Test
	public void backTwiceExits() {
		back();
		assertEquals(main.getString(R.string.press_back_again_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// The second press comes straight after the first, inside the 5 s.
		back();
		assertTrue(main.isFinishing());
	}

	/** A push message while the main screen is in front is shown; an opened notification opens the main screen. */
	@Test
	public void pushMessageShownAndNotificationOpensMain() {
		push("今晚八点系统维护");
		// getLatestDialog is the last dialog shown anywhere, so it is the push dialog only if the
		// broadcast showed one.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("今晚八点系统维护", ((TextView) dialog.findViewById(R.id.message_dialog_message)).getText().toString());
		TextView ok = dialog.findViewById(R.id.message_dialog_negative_button);
		assertEquals(main.getString(R.string.push_dialog_ok), ok.getText().toString());
		ok.performClick();
		assertFalse(dialog.isShowing());
		// the message goes on to this app's receivers alone
		assertEquals(app.getPackageName(), AccountScreens.lastBroadcast("com.nornenix.calendar.jpush.MESSAGE_RECEIVED_ACTION").getPackage());

		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_MESSAGE, "通知"));
		idle(0);
		// FLAG_ACTIVITY_NEW_TASK is what Android requires to start an activity from a context that
		// is not an activity, such as a receiver.
		Intent opened = started(MainActivity.class);
		assertEquals("通知", opened.getStringExtra(JPushInterface.EXTRA_MESSAGE));
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	/** Entered without AppStart (a push in a new process), the main screen still has this process's database. */
	@Test
	public void mainWithoutStartScreenHasDatabase() {
		// Only MainActivity has run in this test, so the database file must come from it.
		assertTrue(app.getDatabasePath("nornenix_flash_calendar.db").exists());
	}

	/** A push while the main screen is not in front is not shown. */
	@Test
	public void pushInBackgroundNotShown() {
		controller.pause();
		push("后台消息");
		assertNull(ShadowDialog.getLatestDialog());
	}

	/** Once the main screen is gone, its push receiver is gone too: nothing shows on the dead screen. */
	@Test
	public void pushAfterMainClosedNotShown() {
		controller.pause().stop().destroy();
		// Sent straight under the app's own action, so only a receiver still registered by the
		// destroyed screen could react.
		app.sendBroadcast(new Intent("com.nornenix.calendar.jpush.MESSAGE_RECEIVED_ACTION").putExtra("message", "旧消息"));
		idle(0);
		assertNull(ShadowDialog.getLatestDialog());
	}

	/** Without a network a tap on the avatar only says so. */
	@Test
	public void loginWithoutNetworkToasts() {
		// With no active network the avatar tap must stop at the no_network toast.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(R.id.avatarView);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(main.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
	}
}
