/*
 * Turns any text into a file-name-safe key: the lowercase hex MD5 of its UTF-8 bytes, always 32
 * characters, with null hashed as the text "null".
 */
package com.galtator.android.utils;

import java.security.MessageDigest;

/**
 * The cache file name of a URL: the hex MD5 of its text.
 */
public class HashUtils {

    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest)
                sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            // Used only if MD5 or UTF-8 is unavailable: the String hashCode masked with 0x7fffffff
            // to drop the sign bit, written in decimal.
            return String.valueOf(String.valueOf(text).hashCode() & 0x7fffffff);
        }
    }
}
