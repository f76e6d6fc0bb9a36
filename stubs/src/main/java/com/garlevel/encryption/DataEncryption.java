// Stand-in for the maker's data encryption library (com.garlevel.encryption.DataEncryption): encrypts a
// value with AES (javax.crypto) under the key named by the system property "dataencryption.key"
// (a key made at start when unset), as URL-safe Base64 of IV + cipher text.
package com.garlevel.encryption;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DataEncryption {

	private static final SecureRandom RANDOM = new SecureRandom();
	private static final SecretKeySpec KEY = makeKey();

	private static SecretKeySpec makeKey() {
		try {
			String pass = System.getProperty("dataencryption.key");
			byte[] key = new byte[16];
			if (pass == null) {
				RANDOM.nextBytes(key);
			} else {
				System.arraycopy(MessageDigest.getInstance("SHA-256").digest(pass.getBytes(StandardCharsets.UTF_8)), 0, key, 0, 16);
			}
			return new SecretKeySpec(key, "AES");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String encrypt(String value) {
		if (value == null) {
			return "";
		}
		try {
			byte[] iv = new byte[16];
			RANDOM.nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, KEY, new IvParameterSpec(iv));
			byte[] enc = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
			byte[] out = new byte[iv.length + enc.length];
			System.arraycopy(iv, 0, out, 0, iv.length);
			System.arraycopy(enc, 0, out, iv.length, enc.length);
			return Base64.getUrlEncoder().withoutPadding().encodeToString(out);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
