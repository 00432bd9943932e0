package com.velteto.airpurification.utils.general;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) for values kept in SharedPreferences. The key's UTF-8 bytes are cut or
 * zero-padded to 8 bytes. Cipher text is lower-case hex, so it is plain text safe to store.
 * "" (or null) maps to "" both ways, so an unset preference reads back as "".
 */
public class DESCode {
    private final SecretKey secretKey;

    public DESCode(String key) {
        byte[] raw = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
        try {
            secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(raw));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String ebotongEncrypto(String str) {
        if (str == null || str.length() == 0) {
            return "";
        }
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(out.length * 2);
            for (byte b : out) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reverses ebotongEncrypto. Text that is not such hex cipher text (wrong length, other
     * characters, another key) gives "".
     */
    public String ebotongDecrypto(String str) {
        if (str == null || str.length() == 0 || str.length() % 16 != 0) {
            return "";
        }
        try {
            byte[] in = new byte[str.length() / 2];
            for (int i = 0; i < in.length; i++) {
                int hi = Character.digit(str.charAt(2 * i), 16);
                int lo = Character.digit(str.charAt(2 * i + 1), 16);
                if (hi < 0 || lo < 0) {
                    return "";
                }
                in[i] = (byte) ((hi << 4) | lo);
            }
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, secretKey);
        return cipher;
    }
}
