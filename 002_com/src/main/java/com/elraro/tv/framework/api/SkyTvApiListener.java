/*
 * Contract for a command handler that names the commands it serves and returns a byte-array reply
 * for each.
 */
package com.elraro.tv.framework.api;

public abstract class SkyTvApiListener {

	/**
	 * Single-byte reply that a handler can return for a command it chose not to process.
	 */
	public static final byte[] NOT_HANDLED = new byte[]{'0'};
	

	public abstract String[] getHandleCmds();

	public abstract byte[] onHandler(String srcTarget, String cmd, byte[] params);
	
	public boolean onResult(String destTarget, String cmd, byte[] result)
	{
		return false;
	}

}
