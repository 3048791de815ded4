/*
 * Wraps a list of strings as a SkyTvApiParams payload; the constructor stores the given list
 * reference unchanged, including null.
 */
package com.elraro.tv.api.system;

import com.elraro.tv.framework.api.SkyTvApiParams;

import java.util.List;

public class SystemApiParamShowScreenSaverTextList extends SkyTvApiParams {
	private static final long serialVersionUID = -3397701026747725777L;
	/** 文字列表 */
	public List<String> titleList = null;
	
	public SystemApiParamShowScreenSaverTextList(List<String> titleList) {
		this.titleList = titleList;
	}
}
