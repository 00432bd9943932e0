/*
 * Encrypts Method's parameters and decrypts its replies as Base64 3DES text, building a new cipher
 * from the key string on each call.
 */
package com.velteto.airpurification.net;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES（DESede/ECB/PKCS5Padding）加解密，密文为 Base64 文本。
 * 密钥取 UTF-8 字节循环补足 24 字节，所以 8 位的会话密钥与长密钥都可用。
 */
public class TrippleDes {

    public static String encrypt(String key, String value) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(value.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            // Every failure becomes IllegalStateException, so Method.invoke reports it as an
            // unknown error, not as a network one.
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String key, String value) {
        try {
            // trim removes outer whitespace, which the basic Base64 decoder rejects.
            byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(value.trim()));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] raw = key.getBytes(StandardCharsets.UTF_8);
        byte[] full = new byte[24];
        // Repeats the key bytes to fill 24. A 10-byte key fills as bytes 0–9, 0–9, 0–3, and bytes
        // past 24 are dropped.
        for (int i = 0; i < full.length; i++) {
            full[i] = raw[i % raw.length];
        }
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(full)));
        return cipher;
    }
}
