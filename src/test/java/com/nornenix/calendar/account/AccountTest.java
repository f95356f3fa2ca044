/*
 * End-to-end account flows against the StubServer: register from the login screen, log in from the
 * side menu, log in again at start with the saved key, log out through a confirm dialog, act while
 * offline, bind an email after third-party sign-in, and report GPS. Each test drives real
 * activities through the AccountScreens helpers. It then checks that three places agree: the
 * server's AccountState, the Descriptor saved in preferences, and MainActivity's menu views. The
 * GPS test installs the GpsStatusAsOnDevice shadow and a compat override. compatOverridden records
 * that override so the After method clears it for later tests.
 */
package com.nornenix.calendar.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.compat.Compatibility;
import android.content.Context;
import android.content.Intent;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.widget.CheckBox;

import com.nornenix.calendar.AppContext;
import com.nornenix.calendar.R;
import com.nornenix.calendar.birthday.Descriptor;
import com.nornenix.calendar.birthday.location.GeoInfo;
import com.nornenix.calendar.common.PrefsUtil;
import com.nornenix.calendar.db.bean.UserConfigEntity;
import com.nornenix.calendar.stubserver.AccountState;
import com.nornenix.calendar.stubserver.StubServer;
import com.nornenix.calendar.ui.MainActivity;
import com.nornenix.calendar.ui.login.LoginActivity;
import com.nornenix.calendar.ui.login.WriteEmailActivity;
import com.nornenix.calendar.ui.register.RegisterActivity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

