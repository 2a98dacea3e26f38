package com.ixsatra.kernelCyberNorth.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the server's answers: Base64 text of AES/ECB/PKCS5Padding. The key's UTF-8 bytes are
 * cut or padded with zeros to 16 bytes, so keys of any length are taken.
 */
public class AESUtil {

    public static String Decrypt(String src, String key) throws Exception {
        // Example: key "abc" gives its 3 bytes followed by 13 zero bytes, and a 20-byte key keeps
        // only its first 16 bytes. A cut can split a multibyte character. A wrong key or bad input
        // throws.
        SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec);
        byte[] plain = cipher.doFinal(Base64.decode(src, Base64.DEFAULT));
        return new String(plain, StandardCharsets.UTF_8);
    }
}
