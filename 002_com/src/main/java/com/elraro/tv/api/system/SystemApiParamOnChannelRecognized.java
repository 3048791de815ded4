/*
 * Carries a channel's id and name as a SkyTvApiParams payload, with both public fields filled in
 * by the constructor.
 */
package com.elraro.tv.api.system;

import com.elraro.tv.framework.api.SkyTvApiParams;

public class SystemApiParamOnChannelRecognized extends SkyTvApiParams {
	private static final long serialVersionUID = 419879458800494597L;
	public String id;
	public String name;
	
	public SystemApiParamOnChannelRecognized(String id, String name){
		this.id = id;
		this.name = name;
	}
}
