/*
 * Base for a named get command: subclasses return a TCSetData built from the command string and
 * UiCmdParams.
 */
package com.elraro.tv.framework.logicapi.framework;

import com.elraro.system.data.TCSetData;

public abstract class TvLogicGetFunction {
	public String cmd = null;

	public abstract TCSetData uiGetCmd(String cmd, UiCmdParams v);

	public TvLogicGetFunction(String c) {
		cmd = c;
	}
}
