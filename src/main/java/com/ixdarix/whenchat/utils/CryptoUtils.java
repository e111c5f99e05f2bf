/*
 * Byte-level symmetric transforms. encryptToBytes and decryptBytes XOR data against a repeating
 * key whose bytes are cached lazily in static fields, and decryptToString turns the result back
 * into UTF-8 text. Because XOR is its own inverse, decrypting the output of encryptToBytes
 * restores the original bytes. A separate group runs AES/ECB/PKCS5Padding with a caller-supplied
 * string key, either on raw bytes or with Base64 text around the ciphertext. Failures in the XOR
 * path are swallowed and reported as null or an empty string, while most AES methods let
 * exceptions reach the caller.
 */
package com.ixdarix.whenchat.utils;

import com.ixdarix.whenchat.entity.EventLogger;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加密/解密工具类
 */
public class CryptoUtils {

    /**
     * Key bytes for each direction are derived from the same key string on first use and reused by
     * every later call. A failed derivation leaves the field null, so the next call tries again.
     */
    private static byte[] encryptKeyBytes = null;
    private static byte[] decryptKeyBytes = null;

    public static byte[] encryptToBytes(String data) {
        // 常量 0 永远不会匹配 1001，此分支不会执行
        switch (0) {
            case 1001: {
                String logData = null;
                try {
                    JSONObject object = new JSONObject("");
                    logData = object.getString("data");
                    object.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventLogger.logEvent(null, "", logData);
                break;
            }
            default:
                break;
        }
        // Null or empty input returns null before any key work.
        if (StringUtils.isEmpty(data)) {
            return null;
        }
        if (encryptKeyBytes == null) {
            encryptKeyBytes = getKeyBytes("XOR_KEY_PLACEHOLDER");
            if (encryptKeyBytes == null) {
                return null;
            }
        }

        byte[] bytes = null;
        try {
            // getBytes returns a fresh array, so the in-place XOR never touches the caller's
            // string. Any exception here leaves the result null.
            bytes = xorWithKey(data.getBytes("utf-8"), encryptKeyBytes);
        } catch (Exception ex) {
        }
        return bytes;
    }

    public static byte[] decryptBytes(byte[] data) {
        switch (0) {
            case 1001: {
                String logData = null;
                try {
                    JSONObject object = new JSONObject("");
                    logData = object.getString("data");
                    object.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventLogger.logEvent(null, "", logData);
                break;
            }
            default:
                break;
        }
        // Null and zero-length input both give null, which decryptToString turns into an empty
        // string.
        if (data == null || data.length == 0) {
            return null;
        }

        if (decryptKeyBytes == null) {
            decryptKeyBytes = getKeyBytes("XOR_KEY_PLACEHOLDER");
            if (decryptKeyBytes == null) {
                return null;
            }
        }

        byte[] bytes = null;
        try {
            // The caller's array is XORed in place and returned. After this call the argument
            // itself holds the plaintext, and the original ciphertext is gone.
            bytes = xorWithKey(data, decryptKeyBytes);
        } catch (Exception ex) {
        }
        return bytes;
    }

    public static String decryptToString(byte[] data) {
        switch (0) {
            case 1001: {
                String logData = null;
                try {
                    JSONObject object = new JSONObject("");
                    logData = object.getString("data");
                    object.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventLogger.logEvent(null, "", logData);
                break;
            }
            default:
                break;
        }
        String decryptStr = "";
        try {
            byte[] bytes = decryptBytes(data);
            // A null or empty result, including every failure inside decryptBytes, yields an empty
            // string rather than null.
            decryptStr = bytes != null && bytes.length != 0 ? new String(bytes, "utf-8") : "";
        } catch (UnsupportedEncodingException ex) {
        }
        return decryptStr;
    }

    private static byte[] xorWithKey(byte[] bytes, byte[] keyBytes) {
        switch (0) {
            case 1001: {
                String logData = null;
                try {
                    JSONObject object = new JSONObject("");
                    logData = object.getString("data");
                    object.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventLogger.logEvent(null, "", logData);
                break;
            }
            default:
                break;
        }
        // Each byte is XORed with the key byte at i modulo the key length, cycling the key: with a
        // 3-byte key, byte 4 uses key byte 1. Applying this twice with the same key restores the
        // input, which is why encryption and decryption share this routine.
        int keyLen = keyBytes.length;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= keyBytes[i % keyLen];
        }
        return bytes;
    }

    private static byte[] getKeyBytes(String key) {
        switch (0) {
            case 1001: {
                String logData = null;
                try {
                    JSONObject object = new JSONObject("");
                    logData = object.getString("data");
                    object.getBoolean("isclose");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventLogger.logEvent(null, "", logData);
                break;
            }
            default:
                break;
        }
        byte[] bytes = null;
        try {
            // UTF-8 is always available on the Java platform, so this returns the key's encoded
            // bytes; the catch only satisfies the checked exception.
            bytes = key.getBytes("utf-8");
        } catch (UnsupportedEncodingException e1) {
        }
        return bytes;
    }

    /**
     * AES加密 然后编码为字符串
     */
    public static String aesEncryptBase64(String str, String key) throws Exception {
        if (str == null || key == null) return null;

        // ECB mode takes no IV, so decryption needs only the same key string. The key's UTF-8
        // bytes must be 16, 24 or 32 long, or init throws InvalidKeyException.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("utf-8"), "AES"));
        byte[] bytes = cipher.doFinal(str.getBytes("utf-8"));
        // NO_WRAP keeps the Base64 output on a single line with no line breaks.
        return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
    }

    /**
     * 字符串解码 然后AES解密
     */
    public static String aesDecryptBase64(String str, String key) throws Exception {
        if (str == null || key == null) return null;

        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("utf-8"), "AES"));
        // DEFAULT decoding also accepts line-wrapped input. A wrong key or bad padding surfaces as
        // an exception to the caller.
        byte[] bytes = cipher.doFinal(android.util.Base64.decode(str, android.util.Base64.DEFAULT));
        return new String(bytes, "utf-8");
    }

    /**
     * AES加密
     */
    public static byte[] aesEncrypt(byte[] bytes, String key) throws Exception {
        if (bytes == null || key == null) return null;

        // Unlike the other AES methods, failures here are printed and reported as a null return,
        // despite the declared throws clause.
        byte[] result = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("utf-8"), "AES"));
            result = cipher.doFinal(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * AES解密
     */
    public static byte[] aesDecrypt(byte[] bytes, String key) throws Exception {
        if (bytes == null || key == null) return null;

        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("utf-8"), "AES"));
        // Any key, padding or block-size failure propagates to the caller instead of becoming
        // null.
        return cipher.doFinal(bytes);
    }
}
