/*
 * Adapts the framework's per-source TV plugin contract to a platform implementation handed in
 * through setPlatformPluginInstance. Most calls convert framework Source and Channel objects into
 * the platform's Sourcep and Channelp forms with TvPlatformPluginUtils. They then delegate to the
 * platform's common module or config object and map any result back. setPlatformPluginInstance
 * must run before init, because init pulls every sub-module out of the controller and the other
 * methods use those static handles. Plug-state and signal-format events raised by the common
 * module come back through the two listener interfaces and are relayed to framework-side
 * listeners.
 */
package com.elraro.tv.framework.plugin.defaults.ntvplugins;

import android.content.Context;

import com.obbetia.framework.skysdk.plugins.SkyPluginException;
import com.elraro.plugins.platform.tv.ITCTvCommon;
import com.elraro.plugins.platform.tv.defaultImp.ATVDefaultImp;
import com.elraro.plugins.platform.tv.defaultImp.AVDefaultImp;
import com.elraro.plugins.platform.tv.defaultImp.CommonDefaultImp;
import com.elraro.plugins.platform.tv.defaultImp.DTMBDefaultImp;
import com.elraro.plugins.platform.tv.defaultImp.TVConfigDefaultImp;
import com.elraro.plugins.platform.tv.defaultImp.TVPlatformDefaultImp;
import com.elraro.plugins.platform.tv.defaultImp.VGADefaultImp;
import com.elraro.plugins.platform.tv.defines.Channelp;
import com.elraro.plugins.platform.tv.defines.Sourcep;
import com.elraro.plugins.platform.tv.defines.TCPlatformTvDefs;
import com.elraro.tv.define.SkyTvDefine;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.plugin.TvPlugin;
import com.elraro.tv.framework.plugin.defaults.ntvplugins.source.ATV;
import com.elraro.tv.framework.plugin.defaults.ntvplugins.source.AV;
import com.elraro.tv.framework.plugin.defaults.ntvplugins.source.DTMB;
import com.elraro.tv.framework.plugin.defaults.ntvplugins.source.HDMI;
import com.elraro.tv.framework.plugin.defaults.ntvplugins.source.VGA;
import com.elraro.tv.framework.plugin.defaults.ntvplugins.source.YUV;
import com.elraro.tv.framework.plugin.defaults.ntvplugins.utils.SkyTvPluginConfig;
import com.elraro.tv.framework.plugin.defaults.ntvplugins.utils.TvPlatformPluginUtils;
import com.elraro.tv.framework.plugin.interfaces.IPlatformPlugin;
import com.elraro.tv.framework.plugin.platform.PlatformPlugin;
import com.elraro.tv.utils.SkyTvDebug;

import java.util.List;

/**
 * TvPlatform 多源插件
 */
public class TvPlatformPlugin extends PlatformPlugin implements	 ITCTvCommon.ISourcePlugStateListenerPlugin, ITCTvCommon.ISignalFormatChangeListenerPlugin {

	/**
	 * Set only by setPlatformPluginInstance; init dereferences it straight away, so it must be
	 * non-null by then.
	 */
	public static TVPlatformDefaultImp tvPlatformController = null;
	/**
	 * These handles are static, so every instance of this class shares them; they are null until
	 * init copies them from the controller.
	 */
	public static ATVDefaultImp tcTvAtv = null;
	public static AVDefaultImp tcTvAv = null;
	public static CommonDefaultImp tcTvCommon = null;
	public static DTMBDefaultImp tcTvDTMB = null;
	public static VGADefaultImp tcTvVga = null;
	public static TVConfigDefaultImp tvPlatformConfig = null;
	/**
	 * Framework listener that plug-state events are relayed to; while it is null,
	 * onSourcePlugStateChanged drops events.
	 */
	private IPlatformPlugin.ISourcePlugStateListener sourcePlugStateListener = null;


	@Override
	protected void init() throws SkyPluginException {

		// Fills the static handles first, since the lines below and every later delegate call go
		// through tcTvCommon or tvPlatformConfig.
		tcTvAtv = tvPlatformController.getITcTvAtv();
		tcTvDTMB = tvPlatformController.getITCTvDTMB();
		tcTvAv = tvPlatformController.getITCTvAv();
		tcTvCommon = tvPlatformController.getITCTvCommon();
		tcTvVga = tvPlatformController.getITCTvVga();
		tvPlatformConfig = tvPlatformController.getITCTvConfig();


		SkyTvPluginConfig.getInstance().init(mContext);
		
		// Registering this object routes the platform's format-change events into
		// onSignalFormatChange.
		tcTvCommon.setSignalFormatChangeListener(this);

		// 检测多路AV
		TvPlatformPluginUtils.checkMultiAV();

	}


