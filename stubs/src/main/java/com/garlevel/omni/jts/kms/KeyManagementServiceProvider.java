// Stand-in for the maker's key management service client (omni.jts.kms): hands out the data key
// of a cabinet. This stand-in makes a random AES-128 key for each cabinet the first time it is
// asked and keeps it in memory for the life of the process.
package com.garlevel.omni.jts.kms;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class KeyManagementServiceProvider {

    private static final KeyManagementServiceProvider reference = new KeyManagementServiceProvider();
    private final Map<String, byte[]> keys = new HashMap<>();

    public static KeyManagementServiceProvider getReference() {
        return reference;
    }

    public synchronized ByteBuffer getDecryptedDataKey(String cabinetName) {
        byte[] key = keys.get(cabinetName);
        if (key == null) {
            key = new byte[16];
            new SecureRandom().nextBytes(key);
            keys.put(cabinetName, key);
        }
        return ByteBuffer.wrap(key.clone());
    }
}
