package com.nornenix.calendar.common;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 密码及请求校验码的摘要与加解密。只用JDK，不依赖Android，服务器端也按同样的规则处理。
 *
 * 规则（结果只由输入决定，同一输入总得到同一输出；输入为null时返回null）：
 * <ul>
 * <li>digest(s)：s的UTF-8字节的MD5，32位小写十六进制。登录发送 digest(密码)。</li>
 * <li>encrypt(s)：s的UTF-8字节用 AES/ECB/PKCS5Padding 加密，密钥为 MD5("com.nornenix.calendar") 的16字节，
 * 结果为小写十六进制（长度为32的倍数）。注册发送 encrypt(密码)，反馈请求的 Code 为 encrypt(盐+PCID)。</li>
 * <li>decrypt(s)：encrypt 的逆运算；s 不是 encrypt 的结果时返回null。服务器收到注册密码后 digest(decrypt(s)) 与登录时的 digest 相同。</li>
 * <li>encode(s)：s的UTF-8字节的标准Base64（RFC 4648，无换行）。</li>
 * </ul>
 */
public final class CryptUtil {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private static final String CIPHER = "AES/ECB/PKCS5Padding";

	private static final String KEY_SOURCE = "com.nornenix.calendar";

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	private static final String BASE64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	public static String digest(String text) {
		if (text == null) {
			return null;
		}
		return toHex(md5(text.getBytes(UTF8)));
	}

	public static String encode(String text) {
		if (text == null) {
			return null;
		}
		byte[] data = text.getBytes(UTF8);
		StringBuilder out = new StringBuilder((data.length + 2) / 3 * 4);
		for (int i = 0; i < data.length; i += 3) {
			int n = (data[i] & 0xFF) << 16;
			if (i + 1 < data.length) {
				n |= (data[i + 1] & 0xFF) << 8;
			}
			if (i + 2 < data.length) {
				n |= data[i + 2] & 0xFF;
			}
			out.append(BASE64.charAt((n >> 18) & 0x3F));
			out.append(BASE64.charAt((n >> 12) & 0x3F));
			out.append(i + 1 < data.length ? BASE64.charAt((n >> 6) & 0x3F) : '=');
			out.append(i + 2 < data.length ? BASE64.charAt(n & 0x3F) : '=');
		}
		return out.toString();
	}

	public static String encrypt(String text) {
		if (text == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(CIPHER);
			cipher.init(Cipher.ENCRYPT_MODE, key());
			return toHex(cipher.doFinal(text.getBytes(UTF8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String decrypt(String text) {
		byte[] data = fromHex(text);
		if (data == null || data.length == 0 || data.length % 16 != 0) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(CIPHER);
			cipher.init(Cipher.DECRYPT_MODE, key());
			return new String(cipher.doFinal(data), UTF8);
		} catch (Exception e) {
			return null;
		}
	}

	private static SecretKeySpec key() {
		return new SecretKeySpec(md5(KEY_SOURCE.getBytes(UTF8)), "AES");
	}

	private static byte[] md5(byte[] data) {
		try {
			return MessageDigest.getInstance("MD5").digest(data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String toHex(byte[] data) {
		char[] out = new char[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			out[i * 2] = HEX[(data[i] >> 4) & 0x0F];
			out[i * 2 + 1] = HEX[data[i] & 0x0F];
		}
		return new String(out);
	}

	private static byte[] fromHex(String text) {
		if (text == null || text.length() % 2 != 0) {
			return null;
		}
		byte[] out = new byte[text.length() / 2];
		for (int i = 0; i < out.length; i++) {
			int hi = Character.digit(text.charAt(i * 2), 16);
			int lo = Character.digit(text.charAt(i * 2 + 1), 16);
			if (hi < 0 || lo < 0) {
				return null;
			}
			out[i] = (byte) ((hi << 4) | lo);
		}
		return out;
	}
}
