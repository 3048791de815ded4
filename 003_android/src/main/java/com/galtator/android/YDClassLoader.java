/*
 * Loads a class from a dex-bearing jar with the given parent loader, and does plain AES with the
 * platform's default mode and padding for "AES". Decrypt reads hex input and returns UTF-8 text;
 * encrypt returns raw cipher bytes.
 */
package com.galtator.android;

import com.galtator.android.utils.AESUtils;

import java.io.File;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import dalvik.system.DexClassLoader;

/**
 * Loads the server class from the jar AdotLoader copied out of the assets, with the app's loader
 * as parent (so a class the app already holds is found there first), and does the plain AES that
 * AESUtils forwards to.
 */
public class YDClassLoader {

	public static Class<?> forName(String jarPath, String className, ClassLoader parent) {
		try {
			// Optimized dex output goes into the jar's own folder, and no native library path is
			// given.
			return new DexClassLoader(jarPath, new File(jarPath).getParent(), null, parent)
					.loadClass(className);
		} catch (ClassNotFoundException e) {
			// A missing class becomes an unchecked exception, so callers need no catch.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * text is the cipher bytes in hex, as AESUtils.toHex gives them.
	 */
	public static String decrypt(String text, byte[] key) {
		try {
			Cipher cipher = Cipher.getInstance("AES");
			// key must be 16, 24 or 32 bytes, or init throws and the call ends in
			// IllegalArgumentException.
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
			return new String(cipher.doFinal(AESUtils.toByte(text)), "UTF-8");
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static byte[] encrpt(String text, String key) {
		try {
			Cipher cipher = Cipher.getInstance("AES");
			// The key's UTF-8 bytes must be 16, 24 or 32 long, so a 16-character ASCII key gives
			// AES-128.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
			return cipher.doFinal(text.getBytes("UTF-8"));
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}
}
