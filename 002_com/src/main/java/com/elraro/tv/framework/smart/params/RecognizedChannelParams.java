/*
 * Carries a recognized channel's id and name; SkySmartTV builds one and broadcasts it as bytes.
 */
package com.elraro.tv.framework.smart.params;

import com.elraro.tv.framework.api.SkyTvApiParams;

public class RecognizedChannelParams extends SkyTvApiParams {
	
	/**
	 * serial id
	 */
	private static final long serialVersionUID = -7548145174416305778L;
	public String id;
	public String name;
	
	public RecognizedChannelParams(String id,String name){
		this.id = id;
		this.name = name;
	}
	
}
