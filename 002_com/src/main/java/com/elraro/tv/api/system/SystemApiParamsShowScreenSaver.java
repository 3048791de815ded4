/*
 * Bundles a text list, an image list and two boolean flags into one SkyTvApiParams payload, each
 * set straight from the constructor arguments.
 */
package com.elraro.tv.api.system;

import com.elraro.tv.framework.api.SkyTvApiParams;

import java.util.List;

public class SystemApiParamsShowScreenSaver extends SkyTvApiParams {
	private static final long serialVersionUID = -3397701026747725777L;
	/** 文字列表 */
	public List<String> titleList = null;
	/** 图片列表 */
	public List<String> img = null;
	/**
	 * These flags start false, but the only constructor overwrites both with its arguments.
	 */
	public boolean noEffectImagewhenImageShowingState = false;
	public boolean noEffectText = false;

	public SystemApiParamsShowScreenSaver(List<String> titleList, List<String> img, boolean noEffectImagewhenImageShowingState, boolean noEffectText) {
		this.titleList = titleList;
		this.img = img;
		this.noEffectImagewhenImageShowingState = noEffectImagewhenImageShowingState;
		this.noEffectText = noEffectText;
	}
}
