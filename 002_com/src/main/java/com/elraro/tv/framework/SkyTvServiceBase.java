/*
 * Abstract service base that logs creation before running SkyService's own onCreate.
 */
package com.elraro.tv.framework;

import com.obbetia.framework.skysdk.ipc.SkyService;
import com.elraro.tv.utils.SkyTvDebug;

public abstract class SkyTvServiceBase extends SkyService {

	@Override
	public synchronized void onCreate() {
		SkyTvDebug.debug("SkyTvServiceBase onCreate");
		super.onCreate();
	}

}
