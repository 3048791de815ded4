/*
 * Serializable base for TV logic parameters. getBytes serializes the whole object, subclass fields
 * included, through SkyTvUtils.toBytes.
 */
package com.elraro.tv.define.uilogic.params;

import com.elraro.tv.utils.SkyTvUtils;

import java.io.Serializable;

/**
 * Base of the parameters passed to the TV logic as bytes.
 */
public class TVLogicParmas implements Serializable
{
	private static final long	serialVersionUID	= 1L;

	public byte[] getBytes()
	{
		return SkyTvUtils.toBytes(this);
	}
}
