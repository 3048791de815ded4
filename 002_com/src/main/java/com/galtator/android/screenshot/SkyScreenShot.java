/*
 * Takes screenshots through a system service over the Sky IPC bus. takeScreenshot sends a request
 * command and, only if the service acknowledges with true, sends a custom-size command carrying a
 * ScreenshotData. The image path does not come back from that call: it arrives later as a command
 * addressed to this object, which the helper routes here because the constructor registered it
 * under getCmdClassName, and onHandler passes the path to the IScreenshotCallback. Incoming result
 * bytes go through a filtering ObjectInputStream that admits only java.lang classes, classes in
 * the screenshot result package and primitive arrays. All commands share one SkyScreenShotHelper,
 * which returns null replies until its IPC binding has connected.
 */
package com.galtator.android.screenshot;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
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

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.URISyntaxException;
import java.util.List;

public class SkyScreenShot implements IScreenShot, SkyApplication.SkyCmdConnectorListener{

	/**
	 * Every command below goes through this helper, and it binds asynchronously, so commands
	 * issued right after construction get a null reply and report false or null.
	 */
	private SkyScreenShotHelper mScreenShot = null;
	private static final String TAG = "SkyScreenShot";

	private Context mContext;
	/**
	 * Null until setCallBack is called; onHandler skips notification while it is null, so a path
	 * that arrives earlier is lost.
	 */
	private IScreenshotCallback mCallback;

	public SkyScreenShot(Context context) {
		mContext = context;
		mScreenShot = new SkyScreenShotHelper(mContext);
		// The helper keys this object by getCmdClassName, so incoming commands addressed to class
		// "SkyScreenShot" reach onHandler.
		mScreenShot.registerServiceName(this);
	}
	
	public void setCallBack(IScreenshotCallback callback) {
		mCallback = callback;
	}

	/**
	 * Two round trips are made, but the result reflects only the first acknowledgement; the
	 * outcome of the custom-size command is ignored, and the image path arrives later through the
	 * callback.
	 */
	public boolean takeScreenshot(int width, int height) {
		boolean res = requestScreenshot();
		if (res) {
			getScreenshotCustomSize(width, height);
		}
		return res;
	}

	/**
	 * True only means the IPC service component resolves on this device; it says nothing about
	 * whether the helper's binding has connected yet.
	 */
	public boolean isAvailable() {
		PackageManager pm = mContext.getPackageManager();
		Intent i = new Intent();
		i.setClassName("com.elraro.ipc", "com.obbetia.tvos.ipcservice.SkyIPCService");
		List<ResolveInfo> plist =pm.queryIntentServices(i, PackageManager.GET_SERVICES);
		if ((null != plist) && (plist.size() > 0)) {
			return true;
		}
		return false;
	}

	public void setParams(String key, String value) {
	}

	/**
	 * Stopping and destroying do the same thing: both send the release command and report true
	 * whatever the service answers.
	 */
	public boolean stopScreenshot() {
		releaseScreenshot();
		return true;
	}

	public boolean destroyScreenshot() {
		releaseScreenshot();
		return true;
	}

	public String getValue(String key) {
		return null;
	}

	//--------------SkyScreenshotSDK------------
	@Override
	public String getCmdClassName() {
		return "SkyScreenShot";
	}

