/*
 * Carries a key event for the EPG view (key code, type string and an optional SkyTvObject) and can
 * be rebuilt from a byte array.
 */
package com.elraro.tv.define.uilogic.params;

import com.elraro.tv.define.object.SkyTvObject;
import com.elraro.tv.utils.SkyTvDebug;
import com.elraro.tv.utils.SkyTvUtils;

public class EPGOnKeyEventTVViewParmas extends TVLogicParmas
{
	private static final long	serialVersionUID	= -6302660838048387567L;
	
	public int keyCode = 0;
	public String type = null;
	public SkyTvObject obj = null;
	
	public EPGOnKeyEventTVViewParmas(int keyCode, String type, SkyTvObject obj)
	{
		super();
		this.keyCode = keyCode;
		this.type = type;
		this.obj = obj;
	}
	
	public EPGOnKeyEventTVViewParmas(byte[] bytes)
	{
		super();
		// Decodes the bytes into a temporary instance through SkyTvUtils.toObject and copies its
		// three fields into this one.
		EPGOnKeyEventTVViewParmas tmp = SkyTvUtils.toObject(bytes, EPGOnKeyEventTVViewParmas.class);
		this.keyCode = tmp.keyCode;
		this.type = tmp.type;
		this.obj = tmp.obj;
		SkyTvDebug.debug("&*&*&*&*&*   obj:" + obj);
		// The object is optional, so its afterDeserialize hook runs only when one was decoded.
		if(this.obj != null)
		{
			this.obj.afterDeserialize();
		}
	}
}