/** Accounts as a user uses them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AccountScreens {

	@Test
	public void registerFromLoginScreenLogsInAndTakenAccountIsRefused() throws Exception {
		MainActivity main = main();
		LoginActivity login = openLogin(main);
		// button1 on the login screen starts RegisterActivity.
		click(login, R.id.button1);
		RegisterActivity register = next(RegisterActivity.class);
		// The account is typed with spaces around it and in mixed case, yet the server finds it
		// under the trimmed lowercase form.
		submitRegister(register, " Alice ", "爱丽丝", "secret1", "secret1");
		await(register::isFinishing);
		// A register started from the login screen also logs in, which is seen when the main
		// screen's nickname view changes to the registered name.
		await(() -> "爱丽丝".equals(text(main, R.id.nicknameView)));
		// the login goes to this app's receivers alone
		assertEquals(main.getPackageName(), lastBroadcast("com.nornenix.calendar.longinok").getPackage());

		AccountState.Account stored = server.accounts().account("alice");
		assertEquals("爱丽丝", stored.nickname);
		// The register screen finishes with RESULT_OK, and getCount on the saved Descriptor holds
		// the server's uid.
		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
		assertEquals(stored.uid, savedLogin().getCount());

		RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		submitRegister(again, "ALICE", "Other", "secret2", "secret2");
		// The same account in upper case is refused with the lunar_old string, and no second
		// account is created.
		awaitToast(str(R.string.lunar_old));
		assertFalse(again.isFinishing());
		assertEquals(1, server.accounts().size());
	}

	@Test
	public void loginSavesUserFillsMenuAndMainScreenKnowsUser() throws Exception {
		// Spaces around the account at register and at login, plus a trailing space on the
		// password, still let the login succeed.
		registered(" Zhang.Wei ", "Bob", "secret1");
		int uid = server.accounts().account("zhang.wei").uid;
		MainActivity main = main();
		assertNull(savedLogin());

		logIn(main, "zhang.wei ", "secret1 ");

		Descriptor saved = savedLogin();
		assertEquals(uid, saved.getCount());
		// The saved key is a live session on the server for this uid.
		assertTrue(server.accounts().checkSession(uid, saved.getKey()));
		assertEquals("Bob", text(main, R.id.nicknameView));
		// After login the menu shows the nickname, a sync line that starts with last_sync_time,
		// and the logout entry.
		assertTrue(text(main, R.id.syncTimeView).startsWith(str(R.string.last_sync_time)));
		assertTrue(visible(main, R.id.logoutView));
		// the auto-sync switch works on the user MainActivity now knows, and stays ticked on the next start
		click(main, R.id.calendar_sliding);
		// Idling 500 ms of looper time lets the opened sliding menu settle, so tap's touch lands
		// on the checkbox.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		tap(main, R.id.autoSyncCheckBox);
		// The setting is written to the UserConfigEntity row whose id is the logged-in uid.
		assertTrue(AppContext.dbUtils.findById(UserConfigEntity.class, uid).getAutoSync());
		// A fresh MainActivity must show the box ticked; await allows this to happen after setup
		// returns.
		CheckBox autoSync = main().findViewById(R.id.autoSyncCheckBox);
		await(autoSync::isChecked);
	}

	@Test
	public void startLogsInAgainWithSavedKeyAndShowsErrorForUnknownKey() throws Exception {
		registered("carol", "Carol", "secret1");
		logIn(main(), "carol", "secret1");
		// Kept to compare with the key the next start receives.
		String oldKey = savedLogin().getKey();

		MainActivity restarted = main();
		// A new MainActivity logs in again with the saved key and saves a new one. The server then
		// accepts the new key and refuses the old one.
		await(() -> !oldKey.equals(savedLogin().getKey()));
		assertEquals(restarted.getPackageName(), lastBroadcast("com.nornenix.calendar.longinok").getPackage());
		Descriptor refreshed = savedLogin();
		assertTrue(server.accounts().checkSession(refreshed.getCount(), refreshed.getKey()));
		assertFalse(server.accounts().checkSession(refreshed.getCount(), oldKey));
		assertEquals("Carol", text(restarted, R.id.nicknameView));

		// A new StubServer does not know the saved user, so the next start toasts
		// login_user_not_exist followed by errorcode:5.
		server.stop();
		server = StubServer.start().pointAppAtThis();
		main();
		awaitToast(str(R.string.login_user_not_exist) + "errorcode:5");
	}

	@Test
	public void logoutAsksFirstCancelKeepsLoginOkClearsIt() throws Exception {
		registered("dave", "Dave", "secret1");
		MainActivity main = main();
		logIn(main, "dave", "secret1");

		// The negative button leaves the saved login and nickname as they were. The positive
		// button removes the Descriptor, resets the nickname text and hides logout.
		click(main, R.id.logoutView);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.negtiveButton).performClick();
		assertNotNull(savedLogin());
		assertEquals("Dave", text(main, R.id.nicknameView));

		click(main, R.id.logoutView);
		ShadowDialog.getLatestDialog().findViewById(R.id.postiveButton).performClick();
		assertNull(savedLogin());
		assertEquals(str(R.string.menu_click_to_login), text(main, R.id.nicknameView));
		assertFalse(visible(main, R.id.logoutView));
	}

	/** Offline, login and register only say so: no loading dialog is left on the screen. */
	@Test
	public void loginAndRegisterOfflineOnlyToast() throws Exception {
		// With no active network the app sees itself offline. Login then toasts net_error and
		// register toasts network_error, two different strings.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		submitLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(), "erin", "secret1");
		awaitToast(str(R.string.net_error));
		assertNull(ShadowDialog.getLatestDialog());
		submitRegister(Robolectric.buildActivity(RegisterActivity.class).setup().get(), "erin", "Erin", "secret1", "secret1");
		awaitToast(str(R.string.network_error));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void bindEmailAfterThirdPartySignInCreatesUserAndLogsIn() throws Exception {
		MainActivity main = main();
		// WriteEmailActivity reads these third-party sign-in extras: the openid, a JSON string
		// with the nickname, and thirdType 1.
		Intent intent = new Intent(main, WriteEmailActivity.class).putExtra("openid", "qq-openid-1")
				.putExtra("qq_json_str", "{\"nickname\":\"小企鹅\"}").putExtra("thirdType", (byte) 1);
		WriteEmailActivity screen = Robolectric.buildActivity(WriteEmailActivity.class, intent).setup().get();

		// An email with nothing after the at sign is refused with login_illegal_email, and the
		// screen stays open for another try.
		type(screen, R.id.nornenix_calendar_write_email, "penguin@");
		tap(screen, R.id.nornenix_calendar_button_confirm);
		awaitToast(str(R.string.login_illegal_email));

		// The trailing space is dropped: the server stores the email without it.
		type(screen, R.id.nornenix_calendar_write_email, "xiaoxi@example.net ");
		tap(screen, R.id.nornenix_calendar_button_confirm);
		await(screen::isFinishing);
		await(() -> "小企鹅".equals(text(main, R.id.nicknameView)));

		AccountState.Account user = server.accounts().byOpenid("qq-openid-1");
		assertEquals("xiaoxi@example.net", user.email);
		// The saved Descriptor's mode is 1, the same as the thirdType this sign-in came with.
		assertEquals(user.uid, savedLogin().getCount());
		assertEquals(1, savedLogin().getMode());

		// the next start logs in again and keeps the sign-in type (logout signs out of the third party)
		String key = savedLogin().getKey();
		main();
		// The changed key shows the restart logged in again, and mode 1 shows it did so as the
		// third-party user.
		await(() -> !key.equals(savedLogin().getKey()));
		assertEquals(1, savedLogin().getMode());
	}

	@Test
	@Config(shadows = GpsStatusAsOnDevice.class)
	public void gpsFixIsStoredAndReportedAtLogin() throws Exception {
		registered("erin", "Erin", "secret1");
		int uid = server.accounts().account("erin").uid;
		// Fine location is granted so MainActivity can listen for GPS.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// as on a device for this targetSdk-23 app; Robolectric has every compat change on
		Compatibility.setOverrides(new Compatibility.ChangeConfig(Collections.<Long>emptySet(),
				Collections.singleton(LocationManager.BLOCK_GPS_STATUS_USAGE)));
		// Set right after the override so that clearCompatOverrides removes it even if a later
		// assertion fails.
		compatOverridden = true;
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		LocationManager manager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		// These values are checked twice: first in the GeoInfo the app saves under
		// user_geographyInfo, then in the point the server receives.
		fix.setLongitude(121.47);
		fix.setLatitude(31.23);
		fix.setAltitude(12.5);
		fix.setTime(System.currentTimeMillis());
		shadowOf(manager).simulateLocation(fix);
		// The app saves the fix on its own, before any login.
		await(() -> PrefsUtil.readObject(main, "user_geographyInfo") != null);
		assertEquals(31.23, ((GeoInfo) PrefsUtil.readObject(main, "user_geographyInfo")).getLatitude(), 1e-9);

		logIn(main, "erin", "secret1");
		// The fix reaches the server's gpsPoints for this uid only after logIn.
		await(() -> !server.accounts().gpsPoints(uid).isEmpty());
		List<AccountState.GpsPoint> points = server.accounts().gpsPoints(uid);
		assertEquals(121.47, points.get(0).longitude, 1e-9);
		assertEquals(31.23, points.get(0).latitude, 1e-9);
		assertEquals(12.5, points.get(0).altitude, 1e-9);
		// The time also arrives as a non-zero value.
		assertNotEquals(0, points.get(0).time);

		// the main screen gone, GPS is off
		controller.pause().stop().destroy();
		assertTrue(shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
	}

	/**
	 * Android 15 refuses the GpsStatus calls only while BLOCK_GPS_STATUS_USAGE is on (not for this
	 * targetSdk-23 app); Robolectric refuses them on every SDK past 30.
	 */
	@Implements(LocationManager.class)
	public static class GpsStatusAsOnDevice extends ShadowLocationManager {
		@Implementation
		protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
			// This throws only while BLOCK_GPS_STATUS_USAGE is enabled. The GPS test disables it
			// through Compatibility.setOverrides, so the listener is accepted as it would be on a
			// device.
			if (Compatibility.isChangeEnabled(LocationManager.BLOCK_GPS_STATUS_USAGE)) {
				throw new UnsupportedOperationException();
			}
			return true;
		}

		/**
		 * Does nothing, so the activity can remove its listener at teardown without refusal.
		 */
		@Implementation
		protected void removeGpsStatusListener(GpsStatus.Listener listener) {
		}
	}

	/**
	 * True only in the test that set overrides, so other tests leave Compatibility untouched.
	 */
	private boolean compatOverridden;

	@After
	public void clearCompatOverrides() {
		if (compatOverridden) {
			Compatibility.clearOverrides();
		}
	}
}
