/*
 * Client-side wrapper that turns system and loader operations into command URIs with byte payloads
 * and hands them to the application's command channel. Each URI is one of two fixed headers
 * (system service or loader service) with a command name appended as the cmd value. Methods that
 * need an answer call execCommand and decode the byte reply as a TCRetData, the text "true", a
 * decimal number or a deserialized object. Fire-and-forget methods call sendCommand and report
 * success without reading any reply. The calls pass the listener stored when the singleton was
 * created; URI errors are printed and turn into null, false or -1.
 */
package com.elraro.system.api;

import android.util.Log;

import com.obbetia.framework.skysdk.crashhandler.TCCrashInfo;
import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.ipc.SkyCmdURI;
import com.obbetia.framework.skysdk.logger.Logger;
import com.obbetia.framework.skysdk.util.SkyData;
import com.obbetia.framework.skysdk.util.SkyDataComposer;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;
import com.elraro.loader.SkyLoaderServiceDefs;
import com.elraro.system.command.TCSystemCmd;
import com.elraro.system.data.LanguageData;
import com.elraro.system.data.ScreenshotData;
import com.elraro.system.data.TCRetData;
import com.elraro.system.data.TCSetData;
import com.elraro.system.data.TCSetDataFactory;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * System api
 */
public class TCSystemService {
    /**
     * Prefix for system-service commands: a command name is appended as the cmd query value, e.g.
     * cmdHeader + TC_SYSTEM_CMD_GET_CONFIG names the get-config command.
     */
    private static final String cmdHeader = "elraro://com.elraro.system/com.elraro.system.SystemService?cmd=";
    /**
     * Same URI form, but addressed to the loader service; only the upgrade-related methods build
     * URIs from it.
     */
    private static final String cmdHeader_Loader = "elraro://com.elraro.loader/com.elraro.loader.loaderservice.LoaderService?cmd=";
	/**
	 * Shared singleton; it is assigned only inside the class-locked block of
	 * getInstance(listener).
	 */
	static TCSystemService instance = null;

    /**
     * Passed unchanged to every execCommand and sendCommand this instance makes; it stays null for
     * objects built with the no-argument constructor.
     */
    SkyApplication.SkyCmdConnectorListener mListener = null;
    /**
     * Creates the singleton on the first call only; later calls ignore their listener argument and
     * return the instance holding the first listener.
     */
    public static TCSystemService getInstance(SkyApplication.SkyCmdConnectorListener listener) {
		synchronized (TCSystemService.class) {
			if (instance == null) {
				instance = new TCSystemService(listener);
			}
		}
		return instance;
	}
    
    /**
     * Returns null until getInstance(listener) has run once, so callers must use the listener
     * overload first.
     */
    public static TCSystemService getInstance() {
		return instance;
	}
    
    public TCSystemService() {
		super();
	}

	public TCSystemService(SkyApplication.SkyCmdConnectorListener listener) {
		super();
		mListener = listener;
	}

