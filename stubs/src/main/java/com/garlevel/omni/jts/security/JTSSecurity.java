// Stand-in for the maker's JTSSecurity (omni.jts.security): encrypts a value under a data key
// and gives it back as text, and the reverse. Done here with AES (javax.crypto, key of 16, 24 or
// 32 bytes) and Base64 text.
package com.garlevel.omni.jts.security;

import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class JTSSecurity {

    public static String encode(byte[] data, String encoding, byte[] key) throws GeneralSecurityException {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(data));
    }

    public static String decode(byte[] data, String encoding, byte[] key) throws GeneralSecurityException, java.io.UnsupportedEncodingException {
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getMimeDecoder().decode(data)), encoding);
    }

    private static Cipher cipher(int mode, byte[] key) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, "AES"));
        return c;
    }
}
