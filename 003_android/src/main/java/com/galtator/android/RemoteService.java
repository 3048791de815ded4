/*
 * Bound service that hands other apps a new IRemote stub, built on this service, for each bind.
 */
package com.galtator.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Gives other apps the IRemote binder (EPG and videos of a channel from the local server).
 */
public class RemoteService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return new RemoteServiceStub(this);
	}
}
