/*
 * Asks a system service, over a command-process channel, to take a screen capture, and reports the
 * image path back through an IScreenshotCallback. takeScreenshot first sends a request command.
 * Only if that is acknowledged true does it send a custom-size command carrying a ScreenshotData.
 * The path comes back later, on its own, in onHandler under the same command name; onHandler
 * deserializes the reply and calls the callback. The channel is created in the constructor with
 * this object as its listener, and it also carries the config, env and release commands. mApi
 * exists only after the connector reports init, so isReady and isReleased return false until then.
 */
package com.galtator.android.screenshot;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.obbetia.framework.skysdk.ipc.SkyCmdProcessInstance;
import com.obbetia.framework.skysdk.ipc.SkyCmdURI;
import com.obbetia.framework.skysdk.util.SkyDataComposer;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;
import com.elraro.system.command.TCSystemCmd;
import com.elraro.system.data.ScreenshotData;
import com.elraro.system.data.ScreenshotRetData;
import com.elraro.system.data.SkyScreenshotRetData;
import com.elraro.system.data.TCRetData;
import com.elraro.system.data.TCSetData;
import com.elraro.system.data.TCSetDataFactory;
import com.elraro.tv.api.system.SkyTvSystemApi;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.net.URISyntaxException;
import java.util.List;

public class SkyScreenShotNew implements IScreenShot, SkyCmdProcessInstance.SkyCmdProcessInstanceListener {
	private final static String TAG = "SkyScreenShotNew";
	private Context mContext = null;
	/**
	 * One channel shared by every command method below; all of them call execCommand on it with a
	 * service URI plus a command name.
	 */
	private SkyCmdProcessInstance cmdprocessInstance;
	private SkyTvSystemApi mApi;
	/**
	 * While this is null, results reaching onHandler are dropped without notice.
	 */
	private IScreenshotCallback mCallback = null;
	public SkyScreenShotNew(Context context) {
		mContext = context;
		// Passing this registers the object as listener, which is what later drives
		// onCmdConnectorInit and onHandler.
		cmdprocessInstance = SkyCmdProcessInstance.getCmdProcessInstance(mContext, this);
	}
	/**
	 * Both arguments are discarded; no parameter here changes how a capture is taken.
	 */
	public void setParams(String key, String value) {
	}
	public void setCallBack(IScreenshotCallback callback) {
		mCallback = callback;
	}
	/**
	 * The result reflects only the request command. The custom-size call's own boolean is
	 * discarded, so true can come back even if that second command fails. The image path arrives
	 * later via the callback, not as a return value.
	 */
	public boolean takeScreenshot(int srcWidth, int srcHigh) {
		boolean ret = requestScreenshot();
		if (ret) {
			getScreenshotCustomSize(srcWidth, srcHigh);
		}
		return ret;
	}
	/**
	 * Availability means only that the package manager resolves the named service component;
	 * nothing is sent to it. A null or empty query result gives false.
	 */
	public boolean isAvailable() {
		PackageManager packageManager = mContext.getPackageManager();
		Intent intent = new Intent();  
		intent.setClassName("com.elraro.ipc", "com.obbetia.tvos.ipcservice.SkyIPCService");
		List<ResolveInfo> services = packageManager.queryIntentServices(intent, PackageManager.GET_SERVICES);
		if (services != null && services.size() > 0)
			return true;
		else
			return false;
	}
	public boolean stopScreenshot() {
		// The release command's own result is ignored; the method always returns true, and
		// destroyScreenshot behaves the same.
		releaseScreenshot();
		return true;
	}
	public boolean destroyScreenshot() {
		releaseScreenshot();
		return true;
	}
	@Override
	public String getCmdClassName() {
		return "SkyScreenShot";
	}
	@Override
	public void onCmdConnectorInit() {
		// Created here rather than in the constructor, so the system API is tied to connector
		// init; until this runs, mApi stays null.
		mApi = new SkyTvSystemApi(this);
		mApi.registerSystemListener();
	}
	@Override
	public void onResult(String uri, String cmd, byte[] data) {
	}
	@Override
	public byte[] onHandler(String uri, String cmd, byte[] data) {
		// Only replies for the custom-size command are handled; any other command returns null
		// without touching the callback.
		if ("TC_SYSTEM_CMD_GET_SCREENSHOT_CUSTOM_SIZE".equals(cmd)) {
			// An absent payload still notifies the callback, with null as the path.
			if (null == data) {
				if (null != mCallback) {
					mCallback.onCallBackPath(null);
				}
				Log.d(TAG, "onHandler data null");
				return null;
			}
			String strRet = null;
			try {
				Object obj = toObject(data);
				// Two reply types are accepted, and both expose getPath; any other deserialized
				// type leaves strRet null.
				if (obj instanceof SkyScreenshotRetData) {
					SkyScreenshotRetData retData = (SkyScreenshotRetData)obj;
					if (null != retData) {
						strRet = retData.getPath();
					}
				} else if (obj instanceof ScreenshotRetData) {
					ScreenshotRetData retData = (ScreenshotRetData)obj;
					if (null != retData) {
						strRet = retData.getPath();
					}
				}
			} catch (Exception e) {
				// A deserialization failure also leaves strRet null and falls through to the
				// default path below.
				e.printStackTrace();
			}

			if (strRet == null) {
				Log.d(TAG, "all obj failed");
				// Whenever no path was recovered, a fixed default path is reported instead, so on
				// this branch the callback never receives null.
				strRet = "/skyshm/screenPic.jpg";
			}
			
			if (null != mCallback) {
				mCallback.onCallBackPath(strRet);
			}
		}
		return null;
	}
	
