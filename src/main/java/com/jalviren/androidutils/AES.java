/*
 * Encrypts a UTF-8 text with AES under a key derived by hashing the key text, and returns the
 * ciphertext as one Base64 line.
 */
package com.jalviren.androidutils;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) of a UTF-8 text, given as Base64. The AES key is the MD5 digest of the
 * key text, so any key text, the empty one included, gives a 128-bit key.
 */
public class AES {

	public static String encrypt(String plain, String key) throws InvalidKeyException {
		try {
			// MD5 yields 16 bytes whatever the length of the key text, so SecretKeySpec always
			// gets a valid AES key length.
			byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
			byte[] out = cipher.doFinal(plain.getBytes("UTF-8"));
			// NO_WRAP keeps the whole output on one line with no line breaks.
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (InvalidKeyException e) {
			// Every other failure is wrapped as InvalidKeyException, including a missing algorithm
			// or charset and a null plain or key.
			throw e;
		} catch (Exception e) {
			throw new InvalidKeyException(e);
		}
	}
}
