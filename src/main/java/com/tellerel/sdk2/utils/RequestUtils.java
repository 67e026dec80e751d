/*
 * Builds request values: a timestamp in seconds, a lowercase hex MD5, the request signature, and
 * AES in ECB mode with PKCS5 padding keyed by AppConfig2.aesKey, carried as Base64. A failed
 * encryption yields an empty string and a failed decryption yields null.
 */
package com.tellerel.sdk2.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.sdk.core.config.AppConfig2;

/**
 * 请求参数: 时间, 签名, AES-ECB 加解密 (密钥 AppConfig2.aesKey)
 */
public class RequestUtils {

    /** 秒级时间戳 */
    public static String getTime() {
        // Integer division drops the fraction: for example, 12999 ms gives 12.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff makes each byte unsigned and %02x pads it to two digits, so a 16-byte
                // digest gives 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** 签名: md5(各参数 + 时间 + 密钥) */
    public static String getHttpSing(String... values) {
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            sb.append(value);
        }
        // Values are joined with no separator, then the current second and appSecret are added;
        // for example, ("a", "b") at second 12 hashes "ab12" followed by the secret.
        return md5(sb.append(getTime()).append(AppConfig2.appSecret).toString());
    }

    /** 加密请求的value, 返回Base64 */
    public static String aesEcb(String text) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the Base64 on one line with no trailing newline.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** 解密返回的data, 失败时为null */
    public static String aesEcbDecode(String text) {
        try {
            // Bad Base64, a wrong key or bad padding all throw and end in null.
            byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.DEFAULT));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key is the UTF-8 bytes of aesKey; AES accepts only 16, 24 or 32 bytes, so any other
        // length throws and the caller returns its failure value.
        cipher.init(mode, new SecretKeySpec(AppConfig2.aesKey.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }
}
