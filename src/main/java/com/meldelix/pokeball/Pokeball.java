/*
 * setValue copies every String extra of an intent into a map, still encrypted. getValue and
 * getJsonMap decrypt on each call with the caller's salt. The instance is shared, and each
 * setValue replaces the earlier copy. Extras that are not Strings are dropped.
 */
package com.meldelix.pokeball;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * The launch data: each extra of the launch intent holds its value encrypted (AES with the SHA-256
 * of a salt as the key, in Base64), read back with the same salt.
 */
public class Pokeball {
    private static final Pokeball INSTANCE = new Pokeball();
    /**
     * Holds the Base64 ciphertext as received, never decrypted text.
     */
    private final Map<String, String> crypt = new HashMap<>();

    public static Pokeball getInstance() {
        return INSTANCE;
    }

    public void setValue(Intent intent) {
        // Cleared even when the intent is null, so setValue(null) empties the store.
        crypt.clear();
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String) {
                    crypt.put(key, (String) value);
                }
            }
        }
    }

    /** The value of key, "" when it is absent or can't be decrypted with the salt. */
    public String getValue(String key, String salt) {
        // An absent key reaches decrypt as null and comes back as null, then "".
        String value = decrypt(crypt.get(key), salt);
        return value == null ? "" : value;
    }

    /** Every value that the salt decrypts, as one JSON object. */
    public String getJsonMap(String salt) {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> entry : crypt.entrySet()) {
            String value = decrypt(entry.getValue(), salt);
            // Entries whose decryption throws are left out rather than failing the whole map.
            if (value != null) {
                try {
                    json.put(entry.getKey(), value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return json.toString();
    }

    private static String decrypt(String data, String salt) {
        if (data == null) {
            return null;
        }
        try {
            // SHA-256 yields 32 bytes, so the key is AES-256. The same salt always gives the same
            // key.
            byte[] key = MessageDigest.getInstance("SHA-256").digest(salt.getBytes(StandardCharsets.UTF_8));
            // ECB uses no IV, so the Base64 text holds only the cipher blocks.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            // Decodes with NO_WRAP, then reads the plaintext bytes as UTF-8.
            return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
