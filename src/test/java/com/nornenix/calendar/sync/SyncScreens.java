package com.nornenix.calendar.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.nornenix.calendar.AppContext;
import com.nornenix.calendar.R;
import com.nornenix.calendar.birthday.Descriptor;
import com.nornenix.calendar.common.PrefsUtil;
import com.nornenix.calendar.db.lib.sqlite.Selector;
import com.nornenix.calendar.server.ImageUploader;
import com.nornenix.calendar.server.ServerSessionManager;
import com.nornenix.calendar.stubserver.StubServer;
import com.nornenix.calendar.ui.MainActivity;
import com.nornenix.calendar.ui.login.LoginActivity;
import com.nornenix.calendar.ui.register.RegisterActivity;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * What the sync tests share: the server stand-in per test, logging in on the app's screens, the
 * side menu, and running the services the app starts as Android would from their Intents.
 */
abstract class SyncScreens {

	StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start().pointAppAtThis();
		ServerSessionManager.serverCache.clear();
		ImageUploader.serverCache.clear();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Idles the main looper until done, waiting for background threads; fails after 15 s. */
	static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(20);
		}
	}

	static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static <T extends Activity> T next(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Registers on the register screen; the main screen hears the login that follows. */
	static int register(String account, String password) throws InterruptedException {
		RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(screen, R.id.register_account_text, account);
		type(screen, R.id.register_name_text, account);
		type(screen, R.id.register_password_text, password);
		type(screen, R.id.register_repassword_text, password);
		click(screen, R.id.register_submit_button);
		await(screen::isFinishing);
		shadowOf(Looper.getMainLooper()).idle();
		return savedLogin().getCount();
	}

	/** Logs in from the side menu's name, as on a new install. */
	static void logIn(MainActivity main, String account, String password) throws InterruptedException {
		click(main, R.id.nicknameView);
		LoginActivity screen = next(LoginActivity.class);
		type(screen, R.id.editText1, account);
		type(screen, R.id.editText2, password);
		click(screen, R.id.button2);
		await(screen::isFinishing);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Descriptor savedLogin() {
		return (Descriptor) PrefsUtil.readObject(RuntimeEnvironment.getApplication(), "login_user_info_obj");
	}

	/** The next Intent the app started for this service (others started before it are skipped). */
	static Intent startedService(Class<? extends Service> type) throws InterruptedException {
		Intent[] found = new Intent[1];
		await(() -> {
			Intent intent;
			while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
				if (type.getName().equals(intent.getComponent().getClassName())) {
					found[0] = intent;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** Runs a started IntentService as Android would and waits until its worker stops it. */
	static <T extends Service> void runIntentService(Class<T> type, Intent intent) throws InterruptedException {
		ServiceController<T> controller = Robolectric.buildService(type, intent).create().startCommand(0, 1);
		await(() -> shadowOf(controller.get()).isStoppedBySelf());
		controller.destroy();
	}

	/** Presses the side menu's sync button and runs the sync services it starts. */
	static void pressSync(MainActivity main) throws InterruptedException {
		click(main, R.id.avatarImage);
		runIntentService(com.nornenix.calendar.service.SynchronousService.class,
				startedService(com.nornenix.calendar.service.SynchronousService.class));
	}

	static <T> List<T> rows(Class<T> type) throws Exception {
		return AppContext.dbUtils.findAll(Selector.from(type));
	}

	/** A new install: no local rows, no saved login, nothing cached in the process. */
	static void newInstall(Class<?>... tables) throws Exception {
		for (Class<?> table : tables) {
			for (Object row : rows(table)) {
				AppContext.dbUtils.delete(row);
			}
		}
		PrefsUtil.putObject(RuntimeEnvironment.getApplication(), "login_user_info_obj", (java.io.Serializable) null);
		ServerSessionManager.serverCache.clear();
	}
}
