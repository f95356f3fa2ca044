/*
 * Shared steps for the sync tests, built on AccountScreens: registering through RegisterActivity,
 * pressing sync in the side menu, and running services the app only records as started.
 * startedService finds a started service's Intent. runIntentService then creates and starts that
 * service with a ServiceController and waits until it stops itself, so pressSync returns only
 * after SynchronousService has finished. newInstall empties the given tables and the saved login.
 * Both newInstall and clearUploadServer empty static server caches, which would otherwise outlive
 * a test in the same process.
 */
package com.nornenix.calendar.sync;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.nornenix.calendar.AppContext;
import com.nornenix.calendar.R;
import com.nornenix.calendar.account.AccountScreens;
import com.nornenix.calendar.common.PrefsUtil;
import com.nornenix.calendar.db.lib.sqlite.Selector;
import com.nornenix.calendar.server.ImageUploader;
import com.nornenix.calendar.server.ServerSessionManager;
import com.nornenix.calendar.ui.MainActivity;
import com.nornenix.calendar.ui.register.RegisterActivity;

import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * What the sync tests share: the server stand-in per test, logging in on the app's screens, the
 * side menu, and running the services the app starts as Android would from their Intents.
 */
abstract class SyncScreens extends AccountScreens {

	@Before
	public void clearUploadServer() {
		// Runs before each test so ImageUploader does not reuse a server found in an earlier test.
		ImageUploader.serverCache.clear();
	}

	/** Registers on the register screen; the main screen hears the login that follows. */
	static int register(String account, String password) throws InterruptedException {
		RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		submitRegister(screen, account, account, password, password);
		await(screen::isFinishing);
		shadowOf(Looper.getMainLooper()).idle();
		// The uid is read from the login object the app saved, through its count field.
		return savedLogin().getCount();
	}

	/** The next Intent the app started for this service (others started before it are skipped). */
	static Intent startedService(Class<? extends Service> type) throws InterruptedException {
		// A one-slot array lets the lambda hand back the Intent it found.
		Intent[] found = new Intent[1];
		await(() -> {
			Intent intent;
			// Each getNextStartedService call removes one Intent, so non-matching ones are
			// consumed here. If none matches before await gives up, found[0] stays null and null
			// is returned.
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
		// create then startCommand hand the Intent to the service the way the system would.
		ServiceController<T> controller = Robolectric.buildService(type, intent).create().startCommand(0, 1);
		await(() -> shadowOf(controller.get()).isStoppedBySelf());
		controller.destroy();
	}

	/** Presses the side menu's sync button and runs the sync services it starts. */
	static void pressSync(MainActivity main) throws InterruptedException {
		// This click starts SynchronousService, and the service is then run to completion before
		// pressSync returns.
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
		// Storing null in place of the login object leaves the app with no saved user.
		PrefsUtil.putObject(RuntimeEnvironment.getApplication(), "login_user_info_obj", (java.io.Serializable) null);
		ServerSessionManager.serverCache.clear();
	}
}
