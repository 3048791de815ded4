package com.elraro.tv.framework.logicapi.framework;

/**
 * @Description:  uiGetCmd 和uiSetCmd的参数类
 */
public class UiCmdParams {
	/**
	 * Defaults to 0, so a command sees index 0 unless it is set.
	 */
	public int selectIndex = 0;
}
