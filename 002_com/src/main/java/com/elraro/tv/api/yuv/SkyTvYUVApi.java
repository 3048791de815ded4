/*
 * Subclass of SkyTvApi that adds nothing and only forwards its connector listener to the parent
 * constructor.
 */
package com.elraro.tv.api.yuv;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.elraro.tv.framework.api.SkyTvApi;

/**
 * YUV相关的SkyTvApi派生类
 * @see SkyTvApi
 */
public class SkyTvYUVApi extends SkyTvApi {
	
	public SkyTvYUVApi(SkyApplication.SkyCmdConnectorListener listener){
		super(listener);
	}
}
