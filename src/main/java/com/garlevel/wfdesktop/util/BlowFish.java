package com.garlevel.wfdesktop.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts a filter string that the page encrypted with the session's token: Blowfish (ECB,
 * PKCS5 padding) through the JDK.
 */
public class BlowFish {

	/** The text that hex-written ciphertext stands for, under the key's UTF-8 bytes. */
	public String decrypt(String hexData, String key) {
		try {
			// Two hex digits make one byte, e.g. "0aff" gives 2 bytes. An odd trailing digit is
			// dropped.
			byte[] data = new byte[hexData.length() / 2];
			for (int i = 0; i < data.length; i++)
				data[i] = (byte) Integer.parseInt(hexData.substring(2 * i, 2 * i + 2), 16);
			Cipher c = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "Blowfish"));
			return new String(c.doFinal(data), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			// Bad hex, a null argument or a padding failure all surface as
			// IllegalArgumentException.
			throw new IllegalArgumentException("Cannot decrypt: " + ex.getMessage(), ex);
		}
	}
}
