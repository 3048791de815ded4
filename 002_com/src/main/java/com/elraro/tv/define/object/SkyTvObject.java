/*
 * Serializable base for TV objects; subclasses override afterDeserialize to rebuild state after
 * reading.
 */
package com.elraro.tv.define.object;

import java.io.Serializable;

/**
 * Base of the TV objects carried inside serialized parameters.
 */
public class SkyTvObject implements Serializable
{
	private static final long	serialVersionUID	= 1L;

	/**
	 * Called after the object was read back from bytes; does nothing here.
	 */
	public void afterDeserialize()
	{
	}
}
