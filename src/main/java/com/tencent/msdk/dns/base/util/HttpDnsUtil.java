/*
 * encrypt and decrypt are inverses that share cipher(): AES/ECB/PKCS5Padding keyed by the 16-byte
 * MD5 of the key, which makes it AES-128. Ciphertext travels as lowercase hex, two characters per
 * byte.
 */
package com.tencent.msdk.dns.base.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The protocol's own encoding: AES with a key made from the MD5 of the dnsKey, in hex.
 */
public final class HttpDnsUtil {

    public static String encrypt(String text, String key) throws GeneralSecurityException {
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : out) {
            // %02x keeps the leading zero: byte 0x0a gives "0a", and byte -1 gives "ff".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    public static String decrypt(String hex, String key) throws GeneralSecurityException {
        // Each pair parses in base 16: "ff" is 255, cast to byte -1. An odd last character is
        // ignored.
        byte[] in = new byte[hex.length() / 2];
        for (int i = 0; i < in.length; i++) {
            in[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(in), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
        // The MD5 digest is 16 bytes, which gives an AES-128 key.
        byte[] raw = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        // With ECB there is no IV, so the same text and key always give the same hex.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(raw, "AES"));
        return cipher;
    }
}
