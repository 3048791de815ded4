/*
 * Hex encoding helpers, plus encrypt and decrypt calls passed straight to YDClassLoader.
 */
package com.galtator.android.utils;

import com.galtator.android.YDClassLoader;

public class AESUtils {
    private static final String HEX = "0123456789ABCDEF";

    private static void appendHex(StringBuffer buffer, byte b)
	{
		// Writes the high nibble, then the low nibble, as uppercase hex; the 0xF masks make a
		// negative byte such as -1 give "FF" rather than an index error.
		buffer.append("0123456789ABCDEF".charAt(0xF & b >> 4)).append("0123456789ABCDEF".charAt(0xF & b));
	}
	
	public static String decrypt(String text, byte[] key)
	{
		return YDClassLoader.decrypt(text, key);
	}
	
	public static byte[] encrypt(String text, String key)
	{
		return YDClassLoader.encrpt(text, key);
	}
	
	public static String fromHex(String hex)
	{
		// Converts the decoded bytes to text with the platform default charset.
		return new String(toByte(hex));
	}
	
	public static byte[] toByte(String hex)
	{
		// Reads two hex digits per byte, so an odd trailing digit is dropped.
		byte[] result = new byte[hex.length() / 2];
		for (int i=0; i<result.length; i++)
			result[i] = Integer.valueOf(hex.substring(i * 2, i * 2 + 2), 16).byteValue();	
		return result;
	}
	
	public static String toHex(String text)
	{
		return toHex(text.getBytes());
	}
	
	public static String toHex(byte[] bytes)
	{
		// A null array yields an empty string.
		if (bytes != null)
		{
			StringBuffer buffer = new StringBuffer(2*bytes.length);
			for (int i=0; i<bytes.length; i++)
				appendHex(buffer, bytes[i]);
			return buffer.toString();
		}
		return "";
	}

}
