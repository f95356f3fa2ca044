/*
 * Base class for the account tests. Before each test it starts a new StubServer, points the app at
 * it and empties ServerSessionManager.serverCache, and it stops the server afterwards. The static
 * helpers act as a user on real screens: type sets a field's text, click calls performClick, tap
 * sends a touch down and up, and await idles the main looper in a loop so that results posted from
 * worker threads get delivered. A test submits a form, then waits for a toast, a finishing screen
 * or a saved Descriptor. next and lastBroadcast read what the app started or sent through
 * Robolectric's shadows.
 */
package com.nornenix.calendar.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.nornenix.calendar.R;
import com.nornenix.calendar.birthday.Descriptor;
import com.nornenix.calendar.common.PrefsUtil;
import com.nornenix.calendar.server.ServerSessionManager;
import com.nornenix.calendar.stubserver.StubServer;
import com.nornenix.calendar.ui.MainActivity;
import com.nornenix.calendar.ui.login.LoginActivity;
import com.nornenix.calendar.ui.register.RegisterActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * What the account tests share: the server stand-in per test, and the user's steps on the app's
 * screens (type into the real fields, click the real buttons, wait for the worker threads).
 */
public abstract class AccountScreens {

	/**
	 * Replaced in startServer before each test. A subclass may stop it and assign a new one, and
	 * stopServer then stops whichever instance is current.
	 */
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start().pointAppAtThis();
		// Emptied each test so ServerSessionManager starts with no cached entries against the new
		// server.
		ServerSessionManager.serverCache.clear();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Idles the main looper until done, waiting for background threads; fails after 15 s. */
	protected static void await(BooleanSupplier done) throws InterruptedException {
		// The deadline is 15000 ms of wall-clock time. Each pass idles the main looper so
		// callbacks from worker threads run, then tests the condition, then sleeps 20 ms to let
		// those threads progress.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// fail throws AssertionError, which is what ends the loop on timeout.
				fail("timed out");
			}
			Thread.sleep(20);
		}
	}

	protected static void awaitToast(String text) throws InterruptedException {
		// This compares only with the latest toast, so an older toast with the same text also
		// matches unless ShadowToast was reset first.
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static String str(int id) {
		// Expected texts come from the app's own resources, so the tests follow its strings.
		return RuntimeEnvironment.getApplication().getString(id);
	}

	protected static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	protected static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	/** A finger put down on the middle of the view and lifted, as the screen delivers it. */
	public static void tap(Activity screen, int id) {
		// Unlike click, this goes through dispatchTouchEvent at the view's centre in window
		// coordinates, so the touch handling runs too. Both events share one timestamp and meta
		// state 0.
		View view = screen.findViewById(id);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			screen.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f,
					at[1] + view.getHeight() / 2f, 0));
		}
		// Runs what the touch posted, including the click that View queues on ACTION_UP.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	protected static Descriptor savedLogin() {
		// A null result means no login is saved.
		return (Descriptor) PrefsUtil.readObject(RuntimeEnvironment.getApplication(), "login_user_info_obj");
	}

	protected static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The screen the app started last, built from its Intent. */
	protected static <T extends Activity> T next(Class<T> type) {
		// getNextStartedActivity removes the Intent from the queue, so each call consumes one
		// started activity. The assert fails if that Intent targets another class.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Fills the register form and submits it. */
	protected static void submitRegister(RegisterActivity screen, String account, String name, String password, String again) {
		type(screen, R.id.register_account_text, account);
		type(screen, R.id.register_name_text, name);
		type(screen, R.id.register_password_text, password);
		type(screen, R.id.register_repassword_text, again);
		click(screen, R.id.register_submit_button);
	}

	/** Registers an account on the register screen alone (no main screen hears the login). */
	void registered(String account, String name, String password) throws InterruptedException {
		// The register screen finishes only on success, so waiting for isFinishing covers the
		// server round trip. With no MainActivity built, nothing on a main screen reacts to the
		// login.
		RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		submitRegister(screen, account, name, password, password);
		await(screen::isFinishing);
	}

	/** The side menu's name opens the login screen. */
	protected static LoginActivity openLogin(MainActivity main) {
		// The nickname view must start LoginActivity; next asserts that and builds the screen from
		// the Intent.
		click(main, R.id.nicknameView);
		return next(LoginActivity.class);
	}

	protected static void submitLogin(LoginActivity screen, String account, String password) {
		// editText1 takes the account, editText2 the password, and button2 submits.
		type(screen, R.id.editText1, account);
		type(screen, R.id.editText2, password);
		click(screen, R.id.button2);
	}

	/** Logs in from the side menu and waits until the login screen closes. */
	protected static void logIn(MainActivity main, String account, String password) throws InterruptedException {
		LoginActivity screen = openLogin(main);
		submitLogin(screen, account, password);
		// One more idle after the finish delivers what it posted, so the main screen's views show
		// the login before the caller reads them.
		await(screen::isFinishing);
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static boolean visible(Activity screen, int id) {
		return screen.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** The last broadcast the app sent with this action. */
	public static Intent lastBroadcast(String action) {
		// The reduce keeps the later element of each pair, leaving the last matching broadcast.
		// get throws NoSuchElementException if that action was never sent.
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(sent -> action.equals(sent.getAction())).reduce((first, last) -> last).get();
	}
}