	/**
	 * 判断两个源切换之间，是否需要释放tcTv Common模块
	 */
	@Override
	public boolean needRelease(Source fromSource, Source toSource) {
		Sourcep fromSourcep = TvPlatformPluginUtils.getSourcepFromSource( fromSource);
		Sourcep toSourcep = TvPlatformPluginUtils.getSourcepFromSource( toSource);
		// The decision rests wholly with the platform common module, judged on the converted
		// platform source types.
		boolean needRelease = tcTvCommon.needRelease(fromSourcep, toSourcep);
		return needRelease;
	}

	/**
	 * 判断两个源切换之间，tcTv内部的PlayerView是否需要重置
	 * 
	 * @param fromSource
	 * @param toSource
	 * @return
	 */
	@Override
	public boolean needResetPlayerView(Source fromSource, Source toSource) {
		Sourcep fromSourcep = TvPlatformPluginUtils.getSourcepFromSource( fromSource);
		Sourcep toSourcep = TvPlatformPluginUtils.getSourcepFromSource( toSource);
		boolean needResetPlayerView = tcTvCommon.needResetPlayerView(fromSourcep, toSourcep);
		return needResetPlayerView;
	}

	/**
	 * 设置开机源
	 * @param bootsource
	 */
	@Override
	public boolean setBootsource( Source bootsource) {
		Sourcep powerSource = TvPlatformPluginUtils.getSourcepFromSource(bootsource);
		SkyTvDebug.debug("setBootsource = " + powerSource.toString());
		// Returns true whatever the platform does with the value; no result is checked.
		tcTvCommon.setBootsource(powerSource);
		return true;
	}

	/**
	 * 获取开机源
	 * @return
	 */
	@Override
	public Source getBootsource() {
		// The ATV default is always replaced by the converted platform value at 119.
		Source bootsource = Source.ATV();
		Sourcep bootSourcep = tcTvCommon.getBootsource();
		SkyTvDebug.debug("tcTvCommon getPowerOnSource = " + bootSourcep);
		bootsource = TvPlatformPluginUtils.getSourceFromSourcep(bootSourcep);
		SkyTvDebug.debug("getBootsource = " + bootsource.toString());
		return bootsource;
	}

	/**
	 * 加载开机源, 开机源为DTMB时标记DTMB为当前源
	 * @return
	 */
	@Override
	public Source loadBootsource() {
		Source bootsource = Source.ATV();
		Sourcep bootSourcep = tcTvCommon.loadBootsource();
		SkyTvDebug.debug("tcTvCommon loadBootsource = " + bootSourcep);
		// The null check keeps the DTMB flag unset when the platform reports no boot source.
		if(bootSourcep != null && bootSourcep.getSourceNameEnum() == Sourcep.SOURCE_NAME_ENUM_PLUGIN.DTMB){
			DTMB.getInstance().bDTMBCurrentSource = true;
		}
		bootsource = TvPlatformPluginUtils.getSourceFromSourcep(bootSourcep);
		SkyTvDebug.debug("getBootsource = " + bootsource.toString());
		return bootsource;
	}

	/**
	 * 是否需要强制播开机源
	 * @param bootsource
	 * @return true: 强制播放开机源
	 */
	@Override
	public boolean needPlaybootsource( Source bootsource) {

		// Example: boot source DTMB with the config not supporting it gives pluginSupportedSource
		// false and isDvbcOrDtmb true, so needPlay becomes true. If the config supports the
		// source, the outer condition fails and the result is false for any source.
		boolean needPlay = false;

		Sourcep sourcep = TvPlatformPluginUtils.getSourcepFromSource(bootsource);

		boolean pluginSupportedSource = tvPlatformConfig.isPluginSupportedSource(sourcep);
		boolean isEXTERNAL = (bootsource.getSourceNameEnum() == Source.SOURCE_NAME_ENUM.EXTERNAL);
		boolean isDvbcOrDtmb = (  bootsource.equals(Source.DVBC()) || bootsource.equals(Source.DTMB()) ) && !pluginSupportedSource;
		boolean isTC = bootsource.equals(Source.IPLive());
		if( !pluginSupportedSource && (isEXTERNAL || isDvbcOrDtmb || isTC)){
			needPlay = true;
		}
		return  needPlay;
	}

