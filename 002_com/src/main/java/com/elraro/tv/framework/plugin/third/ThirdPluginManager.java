/*
 * Loads third-party TV plugins through the plugin manager base class, which is given a fixed
 * plugin class name and a directory to scan. When the base class reports that all plugins are
 * loaded, each one is cast to ThirdPlugin and added to the list, and the manager becomes ready.
 * When all plugins are released, the list is cleared and ready turns false again. getThirdPlugins
 * is therefore only meaningful between those two callbacks.
 */
package com.elraro.tv.framework.plugin.third;

import android.content.Context;

import com.obbetia.framework.skysdk.plugins.SkyPlugin;
import com.obbetia.framework.skysdk.plugins.SkyPluginException;
import com.obbetia.framework.skysdk.plugins.SkyPluginManager;
import com.obbetia.framework.skysdk.plugins.SkyPluginParam;
import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThirdPluginManager extends SkyPluginManager {
    private static final String PLUGIN_CLASS_NAME = "com.obbetia.tv.thirdplugin.TvThirdPlugin";
    /**
     * Computed once, when the class is initialised, from the platform plugin directory property.
     * For example, with a property value of /p and a / separator the result is /p/tv/third/.
     * String.valueOf turns a missing (null) property into the text "null".
     */
    private static final String PLUGIN_PATH = getThirdTvPluginDir();
    
    private static String getThirdTvPluginDir() {
        StringBuilder sb = new StringBuilder(String.valueOf(
                SkyGeneralProperties.getProperty(SkyGeneralProperties.GeneralPropKey.ROPLATFORMPLUGINDIR)));
        sb.append(File.separator);
        sb.append("tv");
        sb.append(File.separator);
        sb.append("third");
        sb.append(File.separator);
        return sb.toString();
    }
    
    private boolean bReady = false;
    private List<ThirdPlugin> thirdplugins = new ArrayList<ThirdPlugin>();
    
    public ThirdPluginManager(Context context) {
        super(context);
    }

    /**
     * Plugin commands get no response; every callback returns null.
     */
    @Override
    public SkyPluginParam onPluginCallback(SkyPlugin plugin, String cmd,
            SkyPluginParam param) {
        return null;
    }

    @Override
    public boolean ready() {
        return bReady;
    }

    @Override
    protected String pluginClassName() {
        return PLUGIN_CLASS_NAME;
    }

    @Override
    protected String filepath() {
        return PLUGIN_PATH;
    }

    @Override
    protected void onPluginLoadedException(String filename,
            Exception ex) {
    }

    /**
     * Each plugin is cast to ThirdPlugin, so a loaded plugin of another type throws
     * ClassCastException here, and bReady is then left false.
     */
    @Override
    protected void onPluginAllLoaded(List<SkyPlugin> plugins) {
        for(SkyPlugin plugin : plugins) {
            this.thirdplugins.add((ThirdPlugin) plugin);
        }
        this.bReady = true;
    }

    @Override
    protected void onPluginReleasedException(SkyPlugin plugin,
            SkyPluginException ex) {
        
    }

    @Override
    protected void onPluginAllReleased() {
        // The list is cleared before ready turns false, so once this callback has run, an earlier
        // caller of getThirdPlugins sees an empty list.
        this.thirdplugins.clear();
        this.bReady = false;
    }
    
    /**
     * Returns the manager's own list, not a copy, so it reflects later loads and clears.
     */
    public List<ThirdPlugin> getThirdPlugins() {
        return this.thirdplugins;
    }
}
