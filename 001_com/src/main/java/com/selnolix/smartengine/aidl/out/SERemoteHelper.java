/*
 * Binds to a remote service found by an action string, registers this app's package name with it,
 * and forwards the service's callbacks to one caller-supplied callback. register resets any
 * earlier binding and then binds. When the connection arrives, it registers mListener and keeps
 * the returned caller id; a null id or a RemoteException undoes the binding. mRemoteService,
 * mCallerId and mServiceConnection are shared between the connection callbacks and the public
 * methods, so getRecognitonInfo and takeScreenshot reach the service only once onServiceConnected
 * has run.
 */
package com.selnolix.smartengine.aidl.out;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;

public class SERemoteHelper {
	private static final String TARGET_SERVICE =
			"com.selnolix.smartengine.aidl.out.ISERemoteService";
	/**
	 * Binder-side listener handed to the service; each event is passed on only if a helper
	 * callback is set, otherwise it is dropped.
	 */
	private ISERemoteListener mListener =new ISERemoteListener.Stub() {
		@Override
		public void onConnect(final SERemoteResult result) throws RemoteException {
			if (mHelperCallback != null)
				mHelperCallback.onConnect(result);
		}

		@Override
		public void onChange(final SETvsrResult result) throws RemoteException {

			if (mHelperCallback != null)
				mHelperCallback.onChange(result);
		}
		
		@Override
		public void onScreenshotTaken(final SEScreenshotResult result) throws RemoteException {
			
			if(mHelperCallback != null){
				mHelperCallback.onScreenshotTaken(result);
			}
		}
		
	};
	private ServiceConnection mServiceConnection = null;
	private String mCallerId = null;
	private ISERemoteService mRemoteService = null;

	private SERemoteHelperCallback mHelperCallback = null;

	public boolean register(Context ctx, SERemoteHelperCallback callback) {
		
		TraceX.setTag("SERemoteHelper");
    	TraceX.setFilter(12);
		TraceX.Info("register");
		// Binding through the application context ties the connection to the app rather than to
		// the calling component.
		final Context context = ctx.getApplicationContext();
		/* 绑定SmartEngine获取电视广播信息 */
		// 确认之前已经解除绑定
		unregister(context);
		// The unregister call just above runs before this check and does nothing when the context
		// is null.
		if (context == null) {
			TraceX.Fatal("context is null");
			return false;
		}

		final PackageManager pm = context.getPackageManager();
		final String pkgName = context.getPackageName();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(pkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// A NameNotFoundException is only printed, so it ends up here as a null pi.
		if (pi == null) {
			TraceX.Fatal("get package info error");
			return false;
		}

		// A null callback is accepted; binding still goes ahead, but every event is dropped by
		// mListener.
		mHelperCallback = callback;
		if (mHelperCallback == null) {
			TraceX.Info("caller's callback is null,it could't get channel change event!");
		}

		mServiceConnection = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// Only the service reference is cleared here; mCallerId and mServiceConnection
				// stay set, so a later unregister still unbinds.
				mRemoteService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {

				mRemoteService = ISERemoteService.Stub.asInterface(service);
				if (mRemoteService != null) {
					try {
						// The returned id is needed later by unregister and takeScreenshot; a null
						// id means the service refused the registration, so the binding is torn
						// down.
						mCallerId = mRemoteService.register(pkgName, mListener);
						if (mCallerId == null) {
							unregister(context);
						} else {
							// This is a local call on the stub, so the helper callback receives
							// onConnect with a null result as the signal that the connection is
							// ready.
							if (mListener != null)
								mListener.onConnect(null);
						}

					} catch (RemoteException e) {
						e.printStackTrace();
						unregister(context);
					}
				}
			}
		};

		// start service if not existing; bindService needs an explicit intent from Android 5.0 on,
		// so the package of the service that answers the action is set on it.
		Intent intent = new Intent(TARGET_SERVICE);
		ResolveInfo service = pm.resolveService(intent, 0);
		// resolveService returns null when no installed service answers the action, and register
		// fails without binding.
		if (service == null) {
			TraceX.Fatal("bind service error!");
			return false;
		}
		intent.setPackage(service.serviceInfo.packageName);
		// BIND_AUTO_CREATE starts the service if it is not running; a true result only means the
		// request was accepted, and the service becomes usable later, in onServiceConnected.
		boolean success = context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);

		if (!success) {
			TraceX.Fatal("bind service error!");
			return false;
		}

		
		return true;
	}

	/**
	 * First asks the service to drop the caller id, if one was obtained, and then unbinds. Fields
	 * are nulled, so a repeated call does nothing.
	 */
	public void unregister(Context context) {
		TraceX.Info("unregister");
		if (context != null) {
			if (mServiceConnection != null) {
				try {
					if (mCallerId != null && mRemoteService != null) {
						mRemoteService.unregister(mCallerId);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}

				mCallerId = null;
				try {
					// Exceptions from unbinding are caught so that mServiceConnection is still
					// cleared.
					context.unbindService(mServiceConnection);
				} catch (Exception e) {
					e.printStackTrace();
				}
				mServiceConnection = null;
			}
		}
	}

	/**
	 * Results may be null: onConnect always gets null from this helper, and onScreenshotTaken gets
	 * null when the request could not be sent.
	 */
	public interface SERemoteHelperCallback {

		public void onConnect(SERemoteResult result);

		public void onChange(SETvsrResult result);

		public void onScreenshotTaken(SEScreenshotResult result);
	}

	/**
	 * Returns null when not yet connected or when the remote call throws.
	 */
	public SERemoteResult getRecognitonInfo() {
		TraceX.Info("getRecognitonInfo");
		SERemoteResult result = null;
		// not yet connected to the service
		if (mRemoteService == null) {
			return null;
		}
		try {
			result = mRemoteService.getRecognitionInfo();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Failure is reported through mListener's onScreenshotTaken(null), so the caller sees it on
	 * the same path as a real result.
	 */
	public void takeScreenshot(final int width, final int height){
		if(mRemoteService != null){
			try {
				mRemoteService.takeScreenshot(mCallerId, width, height);
			} catch (RemoteException e) {
				e.printStackTrace();
				try {
					mListener.onScreenshotTaken(null);
				} catch (RemoteException e1) {
					e1.printStackTrace();
				}
			}
		}else{
			TraceX.Fatal("请求失败");
			try {
				mListener.onScreenshotTaken(null);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

}
