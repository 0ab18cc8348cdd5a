/*
 * Hashes text with MD5 over its UTF-8 bytes and writes the 16-byte digest as 32 lower-case hex
 * characters.
 */
package com.zalvebex.store.tools;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 of a text, as the request signature needs it. */
public class MD5Util {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/** Lower-case hex MD5 of the UTF-8 bytes of text (callers upper-case it). */
	public static String getMD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			char[] hex = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++) {
				// The mask undoes sign extension. Byte 0xA5 is -91; shifting it right by 4 gives
				// -6 (…FA), and & 0x0f leaves 10, so the output is 'a' followed by '5'.
				hex[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
				hex[i * 2 + 1] = HEX[digest[i] & 0x0f];
			}
			return new String(hex);
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must support MD5 and UTF-8, so these exceptions are not expected
			// here; they are rethrown as unchecked exceptions.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