	/**
	 * 获取其他插件功能接口 此接口留供派生类 重写拓展
	 * @param source
	 * @return
	 */
	@Override
	public TvPlugin getTVPlugin( Source source) {

		// The parent's choice survives only when the source is unsupported; a supported source
		// always gets one of the switch results.
		TvPlugin tvPlugin = super.getTVPlugin(source);

		Sourcep sourcep = TvPlatformPluginUtils.getSourcepFromSource(source);

		boolean pluginSupportedSource = tvPlatformConfig.isPluginSupportedSource(sourcep);

		// Enum valueOf throws IllegalArgumentException if source.name matches no SOURCE_NAME_ENUM
		// constant.
		Source.SOURCE_NAME_ENUM sourceNameENum = Source.SOURCE_NAME_ENUM.valueOf(source.name);
		if(pluginSupportedSource){

			switch (sourceNameENum) {
			case HDMI:
				tvPlugin = HDMI.getInstance();
				break;
			case AV:
				tvPlugin = AV.getInstance();;
				break;

			case ATV:
				tvPlugin = ATV.getInstance();
				break;
			case DTMB:
				tvPlugin = DTMB.getInstance();
				break;
			case YUV:
				tvPlugin = YUV.getInstance();
				break;

			case VGA:
				tvPlugin = VGA.getInstance();
				break;
			// A supported source outside these six cases yields null rather than the parent's
			// plugin.
			default:
				tvPlugin = null;
				break;
			}
		}else{
			SkyTvDebug.debug("getTVPlugin = " + sourceNameENum + "  notpluginSupportedSource:");
		}
		return tvPlugin;
	}
	
	/**
	 * 工厂按键处理，交由平台配置
	 * @param keycode
	 * @param currentSource
	 * @param dunlinable
	 * @return 是否对KeyDown事件做了自定义处理（true: 做了自定义处理）
	 */
	@Override
	public boolean onFactoryKeyDown(int keycode, Source currentSource, boolean dunlinable){
		Sourcep sourcep = TvPlatformPluginUtils.getSourcepFromSource(currentSource);
		// The config decides whether the key was consumed, and its answer is returned unchanged.
		return tvPlatformConfig.onFactoryKeyDown(keycode, sourcep, dunlinable);
	}
	
	/**
	 * 工厂初始化，交由平台配置
	 * @param context
	 * @param bootsource
	 */
	@Override
	public void onFactoryInit(Context context, Source bootsource){
		Sourcep sourcep = TvPlatformPluginUtils.getSourcepFromSource(bootsource);
		tvPlatformConfig.onFactoryInit(context,sourcep);
	}

	/**
	 * 设置源拔插状态(source, state)监听
	 * @param onSourcePlugStateListener
	 */
	@Override
	public void setOnSourcePlugStateListener(
			IPlatformPlugin.ISourcePlugStateListener onSourcePlugStateListener) {
		// The listener is stored before this object registers with the common module, so events
		// arriving after registration find it set.
		sourcePlugStateListener = onSourcePlugStateListener;
		tcTvCommon.setOnSourcePlugStateListener(this);

	}


	/**
	 * 查询当前信号状态
	 * @param source
	 * @return
	 */
	@Override
	public SkyTvDefine.SOURCE_SIGNAL_STATE signalState( Source source) {
		SkyTvDefine.SOURCE_SIGNAL_STATE state = SkyTvDefine.SOURCE_SIGNAL_STATE.NOSIGNAL;

		// A non-null plugin means the source is platform-supported and one of the six handled
		// types. Only then is the common module asked; its signalState takes no source and returns
		// whatever the module currently reports.
		TvPlugin plugin = getTVPlugin( source);
		if(plugin != null){
			TCPlatformTvDefs.SOURCE_SIGNAL_STATE_PLUGIN sigState = tcTvCommon.signalState();
			state = TvPlatformPluginUtils.getSOURCE_SIGNAL_STATE(sigState);
		}else{
			SkyTvDebug.debug("**current source plugin is not in ntvplugin; return super.signalState**");
			// Unsupported sources, and supported ones that map to null, fall back to the parent's
			// answer.
			state = super.signalState(source);
		}

		return state;
	}

	/**
	 * 该接口提供给tvapp到平台做一些预处理操作
	 * @param source
	 */
	@Override
	public String beforePrepare(Source source) {
        // A null source returns null without reaching the parent.
        if (source == null) {
			return null;
		}

		return super.beforePrepare(source);
	}

	/**
	 * 该接口提供给tvapp到平台做一些处理
	 * @param source
	 */
	@Override
	public String afterPrepare(Source source) {
        if (source == null) {
			return null;
		}
		return super.afterPrepare(source);
	}