	/**
	 * Reads one Java-serialized object from the whole array. It returns null for null input and
	 * for any exception, such as a bad stream header or an unknown class, instead of throwing.
	 */
	public static Object toObject(byte[] bytes) {
		Object obj = null;
		try {
			if (bytes == null) {
				return null;
			}
			ByteArrayInputStream bi = new ByteArrayInputStream(bytes);
			ObjectInputStream oi = new ObjectInputStream(bi);
			obj = oi.readObject();
			bi.close();
			oi.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	@Override
	public byte[] requestPause(String uri, String requester, byte[] data) {
		// These lifecycle request hooks all return null and take no action.
		return null;
	}
	@Override
	public byte[] requestRelease(String uri, String requester, byte[] data) {
		return null;
	}
	@Override
	public byte[] requestResume(String uri, String requester, byte[] data) {
		return null;
	}
	@Override
	public byte[] requestStartToForground(String uri, String requester, byte[] data) {
		return null;
	}
	@Override
	public byte[] requestStartToVisible(String uri, String requester, byte[] data) {
		return null;
	}
	/**
	 * Sends an empty payload and decodes the acknowledgment as a boolean. A null reply or any
	 * exception gives false.
	 */
	private boolean requestScreenshot() {
		try {
			SkyCmdURI url = new SkyCmdURI(
					"elraro://com.elraro.system/com.elraro.system.SystemService?cmd="
							+ TCSystemCmd.TC_SYSTEM_CMD_REQUEST_SCREENSHOT.toString());
			byte[] ackdata = cmdprocessInstance.execCommand(url, new String().getBytes());
			if (ackdata != null) {
				boolean ret = SkyObjectByteSerialzie.toObject(ackdata, boolean.class);
				return ret;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * The width and height travel serialized inside ScreenshotData. The boolean reply only
	 * confirms acceptance; the resulting path is delivered through onHandler.
	 */
	private boolean getScreenshotCustomSize(int width, int height) {
		try {
			ScreenshotData data = new ScreenshotData(width, height);
			SkyCmdURI url = new SkyCmdURI(
					"elraro://com.elraro.system/com.elraro.system.SystemService?cmd="
							+ TCSystemCmd.TC_SYSTEM_CMD_GET_SCREENSHOT_CUSTOM_SIZE.toString());
			
			byte[] ackdata = cmdprocessInstance.execCommand(url, SkyObjectByteSerialzie.toBytes(data));
			if (ackdata != null) {
				boolean ret = SkyObjectByteSerialzie.toObject(ackdata, boolean.class);
				return ret;
			} else {
				Log.d("getScreenshotCustomSize", "ackdata=null");
			}
		} catch (Exception e) {
			Log.d("getScreenshotCustomSize", "get ackdata exception。");
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Follows the same pattern as requestScreenshot: empty payload, boolean acknowledgment, and
	 * false on no reply or exception.
	 */
	private boolean releaseScreenshot() {
		try {
			SkyCmdURI url = new SkyCmdURI(
					"elraro://com.elraro.system/com.elraro.system.SystemService?cmd="
							+ TCSystemCmd.TC_SYSTEM_CMD_RELEASE_SCREENSHOT.toString());
			byte[] ackdata = cmdprocessInstance.execCommand(url, new String().getBytes());
			if (ackdata != null) {
				boolean ret = SkyObjectByteSerialzie.toObject(ackdata, boolean.class);
				return ret;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * The key is sent as bytes in the platform default charset. The reply is parsed by the factory
	 * into a name/value pair, with index 0 holding the name and index 1 the value. Null means no
	 * reply or a URI error. Other runtime exceptions propagate, since only those two are caught.
	 */
	public String[] getSetData(String key) {
        try {
            SkyCmdURI url = new SkyCmdURI(
                    "elraro://com.elraro.system/com.elraro.system.SystemService?cmd="
                            + TCSystemCmd.TC_SYSTEM_CMD_GET_CONFIG.toString());
            byte[] data = cmdprocessInstance.execCommand(url, key.getBytes());
            if (data != null ) {
                TCSetData setData = TCSetDataFactory.createSetData(data);
                String split[] = new String[2];
                split[0] = setData.getName();
                split[1] = setData.getValue();
                return split;
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (SkyCmdURI.SkyCmdPathErrorException e) {
            e.printStackTrace();
        }
        return null;
	}
	
	/**
	 * The setting is sent via its own toBytes form and the raw reply is wrapped in TCRetData. Null
	 * means no reply or a URI error.
	 */
	public TCRetData setData(TCSetData data) {
	    try {
            SkyCmdURI url = new SkyCmdURI(
                    "elraro://com.elraro.system/com.elraro.system.SystemService?cmd="
                            + TCSystemCmd.TC_SYSTEM_CMD_SET_CONFIG.toString());
            byte[] value = cmdprocessInstance.execCommand(url, data.toBytes());
            if (value != null ) {
                TCRetData retData = new TCRetData(value);
                return retData;
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (SkyCmdURI.SkyCmdPathErrorException e) {
            e.printStackTrace();
        }
        return null;
	}
	
	/**
	 * The key and value are packed under the entries "key" and "value". The reply is ignored, so
	 * the caller cannot tell whether the value was applied.
	 */
	public void setEnv(String key, String value) {
	    try {
	        SkyDataComposer composer = new SkyDataComposer();
            composer.addValue("key", key);
            composer.addValue("value", value);
            SkyCmdURI url = new SkyCmdURI(
                    "elraro://com.elraro.system/com.elraro.system.SystemService?cmd="
                            + TCSystemCmd.TC_SYSTEM_CMD_SET_ENV_CONFIG.toString());
            cmdprocessInstance.execCommand(url, composer.toByteArray());
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (SkyCmdURI.SkyCmdPathErrorException e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * The reply bytes are decoded with the platform default charset. Null means no reply or any
	 * exception.
	 */
	public String getEnv(String key) {
	    try {
            SkyCmdURI url = new SkyCmdURI(
                    "elraro://com.elraro.system/com.elraro.system.SystemService?cmd="
                            + TCSystemCmd.TC_SYSTEM_CMD_GET_ENV_CONFIG.toString());
            byte[] ackdata = cmdprocessInstance.execCommand(url, key.getBytes());
            if (ackdata != null) {
                return new String(ackdata);
            } else {
                Log.d("getenv", "ackdata=null");
            }
        } catch (Exception e) {
            Log.d("getenv", "get ackdata exception。");
            e.printStackTrace();
        }
        return null;
	}
	
    public boolean isReady() {
        boolean ret = false;
        try{
            // If mApi is null because the connector has not initialized, or if the call throws,
            // the result is false.
            if (mApi != null) {
                ret = mApi.isReady();
            }
        }catch(Exception e){
            Log.e(TAG, "isReady exception:"+e.getMessage());
        }
        return ret;
    }

    public boolean isReleased() {
        boolean ret = false;
        try{
            if (mApi != null) {
                ret = mApi.isReleased();
            }
        }catch(Exception e){
            Log.e(TAG, "isReleased exception:"+e.getMessage());
        }
        return ret;
    }
    
    /**
     * Because isReleased returns false while mApi is null, this reports true even before the
     * connector has initialized.
     */
    public boolean isLiving() {
        return !isReleased();
    }
    
    /**
     * Looks the name up with SkyScreenShot's class loader, not this class's. Any exception counts
     * as absent.
     */
    public boolean isClassExist(String class_name) {
        Class<?> c = null;
        try {
            c = SkyScreenShot.class.getClassLoader().loadClass(class_name);
        } catch (Exception e) {
        }
        if (c == null) {
            return false;
        }
        return true;
    }
    
    /**
     * Always returns null, whatever the key.
     */
    public String getValue(String key) {
        return null;
    }
}
