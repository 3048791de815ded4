/*
 * Base for a named set command: subclasses return a TCRetData built from the command string and
 * UiCmdParams.
 */
package com.elraro.tv.framework.logicapi.framework;

import com.elraro.system.data.TCRetData;

public abstract class TvLogicSetFunction {

	public String cmd = null;

	public abstract TCRetData uiSetCmd(String cmd, UiCmdParams v);

	public TvLogicSetFunction(String c) {
		cmd = c;
	}

}
