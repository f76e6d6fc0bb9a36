// Stand-in for the maker's Cryptography (com.garlevel.security): 128-bit encryption of a stream
// into another under a short key, done here with AES-128 (javax.crypto), the key zero-padded
// (or cut) to 16 bytes.
package com.garlevel.security;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Cryptography {

    public static void encrypt128(InputStream is, OutputStream os, byte[] key) throws IOException, GeneralSecurityException {
        os.write(cipher(Cipher.ENCRYPT_MODE, key).doFinal(is.readAllBytes()));
    }

    public static void decrypt128(InputStream is, OutputStream os, byte[] key) throws IOException, GeneralSecurityException {
        os.write(cipher(Cipher.DECRYPT_MODE, key).doFinal(is.readAllBytes()));
    }

    private static Cipher cipher(int mode, byte[] key) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"));
        return c;
    }
}
