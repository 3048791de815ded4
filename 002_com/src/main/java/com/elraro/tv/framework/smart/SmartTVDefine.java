/*
 * Lists the broadcast actions SmartTVManager registers for; each constant's name is the intent
 * action string.
 */
package com.elraro.tv.framework.smart;

public class SmartTVDefine {

	public enum SMARTTV_ACTION
	{
		RECOGNIZED_CHANNEL;
	}
}
