/*
 * Abstract API base that keeps the command connector listener for subclasses to use.
 */
package com.elraro.tv.framework.api;

import com.obbetia.framework.skysdk.ipc.SkyApplication;

public abstract class SkyTvApi {

	protected SkyApplication.SkyCmdConnectorListener listener = null;

	public SkyTvApi(SkyApplication.SkyCmdConnectorListener listener) {
		super();
		this.listener = listener;
	}

}