	/**
	 * 选台，周扫时，平台插件逻辑处理操作接口
	 */
	@Override
	public String beforeRun( Source source, Channel channel) {
		SkyTvDebug.debug("-->beforeRun!!!");
		 // Unlike the prepare hooks, this one logs before the null check.
		 if (source == null) {
			 return null;
		 }
		Sourcep sourcep = TvPlatformPluginUtils.getSourcepFromSource(source);
		Channelp channelp = TvPlatformPluginUtils.getChannelPlugin(channel);

		// The platform hook runs before the parent's, and the parent's string is what the caller
		// gets.
		tcTvCommon.beforeRun(sourcep, channelp);

		return super.beforeRun(source, channel);
	}
	
	/**
	 * 选台，周扫时，平台插件逻辑处理操作接口
	 */
	@Override
	public String afterRun( Source source, Channel channel) {
		SkyTvDebug.debug("-->afterRun!!!");
		 if (source == null) {
			 return null;
		 }
		Sourcep sourcep = TvPlatformPluginUtils.getSourcepFromSource(source);
		Channelp channelp = TvPlatformPluginUtils.getChannelPlugin(channel);

		// It mirrors beforeRun: the platform runs first, then the parent's result is returned.
		tcTvCommon.afterRun(sourcep, channelp);

		return super.afterRun(source, channel);
	}

	@Override
	public String beforeRelease( Source current) {
		SkyTvDebug.debug("-->beforeRelease!!!");
        if (current == null) {
			return null;
		}
		Sourcep sourcep = TvPlatformPluginUtils.getSourcepFromSource(current);
		// The common module is notified before the parent's release handling.
		tcTvCommon.beforeRelease(sourcep);

		return super.beforeRelease(current);
	}

	@Override
	public String afterRelease( Source current) {
		SkyTvDebug.debug("-->afterRelease!!!");
        if (current == null) {
			return null;
		}
		Sourcep sourcep = TvPlatformPluginUtils.getSourcepFromSource(current);
		// The platform's after-release hook runs before the parent's, as in beforeRelease.
		tcTvCommon.afterRelease(sourcep);

		return super.afterRelease(current);
	}


	@Override
	public String getName() {
		// Fixed identifier string for this plugin.
		return "TvPluginStd";
	}

	@Override
	public int getVersion() {
		// The version is a constant 0.
		return 0;
	}

	@Override
	public void onSourcePlugStateChanged(Sourcep sourcep, TCPlatformTvDefs.SOURCE_SIGNAL_STATE_PLUGIN state) {

		// Events that arrive before a framework listener is set are dropped, not queued.
		if (sourcePlugStateListener != null) {
			Source source = TvPlatformPluginUtils.getSourceFromSourcep(sourcep);
			// Converts the platform signal enum into the framework's SOURCE_SIGNAL_STATE for the
			// listener.
			SkyTvDefine.SOURCE_SIGNAL_STATE signal = TvPlatformPluginUtils.getSOURCE_SIGNAL_STATE_FromSOURCE_SIGNAL_STATE_PLUGIN(state);
			
			sourcePlugStateListener.onSourcePlugStateChanged(source, signal);
		}
	}

	@Override
	public void onSignalFormatChange(Sourcep sourcep, List<String> info) {
		// A null source or info list ends the call silently.
		if (sourcep == null || info == null) {
			return;
		}

		SkyTvDebug.debug( " onSignalFormatChange sourcep:"+sourcep.name);
		for(String  tmpstr :info){
			SkyTvDebug.debug( " onSignalFormatChange info:"+tmpstr);
		}

		// Forwards the info only when the source resolves to a plugin whose own
		// signalFormatChangeListener is set; getTVPlugin is called again at 388 for the actual
		// dispatch.
		Source source = TvPlatformPluginUtils.getSourceFromSourcep(sourcep);
		TvPlugin plugin = getTVPlugin( source);
		if(plugin != null && plugin.signalFormatChangeListener != null){
			getTVPlugin( source).signalFormatChangeListener.onSignalFormatChange(info);

		}

	}

	@Override
	public boolean isPlatformPluginSupportedSource( Source source) {

		Sourcep sourcep = TvPlatformPluginUtils.getSourcepFromSource(source);
		// Uses the same config check that gates getTVPlugin and needPlaybootsource.
		boolean platformPluginpluginSupportedSource = tvPlatformConfig.isPluginSupportedSource(sourcep);
		return platformPluginpluginSupportedSource;

	}

	@Override
	public boolean setPlatformPluginInstance(TVPlatformDefaultImp instance) {
		// Stored statically, so the last call wins for every instance; it must come before init.
		tvPlatformController = instance;
		return true;
	}

}
