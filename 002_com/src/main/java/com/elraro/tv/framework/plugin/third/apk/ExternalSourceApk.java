/*
 * Base class for TV sources provided by an external application. The final prepare, run and
 * release entry points delegate to abstract do* hooks and return their status strings unchanged.
 * Optional features such as display mode, player view, resolution and factory reset have defaults
 * that call pluginNoImplement and then return a fallback value. The enabled state goes through
 * synchronized wrappers around getEnable and setEnable, which subclasses can override.
 */
package com.elraro.tv.framework.plugin.third.apk;

import android.view.View;
import android.widget.FrameLayout;

import com.obbetia.framework.skycommondefine.SkyConfigDefs;
import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.plugin.TvPlugin;
import com.elraro.tv.framework.plugin.interfaces.IResetToFactoryMode;

import java.util.ArrayList;
import java.util.List;

public abstract class ExternalSourceApk extends TvPlugin implements IResetToFactoryMode{

    /**
     * Static, so one connector listener is shared by every external source instance.
     */
    public static SkyApplication.SkyCmdConnectorListener cmdConnectorListener = null;
    private IExternalSourceApk listener = null;
    /**
     * Prefix that getEnableID joins with a source id to build a per-source enable key.
     */
    private static final String EXTERNAL_SOURCE_ENABLE_KEY = "EXTERNAL_SOURCE_ENABLE_KEY_";
    
    public final void setExternalSourceApkListener(IExternalSourceApk listener)
    {
        this.listener = listener;
    }
    
    // TV状态, 准备
    public final String prepare() {
        // The hook must return a non-null status, because equals is called on it;
        // "TVPLUGIN_RET_OK" marks success, and any other string is passed back to the caller as
        // is.
        String ret = doPrepare();
        if (false == ret.equals("TVPLUGIN_RET_OK")) {
            
        }
        
        return ret;
    }

    // TV状态, 运行
    public final String run(Source source) {
        String ret = doRun(source);
        if (false == ret.equals("TVPLUGIN_RET_OK")) {
            
        }
        
        return ret;
    }
    
    /**
     * Overload for starting playback on a given channel of a given source; the status rule matches
     * run(Source).
     */
    public final String run(Source source, Channel channel) {
        String ret = doRun(source, channel);
        if (false == ret.equals("TVPLUGIN_RET_OK")) {
            
        }
        
        return ret;
    }

    // TV状态, 运行
    public final String run(Channel channel) {
        String ret = doRun(channel);
        if (false == ret.equals("TVPLUGIN_RET_OK")) {
            
        }
        
        return ret;
    }

    // TV状态, 退出
    public final void release() {
        // The status string returned by doRelease is dropped, so callers cannot tell whether
        // release succeeded.
        doRelease();
    }
    
    public boolean setDisplayMode(SkyConfigDefs.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE mode) {
        pluginNoImplement(this.getClass());
        return false;
    }

    public SkyConfigDefs.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE getDisplayMode() {
        pluginNoImplement(this.getClass());
        // Fallback reported when not overridden: 16:9.
        return SkyConfigDefs.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE.SKY_CFG_TV_DISPLAY_MODE_16_9;
    }
    
    public View getPlayerView() {
        pluginNoImplement(this.getClass());
        // Builds a new empty FrameLayout on mContext on every call, so repeated calls never return
        // the same view.
        return new FrameLayout(mContext);
    }
    
    public List<SkyConfigDefs.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE> getDisplayModes() {
        pluginNoImplement(this.getClass());
        // A fresh list on each call, holding 16:9 and then 4:3.
        List<SkyConfigDefs.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE> ret = new ArrayList<SkyConfigDefs.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE>();
        ret.add(SkyConfigDefs.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE.SKY_CFG_TV_DISPLAY_MODE_16_9);
        ret.add(SkyConfigDefs.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE.SKY_CFG_TV_DISPLAY_MODE_4_3);
        return ret;
    }
    public String getResolution(){
        pluginNoImplement(this.getClass());
        return "";
    }


    @Override
    public void resetToFactoryMode() {
        pluginNoImplement(this.getClass());
    }
    
    @Override
    public void resetToFactoryModeRestorePreSetChannel() {
        pluginNoImplement(this.getClass());
    }

    

    /**
     * Default reports the source as enabled; subclasses that keep their own state override this.
     */
    protected boolean getEnable() {

        return true;
    }
    
    /**
     * The base version ignores the value, so enableSource has no effect unless this is overridden.
     */
    protected void setEnable(boolean val) {
        
    }
    
    /**
     * Synchronized on the instance, so enable and enableSource calls on the same source never
     * overlap.
     */
    public final synchronized boolean enable() {
        return getEnable();
    }
    
    public final synchronized void enableSource(boolean val) {
        
        setEnable(val);
    }
    
    /**
     * getSource must return a non-null Source; for a source id of 5 the key is
     * EXTERNAL_SOURCE_ENABLE_KEY_5.
     */
    public static String getEnableID(ExternalSourceApk source) {
        
        return EXTERNAL_SOURCE_ENABLE_KEY + source.getSource().id;
    }

  
    
    
    /**
     * Each do* hook returns a status string that the matching final wrapper compares with
     * "TVPLUGIN_RET_OK".
     */
    protected abstract String doPrepare();
    protected abstract String doRun(Source source);
    protected abstract String doRun(Source source, Channel channel);
    protected abstract String doRun(Channel channel);
    protected abstract String doRelease();
    public abstract Source getSource();
    
    

}
