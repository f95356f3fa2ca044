/*
 * Drives the login, register and email-binding screens against the StubServer that AccountScreens
 * starts for each test, and checks which toast each bad input or server refusal produces. Field
 * checks toast on the main thread before anything is sent, so those tests read the latest toast
 * right after the click. Server refusals come back from a worker thread, so they go through
 * awaitToast, which idles the looper until the toast shows. One login screen is reused across
 * attempts where the test counts failures.
 */
package com.nornenix.calendar.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.nornenix.calendar.R;
import com.nornenix.calendar.ui.MainActivity;
import com.nornenix.calendar.ui.login.LoginActivity;
import com.nornenix.calendar.ui.login.WriteEmailActivity;
import com.nornenix.calendar.ui.register.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The field checks of the account screens and each server error code the client maps. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest extends AccountScreens {

	/**
	 * setup runs create, start and resume, so the views exist and their listeners are attached
	 * before any field is typed.
	 */
	private static LoginActivity loginScreen() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private static RegisterActivity registerScreen() {
		return Robolectric.buildActivity(RegisterActivity.class).setup().get();
	}

	@Test
	public void loginFieldChecksStopBeforeSending() {
		LoginActivity screen = loginScreen();
		// Each submission fails a field check, so the toast is read with no wait. The order walks
		// the checks: an empty account, an account with an at sign but no valid email form, a
		// two-character account, then a password with Chinese characters.
		submitLogin(screen, "", "secret1");
		assertEquals(str(R.string.login_empty_email), ShadowToast.getTextOfLatestToast());
		submitLogin(screen, "frank@", "secret1");
		assertEquals(str(R.string.login_illegal_email), ShadowToast.getTextOfLatestToast());
		submitLogin(screen, "fr", "secret1");
		assertEquals(str(R.string.login_illegal_account), ShadowToast.getTextOfLatestToast());
		submitLogin(screen, "frank", "秘密secret");
		assertEquals(str(R.string.login_password_chinac), ShadowToast.getTextOfLatestToast());
		// After all four refusals the screen is still open.
		assertFalse(screen.isFinishing());
	}

	@Test
	public void registerFieldChecksStopBeforeSending() {
		RegisterActivity screen = registerScreen();
		// Four refusals in turn: a two-letter account, a name of two spaces that counts as too
		// short, a five-character password, then two passwords that differ.
		submitRegister(screen, "gr", "Grace", "secret1", "secret1");
		assertEquals(str(R.string.account_length_error), ShadowToast.getTextOfLatestToast());
		submitRegister(screen, "grace", "  ", "secret1", "secret1");
		assertEquals(str(R.string.name_length_error), ShadowToast.getTextOfLatestToast());
		submitRegister(screen, "grace", "Grace", "short", "short");
		assertEquals(str(R.string.password_length_error), ShadowToast.getTextOfLatestToast());
		submitRegister(screen, "grace", "Grace", "secret1", "secret2");
		assertEquals(str(R.string.two_password_unequal), ShadowToast.getTextOfLatestToast());
		// The StubServer holds no account, so every refusal happened before a request was sent.
		assertEquals(0, server.accounts().size());
	}

	@Test
	public void registerShowsServerRefusalsForEmailAccounts() throws Exception {
		// This email form is refused by the server, not by a field check, hence the wait for the
		// toast.
		registerAndExpect("heidi@example", str(R.string.email_format_error));
		registered("heidi@example.com", "Heidi", "secret1");
		// The same email in other letter case is refused as taken, and the count of one shows this
		// second register created nothing.
		registerAndExpect("Heidi@Example.com", str(R.string.solar_schedule_old));
		assertEquals(1, server.accounts().size());
	}

	/**
	 * Each call builds a new RegisterActivity and checks that it stays open, since a successful
	 * register finishes the screen.
	 */
	private void registerAndExpect(String account, String toast) throws InterruptedException {
		RegisterActivity screen = registerScreen();
		submitRegister(screen, account, "Heidi", "secret1", "secret1");
		awaitToast(toast);
		assertFalse(screen.isFinishing());
	}

	@Test
	public void loginShowsEachServerErrorAndLocksAfterFiveWrongPasswords() throws Exception {
		registered("ivan", "Ivan", "secret1");
		LoginActivity screen = loginScreen();
		// An unknown email and an unknown plain account get different messages, so the client
		// tells the two server codes apart.
		loginAndExpect(screen, "nobody@example.com", "secret1", str(R.string.login_unregistered_email));
		loginAndExpect(screen, "nobody", "secret1", str(R.string.login_user_not_exist));
		// Attempts i = 1 to 4 each get the plain password error; the fifth wrong password,
		// wrong5x, gets the too-many-failures message.
		for (int i = 1; i < 5; i++) {
			loginAndExpect(screen, "ivan", "wrong" + i + "x", str(R.string.login_password_error));
		}
		loginAndExpect(screen, "ivan", "wrong5x", str(R.string.login_user_two_many_fail));
		// Once locked, even the right password is refused, and the upper-case account still finds
		// the same user.
		loginAndExpect(screen, "IVAN", "secret1", str(R.string.login_account_locked));
		assertFalse(screen.isFinishing());
		assertNull(savedLogin());
	}

	private static void loginAndExpect(LoginActivity screen, String account, String password, String toast)
			throws InterruptedException {
		// Clears the toast history so awaitToast cannot match the previous attempt's toast, which
		// would otherwise happen when attempts in a row expect the same text.
		ShadowToast.reset();
		submitLogin(screen, account, password);
		awaitToast(toast);
	}

	@Test
	public void startLoginRefusesThirdPartyNicknameTooLong() throws Exception {
		MainActivity main = main();
		// An openid, a JSON string holding the nickname and thirdType 1 are the third-party
		// sign-in data that WriteEmailActivity binds to an email.
		Intent intent = new Intent(main, WriteEmailActivity.class).putExtra("openid", "qq-openid-2")
				.putExtra("qq_json_str", "{\"nickname\":\"一个非常非常非常非常非常非常长的第三方昵称啊\"}")
				.putExtra("thirdType", (byte) 1);
		WriteEmailActivity screen = Robolectric.buildActivity(WriteEmailActivity.class, intent).setup().get();
		type(screen, R.id.nornenix_calendar_write_email, "judy@example.com");
		tap(screen, R.id.nornenix_calendar_button_confirm);
		// The binding itself succeeds: the screen finishes and a login Descriptor is saved.
		await(screen::isFinishing);
		await(() -> savedLogin() != null);

		// The nickname refusal arrives as a toast when the next MainActivity starts, with
		// errorcode:90 after the message.
		main();
		awaitToast(str(R.string.login_user_nickname_invalid) + "errorcode:90");
	}
}