	@Override
	public byte[] onHandler(String fromTarget, String cmd, byte[] data) {
		// Only the custom-size command is handled; any other command, including broadcasts routed
		// here, falls through and returns null, which becomes an empty reply body.
		if("TC_SYSTEM_CMD_GET_SCREENSHOT_CUSTOM_SIZE".equals(cmd)) {
			String path = null;
			// A command without a body still notifies the callback, with a null path, so the
			// caller is not left waiting.
			if(data == null) {
				if(mCallback!=null)
				mCallback.onCallBackPath(null);
				Log.d(TAG, "onHandler data null");
				return null;
			} else {
				Object obj;
				try {
					// Parse failures are caught so that the callback still fires below, with the
					// fallback path.
					obj = toScreenshotRetData(data);
					if(obj instanceof SkyScreenshotRetData) {
						SkyScreenshotRetData retData = (SkyScreenshotRetData)obj;
						if(retData != null) {
							path = retData.getPath();
						}

					} else if(obj instanceof ScreenshotRetData) {
						ScreenshotRetData retData = (ScreenshotRetData)obj;
						if(retData != null) {
							path = retData.getPath();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// When the reply could not be read or held no path, a fixed default path is
				// reported instead, so the callback gets null only for a missing body.
				if(path == null) {
					Log.d(TAG, "path null");
					path = "/skyshm/screenPic.jpg";
				}

				if(mCallback!=null)
					mCallback.onCallBackPath(path);
			}

		}
		return null;
	}

	/**
	 * Unlike toScreenshotRetData, this accepts any class the stream names; it returns null for a
	 * null array or on any read error.
	 */
	public static Object toObject(byte[] bytes) {
		
        Object obj = null;  
        if(bytes == null){
        	return obj;
        }
        try {  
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

	/**
	 * resolveClass runs for each class descriptor in the stream, field and element types included,
	 * so any disallowed class raises InvalidClassException; the catch below turns that into a null
	 * result.
	 */
	private static Object toScreenshotRetData(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		try {
			ObjectInputStream oi = new ObjectInputStream(new ByteArrayInputStream(bytes)) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					if (!isScreenshotDataClass(desc.getName())) {
						throw new InvalidClassException(desc.getName(), "unexpected class");
					}
					return super.resolveClass(desc);
				}
			};
			try {
				return oi.readObject();
			} finally {
				// Closing in finally releases the stream even when readObject throws; the
				// exception still reaches the outer catch.
				oi.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Example: "[I" strips to "I", a one-letter primitive code, and passes; "[Ljava.lang.String;"
	 * unwraps to java.lang.String and passes on package java.lang; "java.util.HashMap" has package
	 * java.util and fails. Packages must match exactly, so java.lang.reflect classes fail too.
	 */
	private static boolean isScreenshotDataClass(String name) {
		String n = name;
		boolean isArray = n.startsWith("[");
		while (n.startsWith("[")) {
			n = n.substring(1);
		}
		if (isArray) {
			if (n.length() == 1) {
				return true;
			}
			if (n.startsWith("L") && n.endsWith(";")) {
				n = n.substring(1, n.length() - 1);
			}
		}
		String pkg = packageOf(n);
		return pkg.equals("java.lang")
				|| pkg.equals(packageOf(ScreenshotRetData.class.getName()))
				|| pkg.equals(packageOf(SkyScreenshotRetData.class.getName()));
	}

	/**
	 * A name with no dot yields the empty string, which matches none of the allowed packages.
	 */
	private static String packageOf(String className) {
		int idx = className.lastIndexOf('.');
		return idx < 0 ? "" : className.substring(0, idx);
	}
	
	/**
	 * Acknowledgements for commands this object sent are ignored.
	 */
	@Override
	public void onResult(String fromTarget, String cmd, byte[] data) {

	}

	/**
	 * Lifecycle requests routed by the helper's state switch are accepted without action; the null
	 * result becomes an empty reply body.
	 */
	@Override
	public byte[] requestPause(String fromTarget, String cmdUrl, byte[] data) {
		return null;
	}

	@Override
	public byte[] requestRelease(String fromTarget, String cmdUrl, byte[] data) {
		return null;
	}

	@Override
	public byte[] requestResume(String fromTarget, String cmdUrl, byte[] data) {
		return null;
	}

	@Override
	public byte[] requestStartToForground(String fromTarget, String cmdUrl, byte[] data) {
		return null;
	}

	@Override
	public byte[] requestStartToVisible(String fromTarget, String cmdUrl, byte[] data) {
		return null;
	}
	/**
	 * ------------------Screenshot接口----------------
	 */
	/**
	 * Screenshot.
	 * 请求截屏
	 * 
	 * @return true or false.
	 */
	private boolean requestScreenshot(){
		try 
		{		
			// The helper takes the target package from this URI to look up the destination
			// transport ID.
			SkyCmdURI cmdUrl = new SkyCmdURI("elraro://com.elraro.system/com.elraro.system.SystemService?cmd="+TCSystemCmd.TC_SYSTEM_CMD_REQUEST_SCREENSHOT.toString());
			// An empty byte array, not null, is sent as the body.
			byte[] ackdata = mScreenShot.execCommand(this, cmdUrl, new String().getBytes());
			// The reply body is deserialized as a boolean; no reply or any exception gives false.
			if(null!=ackdata)
				return SkyObjectByteSerialzie.toObject(ackdata, boolean.class);
			
		} catch (Exception e) {	
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Screenshot.
	 * 获取自定义大小的截屏，使用该接口后数据通过IScreenshotCallback回调返回
	 * 
	 * @param width : 宽度
	 * @param height : 高度.
	 */
	private boolean getScreenshotCustomSize(int width, int height) {
		try {
			// Width and height travel serialized inside ScreenshotData; the boolean reply only
			// confirms acceptance.
			ScreenshotData screenshotData=new ScreenshotData(width, height);
			SkyCmdURI cmdUrl = new SkyCmdURI("elraro://com.elraro.system/com.elraro.system.SystemService?cmd="
					+ TCSystemCmd.TC_SYSTEM_CMD_GET_SCREENSHOT_CUSTOM_SIZE
							.toString());
			byte[] ackdata = mScreenShot.execCommand(this, cmdUrl,
					SkyObjectByteSerialzie.toBytes(screenshotData));
			if (null != ackdata)
				return SkyObjectByteSerialzie.toObject(ackdata, boolean.class);
			else
				Log.d("getScreenshotCustomSize", "ackdata=null");
		} catch (Exception e) {
			Log.d("getScreenshotCustomSize", "get ackdata exception。");
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Screenshot.
	 * 释放截屏
	 * 
	 * @return true or false.
	 */
	private boolean releaseScreenshot() {
		try
		{		
			// Uses the same empty-body, boolean-reply pattern as requestScreenshot.
			SkyCmdURI cmdUrl = new SkyCmdURI("elraro://com.elraro.system/com.elraro.system.SystemService?cmd="+TCSystemCmd.TC_SYSTEM_CMD_RELEASE_SCREENSHOT.toString());
			byte[] ackdata = mScreenShot.execCommand(this, cmdUrl, new String().getBytes());
			if(null!=ackdata)
				return SkyObjectByteSerialzie.toObject(ackdata, boolean.class);
			
		} catch (Exception e) {	
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Set Data.
	 * 获取配置的数据
	 * 
	 * @param name : 名
	 * @return 设置的数据.
	 */
	public String[] getSetData(String name) {
		// Returns name then value from the parsed reply, or null when there is no reply or the URI
		// is rejected; only those two URI exceptions are caught, so other runtime exceptions
		// propagate.
		try {			
			SkyCmdURI cmdUrl = new SkyCmdURI("elraro://com.elraro.system/com.elraro.system.SystemService?cmd="+TCSystemCmd.TC_SYSTEM_CMD_GET_CONFIG.toString());
			byte[] ackdata = mScreenShot.execCommand(this, cmdUrl, name.getBytes());
			if(null!=ackdata){
				TCSetData setData=TCSetDataFactory.createSetData(ackdata);
				String[] rets = new String[2];
				rets[0] = setData.getName();
				rets[1] = setData.getValue();
				return rets;
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (SkyCmdURI.SkyCmdPathErrorException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns null when no reply arrives, for example before the helper has connected.
	 */
	public TCRetData setData(TCSetData data) {
		try {			
			SkyCmdURI cmdUrl = new SkyCmdURI("elraro://com.elraro.system/com.elraro.system.SystemService?cmd="+TCSystemCmd.TC_SYSTEM_CMD_SET_CONFIG.toString());
	        byte[] ackdata = mScreenShot.execCommand(this, cmdUrl, data.toBytes());
			if(null!=ackdata){
				TCRetData setData=new TCRetData(ackdata);
				return setData;
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (SkyCmdURI.SkyCmdPathErrorException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * SET ENV DATA.
	 * 设置环境变量数据
	 * 
	 * @param key : 键值
	 * @param value : 值.
	 */
	public void setEnv(String key, String value) {
		// Key and value are packed as named fields of a SkyDataComposer; the reply is discarded,
		// so a failed set goes unnoticed by the caller.
		SkyDataComposer data;
		try {
			data = new SkyDataComposer();
			data.addValue("key", key);
			data.addValue("value", value);
			SkyCmdURI cmdUrl = new SkyCmdURI("elraro://com.elraro.system/com.elraro.system.SystemService?cmd="+TCSystemCmd.TC_SYSTEM_CMD_SET_ENV_CONFIG.toString());
			mScreenShot.execCommand(this, cmdUrl,data.toByteArray());	
			
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (SkyCmdURI.SkyCmdPathErrorException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * GET ENV DATA.
	 * 获取环境变量数据
	 * 
	 * @return 返回数据.
	 */
	public String getEnv(String value) {
		// The reply bytes are decoded with the platform default charset; no reply or any exception
		// gives null.
		try
		{		
			SkyCmdURI cmdUrl = new SkyCmdURI("elraro://com.elraro.system/com.elraro.system.SystemService?cmd="+TCSystemCmd.TC_SYSTEM_CMD_GET_ENV_CONFIG.toString());
			byte[] ackdata = mScreenShot.execCommand(this, cmdUrl, value.getBytes());
					
			if(null!=ackdata){
			
				return new String(ackdata);
			}else{
				Log.d("getenv", "ackdata=null");
				return null;
			}
		} catch (Exception e) {
			Log.d("getenv", "get ackdata exception。");		
		}
		
		return null;
	}
	
	/**
	 * system Ready.
	 * 查询是否启动完成
	 * 
	 * @return boolean.
	 */
	public boolean isReady() {
		try
		{		
			// This query targets a different service package from the screenshot commands and
			// sends a null body.
			SkyCmdURI cmdUrl = new SkyCmdURI("elraro://com.elraro.tv/com.elraro.tv.service.SkyTvService?cmd=TV_CMD_SYSTEM_ISREADY");								
			byte[] bytes = mScreenShot.execCommand(this, cmdUrl, null);
			
			if(null != bytes)
				return SkyObjectByteSerialzie.toObject(bytes, boolean.class);
			
		} catch (Exception e) {	
			e.printStackTrace();
		}
		return false;
	}
	
	
	/**
	 * system Released.
	 * 查询是否释放完成
	 * 
	 * @return boolean.
	 */
	public boolean isReleased() {
		try
		{		
			SkyCmdURI cmdUrl = new SkyCmdURI("elraro://com.elraro.tv/com.elraro.tv.service.SkyTvService?cmd=TV_CMD_SYSTEM_ISRELEASED");								
			byte[] bytes = mScreenShot.execCommand(this, cmdUrl, null);
			
			if(null != bytes)
				return SkyObjectByteSerialzie.toObject(bytes, boolean.class);
			
		} catch (Exception e) {	
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * system is living.
	 * 是否存活
	 * 
	 * @return boolean.
	 */
	public boolean isLiving() {
		// Derived from isReleased, so any failed query, which makes isReleased false, reports the
		// system as living.
		return !isReleased();
	}

	/**
	 * Uses this class's own loader; any Exception, such as ClassNotFoundException, means not
	 * found, while Errors are not caught.
	 */
	public boolean isClassExist(String className) {
		Class clazz = null;
		try {
			clazz = SkyScreenShot.class.getClassLoader().loadClass(className);
		} catch (Exception e) {
		}
		return clazz != null;
	}
}
