/*
 * Checks that CryptUtil.decrypt restores what encrypt produced for mixed ASCII and Chinese text,
 * and that digest returns fixed lowercase hex, the same for the same input.
 */
package com.nornenix.calendar.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class CryptUtilTest {

	@Test
	public void decryptGivesBackWhatEncryptWasGiven() {
		String text = "pass-word 123 密码";
		String encrypted = CryptUtil.encrypt(text);
		assertNotEquals(text, encrypted);
		assertEquals(text, CryptUtil.decrypt(encrypted));
	}

	@Test
	public void digestIsStableMd5Hex() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", CryptUtil.digest("abc"));
		assertEquals(CryptUtil.digest("secret"), CryptUtil.digest("secret"));
	}
}
