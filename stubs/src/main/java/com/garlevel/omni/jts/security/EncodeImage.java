// Stand-in for the maker's EncodeImage (omni.jts.security), its binary-to-text codec: bytes are
// written as Base64 text (java.util.Base64) and read back.
package com.garlevel.omni.jts.security;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class EncodeImage {

    public static StringBuffer encodeImageData(byte[] data) {
        return new StringBuffer(Base64.getEncoder().encodeToString(data));
    }

    public static byte[] decodeImageData(String data) {
        return Base64.getMimeDecoder().decode(data.getBytes(StandardCharsets.ISO_8859_1));
    }
}
