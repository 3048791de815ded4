/*
 * Contract for an event handler that is set up with an Android context and command listener, then
 * asked whether it consumes a key.
 */
package com.elraro.tv.badlogic.interfaces;

import android.content.Context;

import com.obbetia.framework.skysdk.ipc.SkyApplication;

public interface IApkHandleFactoryEvent
{
	public void init(Context context, SkyApplication.SkyCmdConnectorListener listener);

	public boolean onKeyDown(int keyCode);
}
