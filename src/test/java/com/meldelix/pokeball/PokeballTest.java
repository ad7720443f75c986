package com.meldelix.pokeball;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PokeballTest {

    /** The launch data's side of the cipher. */
    public static String encrypt(String value, String salt) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(salt.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return Base64.encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    @Test
    public void decryptsTheLaunchData() throws Exception {
        Pokeball.getInstance().setValue(new Intent().putExtra("channel", encrypt("spring", "YOUR_POKEBALL_SALT"))
                .putExtra("inviter", encrypt("u42", "YOUR_POKEBALL_SALT")));
        assertEquals("spring", Pokeball.getInstance().getValue("channel", "YOUR_POKEBALL_SALT"));
        JSONObject all = new JSONObject(Pokeball.getInstance().getJsonMap("YOUR_POKEBALL_SALT"));
        assertEquals("u42", all.getString("inviter"));
        assertEquals(2, all.length());

        assertEquals("", Pokeball.getInstance().getValue("channel", "another salt"));
        assertEquals("", Pokeball.getInstance().getValue("absent", "YOUR_POKEBALL_SALT"));
    }
}