	/**
	 * get system setting value
	 */
	public TCSetData getSetData(String key) {
        // The key's bytes in the platform default charset are the whole payload, so key must not
        // be null. The reply is decoded by TCSetDataFactory; null comes back when there is no
        // reply or the URI cannot be built.
        try { 
            SkyCmdURI uri = new SkyCmdURI(cmdHeader + TCSystemCmd.TC_SYSTEM_CMD_GET_CONFIG.toString());

            byte[] result = SkyApplication.getApplication().execCommand(mListener, uri, key.getBytes());
            if(result != null){
            	return TCSetDataFactory.createSetData(result);
			}  
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (SkyCmdURI.SkyCmdPathErrorException e) {
            e.printStackTrace();
        }
        return null;	
	}
	
	/**
	 * set system setting value
	 */
	public TCRetData setData(TCSetData data) {
        // The payload is data.toBytes() and the reply is wrapped as a TCRetData; the result is
        // null when there is no reply or the URI fails.
        try {
            SkyCmdURI uri = new SkyCmdURI(cmdHeader + TCSystemCmd.TC_SYSTEM_CMD_SET_CONFIG.toString());
            byte[] result = SkyApplication.getApplication().execCommand(mListener, uri, data.toBytes());

            if (result != null) {
				return new TCRetData(result);
			}
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (SkyCmdURI.SkyCmdPathErrorException e) {
            e.printStackTrace();
        }
        return null;
	}

	/**
	 * kill packages asynchronously through the system service
	 */
	public TCRetData killProcesses(List<String> pkgList, int delayMs) {
		// A null or empty list returns null before any URI or payload is built.
		if (pkgList == null || pkgList.size() == 0) {
            Logger.i("kill pkgs = null");
            return null;
		}

        try {
            SkyCmdURI uri = new SkyCmdURI(cmdHeader + TCSystemCmd.TC_SYSTEM_CMD_KILL_PROCESSES.toString());
            SkyDataComposer dataComposer = new SkyDataComposer();
            // The payload packs the list under "proclist" and the delay under "delay".
            // killProcessesSync sends the same keys, so the two stay interchangeable apart from
            // waiting for a reply.
            dataComposer.addValue("proclist", pkgList);
            dataComposer.addValue("delay", delayMs);
            // The sendCommand reply is not read, so the TCRetData(true) below only means the
            // method reached its end. It does not mean the processes were killed.
            SkyApplication.getApplication().sendCommand(mListener, uri, dataComposer.toByteArray());
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (SkyCmdURI.SkyCmdPathErrorException e) {
            e.printStackTrace();
        }
        return new TCRetData(true);
	}
	

    /**
     * sync kill packages through the system service
     */
    public TCRetData killProcessesSync(List<String> pkgList, int delayMs) {
        if (pkgList == null || pkgList.size() == 0) {
            Logger.i("kill pkgs = null");
            return null;
        }

        try {
            SkyCmdURI uri = new SkyCmdURI(cmdHeader + TCSystemCmd.TC_SYSTEM_CMD_KILL_PROCESSES.toString());
            SkyDataComposer dataComposer = new SkyDataComposer();
            dataComposer.addValue("proclist", pkgList);
            dataComposer.addValue("delay", delayMs);
            // Same payload as killProcesses, but execCommand's reply becomes the TCRetData; the
            // result is null when no reply arrives.
            byte[] result = SkyApplication.getApplication().execCommand(mListener, uri, dataComposer.toByteArray());

            if (result != null)
                return new TCRetData(result);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (SkyCmdURI.SkyCmdPathErrorException e) {
            e.printStackTrace();
        }
        return null;
    }
	
    
    /**
     * except kill all app normal Processes
     */
	public void killAllProcessesExcept(List<String> exceptPkgList){
		if(exceptPkgList == null || exceptPkgList.size() == 0){
            Logger.i("except kill pkgs = null");
            return;
		}
	}
	
	/**
	 * register the not allowed killed packages by this packages
	 */
	public TCRetData registerNotAllowedKilled(String pkg){
		if(pkg == null){
            Logger.i("register not kill pkg = null");
            return null;
		}

		
    	try {
        	SkyCmdURI uri = new SkyCmdURI(cmdHeader+TCSystemCmd.TC_SYSTEM_CMD_KILL_PROCESSES.toString());
        	byte[] result = SkyApplication.getApplication().execCommand(mListener, uri, pkg.getBytes());
        	if(result != null){
        		return new TCRetData(result);
			}
    		
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (SkyCmdURI.SkyCmdPathErrorException e) {
			e.printStackTrace();
		}
		return null;
	}


    /**
     * set system language
     */
    @Deprecated
    public TCRetData setLanguage(String languageId) {
        // A null id returns TCRetData.FALSE without contacting the service.
        if (languageId == null) {
            Logger.i("lang = null");
            return TCRetData.FALSE;
        }

        try {
            SkyCmdURI uri = new SkyCmdURI(cmdHeader + TCSystemCmd.TC_SYSTEM_CMD_SET_LANGUAGE.toString());
            byte[] result = SkyApplication.getApplication().execCommand(mListener, uri, languageId.getBytes());
            // The reply is read as text, and only the exact string "true" counts as success. Any
            // other text, such as "TRUE" or "1", gives false.
            if (result != null)
                return new TCRetData(new String(result).equals("true"));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (SkyCmdURI.SkyCmdPathErrorException e) {
            e.printStackTrace();
        }
        return TCRetData.FALSE;
    }

    /**
     * The method is used to set system language by language and country
     */
    public TCRetData setLanguage(String language, String country) {
        // Null or empty language is rejected, but country is passed into LanguageData as given,
        // null included.
        if (language == null || language.equals("")) {
            Logger.i("language == null || language.equals('')");
            return TCRetData.FALSE;
        }

        try {
            LanguageData data = new LanguageData(language, country);
            SkyCmdURI uri = new SkyCmdURI(cmdHeader +
                    TCSystemCmd.TC_SYSTEM_CMD_SET_LANGUAGE_BY_LANGUAGE_AND_COUNTRY.toString());
            // Unlike the deprecated overload, which sends the raw id bytes, this one sends a
            // serialized LanguageData object.
            byte[] result = SkyApplication.getApplication().execCommand(mListener, uri,
                    SkyObjectByteSerialzie.toBytes(data));
            if (result != null)
                return new TCRetData(new String(result).equals("true"));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (SkyCmdURI.SkyCmdPathErrorException e) {
            e.printStackTrace();
        }
        return TCRetData.FALSE;
    }

	public TCRetData rebootSystem(){

		try {
			SkyCmdURI uri = new SkyCmdURI(cmdHeader+TCSystemCmd.TC_SYSTEM_CMD_REBOOT_SYSTEM.toString());
			// The command carries an empty payload. The method always returns TCRetData(true),
			// whatever the send did.
			SkyApplication.getApplication().sendCommand(mListener, uri, new String().getBytes());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (SkyCmdURI.SkyCmdPathErrorException e) {
			e.printStackTrace();
		}
		return new TCRetData(true);
	}

    /**
     * reset systemservice.
     */
    public TCRetData resetSystemService(){
        try {
            SkyCmdURI uri = new SkyCmdURI(cmdHeader+TCSystemCmd.TC_SYSTEM_CMD_RESET_SYSTEMSERVICE.toString());
            // The payload is empty and the reply is not read, so the result is always
            // TCRetData(true).
            SkyApplication.getApplication().sendCommand(mListener, uri, new String().getBytes());
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (SkyCmdURI.SkyCmdPathErrorException e) {
            e.printStackTrace();
        }
        return new TCRetData(true);
    }


	public TCRetData rebootWipUserdata(){
		
		try {
			SkyCmdURI uri = new SkyCmdURI(cmdHeader+TCSystemCmd.TC_SYSTEM_CMD_REBOOT_WIP_USERDATA.toString());
			// Same pattern as rebootSystem with the wipe command: empty payload, no reply read,
			// always TCRetData(true).
			SkyApplication.getApplication().sendCommand(mListener, uri, new String().getBytes());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (SkyCmdURI.SkyCmdPathErrorException e) {
			e.printStackTrace();
		}
		return new TCRetData(true);
	}

	/**
	 * show upgrade UI through the loader service
     */
	public void handleUpgradeUI(SkyLoaderServiceDefs.UpgradeToastEnum toastEnum, String moduleType) {
        try {
			Map<String, String> params = new HashMap<String, String>();
			// MODULE_NAME carries the toast enum's text and MODULE_TYPE carries moduleType. The
			// map is serialized and sent to the loader command "show_upgrade_ui_oprate" with no
			// reply read.
			params.put(SkyLoaderServiceDefs.LoaderKeys.MODULE_NAME.toString(), toastEnum.toString());
			params.put(SkyLoaderServiceDefs.LoaderKeys.MODULE_TYPE.toString(), moduleType);
			SkyCmdURI uri = new SkyCmdURI(cmdHeader_Loader + "show_upgrade_ui_oprate");
			SkyApplication.getApplication().sendCommand(mListener, uri, SkyObjectByteSerialzie.toBytes(params));
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (SkyCmdURI.SkyCmdPathErrorException e) {
			e.printStackTrace();
		}
	}

    /**
     * register system upgrade
	 */
	public TCRetData registerUpgradeModule(SkyLoaderServiceDefs.LoaderModule module, String packageName,
			int versionCode) {
		try {
			// Three text entries: module type, package name and version as a decimal string
			// (versionCode 12 becomes "12"). The payload is the bytes of skyData.toString(), not a
			// serialized object.
			SkyData skyData = new SkyData();
			skyData.add(SkyLoaderServiceDefs.LoaderKeys.MODULE_TYPE.toString(), module.toString());

			skyData.add(SkyLoaderServiceDefs.LoaderKeys.MODULE_NAME.toString(), packageName);
			skyData.add(SkyLoaderServiceDefs.LoaderKeys.MODULE_VERSION.toString(),
					String.valueOf(versionCode));
			SkyCmdURI uri = new SkyCmdURI(
					cmdHeader_Loader
							+ SkyLoaderServiceDefs.SkyLoaderServiceCmdEnum.LOADERSERVICE_CMD_REG_UPGRADE_PACKAGE
									.toString());
			byte[] result = SkyApplication.getApplication().execCommand(mListener, uri,
					skyData.toString().getBytes());
			// A reply of "true" means registered. No reply or a URI failure yields
			// TCRetData(false) rather than null, unlike getSetData.
			if (result != null)
				return new TCRetData(new String(result).equals("true"));
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (SkyCmdURI.SkyCmdPathErrorException e) {
			e.printStackTrace();
		}
		return new TCRetData(false);
	}

	/**
	 * whether has packages to be upgrade
     */
	public boolean hasUpgradeFile() {
		try {
			SkyCmdURI uri = new SkyCmdURI(cmdHeader_Loader
					+ SkyLoaderServiceDefs.SkyLoaderServiceCmdEnum.LOADERSERVICE_CMD_HAS_UPGRADE
							.toString());
			// The query sends an empty payload; a reply of "true" means an upgrade file is
			// pending, and anything else, or no reply, gives false.
			byte[] result = SkyApplication.getApplication().execCommand(mListener,
					uri, "".getBytes());
			if (result != null)
				return new String(result).equals("true");
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (SkyCmdURI.SkyCmdPathErrorException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * get upgrade precent
     */
	public int getDownloadPrecent() {
		try {
			SkyCmdURI uri = new SkyCmdURI(
					cmdHeader_Loader
							+ SkyLoaderServiceDefs.SkyLoaderServiceCmdEnum.LOADERSERVICE_CMD_GET_DOWNLOAD_PERCENT
									.toString());
			byte[] result = SkyApplication.getApplication().execCommand(mListener,
					uri, "".getBytes());
			if (result != null) {
				// The reply is parsed as decimal text, e.g. "45" gives 45. When no reply arrives
				// or the URI fails, the method falls through to -1.
				return new Integer(new String(result));
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (SkyCmdURI.SkyCmdPathErrorException e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	/**
	 *UnCaughtException 相关接口
	 */
	/**
	 * submit uncaughtexception info to stateserver
	 * 
	 */
	public boolean submitUncaughtException(TCCrashInfo crashInfo) {
		// Starts true and flips to false only if building the URI, serializing crashInfo or
		// sending throws. The catch takes any Exception, so a null crashInfo also gives false.
		boolean submitResult = true;
		try {
			SkyCmdURI uri = new SkyCmdURI(cmdHeader
					+ TCSystemCmd.TC_SYSTEM_CMD_PROCESS_UNCAUGHTEXCEPTION
							.toString());
			SkyApplication.getApplication().sendCommand(mListener, uri, crashInfo.getBytes());
		} catch (Exception e) {
			submitResult = false;
			e.printStackTrace();
		}
		return submitResult;
	}

    /**
     * set shell cmd env
     */
    public void setEnv(String key, String value){
        try {
            // Key and value are packed under "key" and "value". execCommand's reply is discarded,
            // so the caller cannot tell whether the variable was set.
            SkyDataComposer dc = new SkyDataComposer();
            dc.addValue("key", key);
            dc.addValue("value", value);
            SkyCmdURI uri = new SkyCmdURI(cmdHeader + TCSystemCmd.TC_SYSTEM_CMD_SET_ENV_CONFIG.toString());

            SkyApplication.getApplication().execCommand(mListener, uri, dc.toByteArray());
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (SkyCmdURI.SkyCmdPathErrorException e) {
            e.printStackTrace();
        }
    }


    /**
     * get shell cmd env
     */
    public String getEnv(String key){
        try {
            SkyCmdURI uri = new SkyCmdURI(
                    cmdHeader + TCSystemCmd.TC_SYSTEM_CMD_GET_ENV_CONFIG.toString());
            // The reply is returned as text in the default charset. Any exception, including one
            // from a null key, is logged and gives null.
            byte[] result = SkyApplication.getApplication().execCommand(mListener,
                    uri, key.getBytes());
            if (result != null)
                return new String(result);

            Log.d("getenv", "ackdata=null");
        } catch (Exception e) {
            Log.d("getenv", "get ackdata exception。");
            e.printStackTrace();
        }

        return null;
    }



    public boolean getScreenshotCustomSize(int width, int height) {
		try {
			// Width and height travel inside a serialized ScreenshotData. The reply is
			// deserialized as a Boolean and unboxed, so a missing reply or any exception yields
			// false.
			ScreenshotData s = new ScreenshotData(width, height);
			SkyCmdURI uri = new SkyCmdURI(
					cmdHeader + TCSystemCmd.TC_SYSTEM_CMD_GET_SCREENSHOT_CUSTOM_SIZE.toString());
			byte[] result = SkyApplication.getApplication().execCommand(mListener,
					uri, SkyObjectByteSerialzie.toBytes(s));
			if (result != null)
				return SkyObjectByteSerialzie.toObject(result, boolean.class).booleanValue();

			Log.d("getScreenshotCustomSize", "ackdata=null");
		} catch (Exception e) {
		    Log.d("getScreenshotCustomSize", "get ackdata exception。");
		    e.printStackTrace();
		}

		return false;
	}
    
    public boolean requestScreenshot() {
		try {
			SkyCmdURI uri = new SkyCmdURI(
					cmdHeader + TCSystemCmd.TC_SYSTEM_CMD_REQUEST_SCREENSHOT.toString());
			// Empty payload; the reply is deserialized as a Boolean. requestScreenshot and
			// releaseScreenshot share this shape and differ only in the command name.
			byte[] result = SkyApplication.getApplication().execCommand(mListener,
					uri, new String().getBytes());
			if (result != null){
				return SkyObjectByteSerialzie.toObject(result, boolean.class).booleanValue();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        return false;
    }
    
    public boolean releaseScreenshot() {
		try {
			SkyCmdURI uri = new SkyCmdURI(
					cmdHeader + TCSystemCmd.TC_SYSTEM_CMD_RELEASE_SCREENSHOT.toString());
			byte[] result = SkyApplication.getApplication().execCommand(mListener,
					uri, new String().getBytes());
			if (result != null)
				return SkyObjectByteSerialzie.toObject(result, boolean.class).booleanValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
        return false;
    }

	/**
	 * sync system time from web server through the system service
	 */
	public boolean syncWebServiceTime() {
		// Like submitUncaughtException: true unless building the URI or sending throws. The
		// service's reply is never read.
		boolean syncResult = true;
		try {
			SkyCmdURI uri = new SkyCmdURI(
					cmdHeader
							+ TCSystemCmd.TC_SYSTEM_CMD_SYNC_WEBSERVICE_SYSTEM_TIME
									.toString());
			SkyApplication.getApplication().sendCommand(mListener, uri, new String().getBytes());
		} catch (Exception e) {
			syncResult = false;
			e.printStackTrace();
		}
		return syncResult;
	}

    public String getBackdoorValue(String key){
        String value = null;
        try {
            SkyCmdURI uri = new SkyCmdURI(cmdHeader +
                    TCSystemCmd.TC_SYSTEM_CMD_GET_BACKDOOR_VALUE.toString());
            // Unlike getEnv, the key is sent as a serialized object and the reply is deserialized
            // as a String. value stays null when no reply arrives or any exception occurs.
            byte[] ackdata = SkyApplication.getApplication().execCommand(mListener, uri,
                    SkyObjectByteSerialzie.toBytes(key));
            if (ackdata != null) {
                value = SkyObjectByteSerialzie.toObject(ackdata, String.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
