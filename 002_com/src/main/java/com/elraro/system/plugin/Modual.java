package com.elraro.system.plugin;

import android.content.Context;
import android.util.Log;

import com.obbetia.framework.skysdk.plugins.SkyPluginParam;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Maps config names to ModualFunction handlers, each of which reads or writes a config as a
 * SkyPluginParam. Handlers are added with regFunction, and getConfig and setConfig look one up by
 * name, call it and log how many milliseconds it took. A missing name yields null. Names of
 * handlers flagged showUI are also kept in uiList for display. A Platform collects these modules
 * and is stored as their parent.
 */
public abstract class Modual {
    private static final String TAG = "PluginModual";
    protected Context mContext = null;
    protected String type = null;
    // 功能列表
    protected HashMap<String, ModualFunction> functionList = new HashMap<String, ModualFunction>();
    // UI列表
    protected ArrayList<String> uiList = new ArrayList<String>();
    // parent
    private Platform platform = null;

    public Modual(Context c) {
        mContext = c;
    }

    public abstract void init();

    public HashMap<String, ModualFunction> getList() {
        return functionList;
    }

    public ArrayList<String> getUiList() {
        return uiList;
    }

    /**
     * Only functionList is emptied, so uiList keeps its names while hasConfig returns false for
     * them.
     */
    public void clear() {
        functionList.clear();
    }

    protected void setType(String t) {
        this.type = t;
    }

    public String getTypeName() {
        return type;
    }

    public void regFunction(String name, ModualFunction f) {
        // Removing the old handler first lets a name be re-registered. uiList is not touched by
        // removal, so registering the same showUI name twice lists it twice.
        removeFunction(name);
        functionList.put(name, f);
        if(f.showUI) {
            uiList.add(name);
        }
    }

    public void removeFunction(String name) {
        ModualFunction func = functionList.get(name);
        if(func != null) {
            functionList.remove(name);
        }
    }

    public SkyPluginParam getConfig(String configType) {
        SkyPluginParam retData = null;
        ModualFunction func = functionList.get(configType);
        if(func != null) {
            // Wall-clock timing around the handler call, so a call taking 12 ms logs
            // "<name>.getConfig spend:12".
            long startTime = System.currentTimeMillis();
            retData = func.getConfig();
            long endTime = System.currentTimeMillis();
            Log.i(TAG, configType + ".getConfig spend:" + (endTime - startTime));
        }
        // Null here means either no handler is registered or the handler itself returned null.
        // Unlike setConfig, an unknown name is not logged as an error.
        return retData;
    }


    public SkyPluginParam setConfig(String configType, SkyPluginParam val) {
        SkyPluginParam retData = null;
        ModualFunction func = functionList.get(configType);
        if(func != null) {
            long startTime = System.currentTimeMillis();
            retData = func.setConfig(val);
            long endTime = System.currentTimeMillis();
            Log.i(TAG, configType + ".setconfig spend:" + (endTime - startTime));
        } else {
            Log.e(TAG, "no implement function " + configType);
        }
        return retData;
    }


    public boolean hasConfig(String configType) {
        // True only when a non-null handler is stored under this name.
        return (functionList.get(configType) != null);
    }

    public void setPlatform(Platform p) {
        this.platform = p;
    }

    public Platform getPlatform() {
        return platform;
    }

    // 接口函数
    public static abstract class ModualFunction {
        /**
         * Read only inside regFunction, so changing it after registration does not update uiList.
         */
        public boolean showUI = false;

        public ModualFunction() {
            this.showUI = false;
        }

        public ModualFunction(boolean showUI) {
            this.showUI = showUI;
        }

        public abstract SkyPluginParam getConfig();

        public abstract SkyPluginParam setConfig(SkyPluginParam val);
    }
}
