/*
 * Converts objects to Java-serialized bytes and back. Both directions swallow every exception,
 * print the stack trace and return null, so callers must check for null.
 */
package com.elraro.tv.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SkyTvUtils {
	/**
	 * Java serialization of obj; null if it fails.
	 */
	public static byte[] toBytes(Object obj) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(obj);
			// Closing flushes the stream's buffered block data, so the bytes are complete before
			// toByteArray.
			oos.close();
			return baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads back what toBytes wrote; null if it fails. The cast is unchecked, so boolean.class
	 * gives a Boolean and List.class any list.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T toObject(byte[] bytes, Class<T> clazz) {
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
			// clazz only fixes T. Whatever object the bytes hold is returned, and a wrong type
			// fails later at the caller's cast. Null bytes throw inside the try and give null.
			return (T) ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
