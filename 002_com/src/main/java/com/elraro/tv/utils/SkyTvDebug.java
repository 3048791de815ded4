/*
 * Minimal logging: debug lines go to standard out, optionally prefixed by "tag: ", and errors go
 * to standard error.
 */
package com.elraro.tv.utils;

public class SkyTvDebug {
	public static void debug(String msg) {
		System.out.println(msg);
	}

	public static void debug(String tag, String msg) {
		System.out.println(tag + ": " + msg);
	}

	public static void error(String msg) {
		System.err.println(msg);
	}
}
