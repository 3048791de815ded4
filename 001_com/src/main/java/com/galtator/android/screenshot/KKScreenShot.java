/*
 * Captures the TV screen through one of two backends: a remote recognition service reached via
 * SERemoteHelper, or the TV camera of KKCommonManager. The constructor starts and registers with
 * the remote service when some service answers its intent action. Otherwise isAvailable obtains
 * the manager lazily, gated by the app requesting the camera permission, by the "screen_enable"
 * flag and by the package blacklist set through setParams. takeScreenshot prefers the remote
 * helper, then the manager. Ready, channel and bitmap results all go to the callback given to
 * setCallBack.
 */
package com.galtator.android.screenshot;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.selnolix.android.tv.KKCommonManager;
import com.selnolix.android.tv.common.KKTVCamera;
import com.selnolix.smartengine.aidl.out.SERemoteHelper;
import com.selnolix.smartengine.aidl.out.SERemoteResult;
import com.selnolix.smartengine.aidl.out.SEScreenshotResult;
import com.selnolix.smartengine.aidl.out.SETvsrResult;

import java.util.ArrayList;
import java.util.List;

public class KKScreenShot implements IScreenShot {
	private static final String TAG = "SkyScreenShot";
	private SERemoteHelper mSeRemoteHelper;

	private Context mContext;
	private IScreenshotCallback mCallback;
	private KKCommonManager mKKManager;
	/**
	 * Only the exact string "false" disables the manager path; null or any other value leaves it
	 * enabled.
	 */
	private String mEnableKKManager;
	private ArrayList<String> mBlackPkgList = new ArrayList<String>();
	private Handler mUiHandler;

	public KKScreenShot(Context c) {
		mContext = c;
		mUiHandler = new Handler(Looper.getMainLooper());

		if (isRemoteServiceExist()) {
			try {
				Intent i = new Intent("com.selnolix.smartengine.aidl.out.ISERemoteService");
				i.putExtra("caller", "com.galtator.android");
				mContext.startService(i);
				registScreen();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setCallBack(IScreenshotCallback callBack) {
		mCallback = callBack;
	}

	/**
	 * For "black_pkg", each non-null value is appended (duplicates kept) and a null value clears
	 * the whole list; unknown keys are ignored.
	 */
	public void setParams(String key, String value) {
		if ("black_pkg".equals(key)) {
			if (value == null) {
				mBlackPkgList.clear();
			} else {
				mBlackPkgList.add(value);
			}
		} else if ("screen_enable".equals(key)) {
			mEnableKKManager = value;
		}
	}

	public String getValue(String key) {
		return null;
	}

	public boolean isAvailable() {
		// With the remote service installed this returns true as soon as a helper has been
		// registered, whether or not onConnect has fired yet.
		if (isRemoteServiceExist()) {
			if (mSeRemoteHelper == null) {
				registScreen();
			}
		} else if (isKKManagerPermissionOk()) {
			if ("false".equals(mEnableKKManager)) {
				return false;
			}
			String pkg = mContext.getPackageName();
			// The blacklist is checked against this app's own package name, so adding that name
			// turns the manager path off.
			if (mBlackPkgList.contains(pkg)) {
				return false;
			}
			if (mKKManager == null) {
				try {
					mKKManager = KKCommonManager.getInstance(mContext);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return mKKManager != null;
		} else {
			return false;
		}
		return true;
	}
	
	private boolean isRemoteServiceExist() {
		PackageManager pm = mContext.getPackageManager();
		Intent i = new Intent("com.selnolix.smartengine.aidl.out.ISERemoteService");
		List<ResolveInfo> list = pm.queryIntentServices(i,
				PackageManager.GET_SERVICES);
		return list != null && list.size() > 0;
	}

	/**
	 * Only checks that the manifest requests CAMERA, not that it was granted; a
	 * NameNotFoundException leaves the result false.
	 */
	private boolean isKKManagerPermissionOk() {
		boolean cameraRequested = false;
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(mContext.getPackageName(),
					PackageManager.GET_PERMISSIONS);
			String[] permissions = pinfo.requestedPermissions;
			if (permissions != null) {
				for (int i = 0; i < permissions.length; i++) {
					String permission = permissions[i];
					if (Manifest.permission.CAMERA.equals(permission)) {
						cameraRequested = true;
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return cameraRequested;
	}

	private KKTVCamera.TakePictureCallback mKKCallBack = new KKTVCamera.TakePictureCallback() {

		@Override
		public void onPictureTaken(Bitmap bitmap) {
			Log.d(TAG, "kkmanager bitmap taken");
			if (mCallback != null && bitmap != null) {
				mCallback.onCallBackBitmap(bitmap);
			}
		}
	};

	/**
	 * Returns true once a request is issued. The remote path synchronously reads recognition info
	 * and reports its channel rather than a bitmap. When neither backend is ready but the service
	 * exists, it registers and returns false so the caller can retry.
	 */
	public boolean takeScreenshot(final int width, final int height) {
		if (mSeRemoteHelper != null) {
			SERemoteResult res = mSeRemoteHelper.getRecognitonInfo();
			if (mCallback != null && res != null) {
				mCallback.onCallBackChannel(res.channel);
			}
		} else if (mKKManager != null) {
			// The capture runs on the main looper, and its bitmap arrives later through
			// mKKCallBack.
			mUiHandler.post(new Runnable() {

				@Override
				public void run() {
					try {
						mKKManager.takePictureofTV(width, height, mKKCallBack);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else if (isRemoteServiceExist()) {
			registScreen();
			return false;
		} else {
			return false;
		}
		return true;
	}

	public boolean stopScreenshot() {
		return false;
	}

	/**
	 * True as soon as a helper object exists, which registScreen sets before any connection is
	 * confirmed.
	 */
	public boolean isReady() {
		return mSeRemoteHelper != null;
	}

	public boolean isLiving() {
		return false;
	}

	/**
	 * Only the remote helper is released; mKKManager is kept, and the result is always true.
	 */
	public boolean destroyScreenshot() {
		if (mSeRemoteHelper != null) {
			mSeRemoteHelper.unregister(mContext);
			mSeRemoteHelper = null;
		}
		return true;
	}

	/**
	 * Reuses an existing helper but calls register again with a fresh callback on every
	 * invocation.
	 */
	private void registScreen() {
		if (mSeRemoteHelper == null) {
			mSeRemoteHelper = new SERemoteHelper();
		}
		mSeRemoteHelper.register(mContext, new SERemoteHelper.SERemoteHelperCallback() {

			@Override
			public void onChange(SETvsrResult result) {
				if (result != null && mCallback != null) {
					mCallback.onCallBackChannel(result.channel);
				}
			}

			@Override
			public void onConnect(SERemoteResult result) {
				Log.d(TAG, "kk onConnect");
				if (mCallback != null) {
					// onConnect may deliver a null result, in which case readiness is still
					// signalled, with a null channel.
					String channel = result == null ? null : result.channel;
					mCallback.onCallBackReady(channel);
				}
			}

			@Override
			public void onScreenshotTaken(SEScreenshotResult r) {
				if (r != null && mCallback != null) {
					mCallback.onCallBackBitmap(r.getScreenshot());
				}
			}

		});
	}

}
