/*
 * Converts TV data between the framework's types (Source, Channel, SkyTvDefine enums, the IDVBC
 * enums and the DVBC/DTMB parameter objects) and their plugin-side twins (Sourcep, Channelp, the
 * *_PLUGIN and *Plugin types). Most methods come in pairs, one per direction, and each builds a
 * fresh object or picks an enum constant without touching the input. Null input is handled per
 * method: object converters return null, most enum converters return a fixed default, and a few
 * switch on the value directly and so need it non-null. The one piece of shared state is the
 * bMultiAV flag, which checkMultiAV sets from the CONFIG_SOURCE_LIST property and isMultiAV reads,
 * so checkMultiAV must run before isMultiAV gives a meaningful answer.
 */
package com.elraro.tv.framework.plugin.defaults.ntvplugins.utils;

import com.obbetia.framework.skycommondefine.SkyConfigDefs.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE;
import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;
import com.elraro.plugins.platform.tv.defines.Channelp;
import com.elraro.plugins.platform.tv.defines.DTMBApiParamsDtvChannelInfoPlugin;
import com.elraro.plugins.platform.tv.defines.DTMBApiParamsSearchResultPlugin;
import com.elraro.plugins.platform.tv.defines.DVBCApiParamsDtvFrequencySettingPlugin;
import com.elraro.plugins.platform.tv.defines.DVBCApiParamsDtvInfoPlugin;
import com.elraro.plugins.platform.tv.defines.DVBCApiParamsDtvSoundTrackPlugin;
import com.elraro.plugins.platform.tv.defines.DVBCApiParamsSignalPlugin;
import com.elraro.plugins.platform.tv.defines.Sourcep;
import com.elraro.plugins.platform.tv.defines.Sourcep.SOURCE_NAME_ENUM_PLUGIN;
import com.elraro.plugins.platform.tv.defines.TCPlatformTvDefs.ATVAUDIONICAM_PLUGIN;
import com.elraro.plugins.platform.tv.defines.TCPlatformTvDefs.COLORSYSTEM_PLUGIN;
import com.elraro.plugins.platform.tv.defines.TCPlatformTvDefs.DtvSubTitlePlugin;
import com.elraro.plugins.platform.tv.defines.TCPlatformTvDefs.ModulationModePlugin;
import com.elraro.plugins.platform.tv.defines.TCPlatformTvDefs.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE_PLUGIN;
import com.elraro.plugins.platform.tv.defines.TCPlatformTvDefs.SOUNDSYSTEM_PLUGIN;
import com.elraro.plugins.platform.tv.defines.TCPlatformTvDefs.SOURCE_SIGNAL_STATE_PLUGIN;
import com.elraro.plugins.platform.tv.defines.TCPlatformTvDefs.SoundTracePlugin;
import com.elraro.plugins.platform.tv.defines.TCPlatformTvDefs.SoundTypePlugin;
import com.elraro.plugins.platform.tv.defines.TCPlatformTvDefs.SwitchChannelTypePlugin;
import com.elraro.tv.api.dtmb.DTMBApiParamsDtvChannelInfo;
import com.elraro.tv.api.dtmb.DTMBApiParamsSearchResult;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvFrequencySetting;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvInfo;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvSoundTrack;
import com.elraro.tv.api.dvbc.DVBCApiParamsSignal;
import com.elraro.tv.define.SkyTvDefine;
import com.elraro.tv.define.SkyTvDefine.ATVAUDIONICAM;
import com.elraro.tv.define.SkyTvDefine.COLORSYSTEM;
import com.elraro.tv.define.SkyTvDefine.SOUNDSYSTEM;
import com.elraro.tv.define.SkyTvDefine.SOURCE_SIGNAL_STATE;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.define.object.Source.SOURCE_NAME_ENUM;
import com.elraro.tv.framework.plugin.interfaces.IDVBC;
import com.elraro.tv.framework.plugin.interfaces.IDVBC.DtvSubTitle;
import com.elraro.tv.framework.plugin.interfaces.IDVBC.ModulationMode;
import com.elraro.tv.framework.plugin.interfaces.IDVBC.SoundTrace;
import com.elraro.tv.framework.plugin.interfaces.IDVBC.SoundType;
import com.elraro.tv.framework.plugin.interfaces.IDVBC.SwitchChannelType;
import com.elraro.tv.utils.PinYinFirstChar;
import com.elraro.tv.utils.SkyTvDebug;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static, so callers use the class without creating an instance.
 */
public class TvPlatformPluginUtils {
	
	/**
	 * Starts false and is only ever set to true, by checkMultiAV; nothing shown here resets it.
	 */
	private static boolean bMultiAV = false;
	
	/**
	 * Picks the framework Source whose factory matches the plugin source's name, passing the input
	 * index through for the kinds that carry one. A null argument yields Source.ATV().
	 */
	public static Source getSourceFromSourcep(Sourcep sourcep){
		Source source = Source.ATV();
		if( null != sourcep ){
			// Enum.valueOf needs the name to match a constant exactly: a null name throws
			// NullPointerException and an unknown name throws IllegalArgumentException before the
			// switch is reached.
			SOURCE_NAME_ENUM_PLUGIN sourceNamePlugin = SOURCE_NAME_ENUM_PLUGIN.valueOf(sourcep.name);
			switch(sourceNamePlugin){
			case ATV:
				source = Source.ATV();
				break;
			case DVBC:
				source = Source.DVBC();
				break;
			case DTMB:
				source = Source.DTMB();
				break;
			case AV:
				// Only AV, HDMI, YUV and VGA carry the index across; the other kinds are built
				// from their no-argument factories, so any index they had is dropped.
				source = Source.AV(sourcep.index);
				break;
			case HDMI:
				source = Source.HDMI(sourcep.index);
				break;
			case YUV:
				source = Source.YUV(sourcep.index);
				break;
			case VGA:
				source = Source.VGA(sourcep.index);
				break;
			case VOD:
				source = Source.VOD();
				break;
			case REMEMBER:
				source = Source.Remember();
				break;
			case EXTERNAL:
				// Every external source comes back with the fixed name "external_default",
				// whatever name the plugin side gave it.
				source = Source.External("external_default");
				break;
			case IPLIVE:
				source = Source.IPLive();
				break;
			default:
				// Reached only if SOURCE_NAME_ENUM_PLUGIN has a constant with no case above; it
				// logs and falls back to ATV.
				SkyTvDebug.error("getSourceFromSourcep Erroe");
				source = Source.ATV();	
				break;
			}
		}
		return source;
	}
	
	/**
	 * Mirror of getSourceFromSourcep, from framework Source to plugin Sourcep; a null argument
	 * yields Sourcep.ATV().
	 */
	public static Sourcep getSourcepFromSource(Source source){
		Sourcep sourcep = Sourcep.ATV();
		if( null != source ){
			// Same valueOf rule as the other direction: source.name must be non-null and match a
			// SOURCE_NAME_ENUM constant exactly.
			SOURCE_NAME_ENUM sourceName = SOURCE_NAME_ENUM.valueOf(source.name);
			switch(sourceName){
			case ATV:
				sourcep = Sourcep.ATV();
				break;
			case DVBC:
				sourcep = Sourcep.DVBC();
				break;
			case DTMB:
				sourcep = Sourcep.DTMB();
				break;
			case AV:
				sourcep = Sourcep.AV(source.index);
				break;
			case HDMI:
				sourcep = Sourcep.HDMI(source.index);
				break;
			case YUV:
				sourcep = Sourcep.YUV(source.index);
				break;
			case VGA:
				sourcep = Sourcep.VGA(source.index);
				break;
			case VOD:
				sourcep = Sourcep.VOD();
				break;
			case REMEMBER:
				sourcep = Sourcep.Remember();
				break;
			case EXTERNAL:
				// The external source's own name is not passed on; the plugin side always gets
				// "external_default".
				sourcep = Sourcep.External("external_default");
				break;
			case IPLIVE:
				sourcep = Sourcep.IPLive();
				break;
			default:
				SkyTvDebug.error("getSourcepFromSource Erroe");
				sourcep = Sourcep.ATV();		
				break;
			}
		}
		return sourcep;
	}
	
	/**
	 * Maps the plugin signal state to the framework one; a null argument, or a constant other than
	 * PLAY or NOSIGNAL, gives PLAY. getSOURCE_SIGNAL_STATE does the same mapping but defaults to
	 * NOSIGNAL instead.
	 */
	public static SOURCE_SIGNAL_STATE getSOURCE_SIGNAL_STATE_FromSOURCE_SIGNAL_STATE_PLUGIN(SOURCE_SIGNAL_STATE_PLUGIN signal_state_plugin){
		SOURCE_SIGNAL_STATE signal_state = SOURCE_SIGNAL_STATE.PLAY;
		if( null != signal_state_plugin ){
			switch(signal_state_plugin){
			case PLAY:
				signal_state = SOURCE_SIGNAL_STATE.PLAY;
				break;
			case NOSIGNAL:
				signal_state = SOURCE_SIGNAL_STATE.NOSIGNAL;
				break;
			default:
				break;
			}
		}
		
		return signal_state;
	}
	
	/**
	 * Maps the plugin display-mode enum to the framework one constant for constant; a null
	 * argument, or any constant without a case, gives 16:9.
	 */
	public static SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE getSKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE(SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE_PLUGIN sKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE_PLUGIN){
		SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE sKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE = SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE.SKY_CFG_TV_DISPLAY_MODE_16_9;
		if( null != sKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE_PLUGIN ){
			switch(sKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE_PLUGIN){
			case SKY_CFG_TV_DISPLAY_MODE_16_9:
				sKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE = SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE.SKY_CFG_TV_DISPLAY_MODE_16_9;
				break;
			case SKY_CFG_TV_DISPLAY_MODE_4_3:
				sKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE = SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE.SKY_CFG_TV_DISPLAY_MODE_4_3;
				break;
			case SKY_CFG_TV_DISPLAY_MODE_AUTO:
				sKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE = SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE.SKY_CFG_TV_DISPLAY_MODE_AUTO;
				break;
			case SKY_CFG_TV_DISPLAY_MODE_MOVIE:
				sKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE = SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE.SKY_CFG_TV_DISPLAY_MODE_MOVIE;
				break;
			case SKY_CFG_TV_DISPLAY_MODE_CAPTION:
				sKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE = SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE.SKY_CFG_TV_DISPLAY_MODE_CAPTION;
				break;
			case SKY_CFG_TV_DISPLAY_MODE_PANORAMA:
				sKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE = SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE.SKY_CFG_TV_DISPLAY_MODE_PANORAMA;
				break;
			case SKY_CFG_TV_DISPLAY_MODE_PERSON:
				sKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE = SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE.SKY_CFG_TV_DISPLAY_MODE_PERSON;
				break;
			case SKY_CFG_TV_DISPLAY_MODE_INVALID:
				sKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE = SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE.SKY_CFG_TV_DISPLAY_MODE_INVALID;
				break;
			default:
				break;
			}
		}
		return sKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE;
	}
	
	/**
	 * Reverse of the method above; null or an unlisted constant gives the plugin 16:9 mode.
	 */
	public static SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE_PLUGIN getSKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE_PLUGIN(SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE sKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE){
		SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE_PLUGIN sKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE_PLUGIN = SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE_PLUGIN.SKY_CFG_TV_DISPLAY_MODE_16_9;
		if( null != sKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE ){
			switch(sKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE){
			case SKY_CFG_TV_DISPLAY_MODE_16_9:
				sKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE_PLUGIN = SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE_PLUGIN.SKY_CFG_TV_DISPLAY_MODE_16_9;
				break;
			case SKY_CFG_TV_DISPLAY_MODE_4_3:
				sKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE_PLUGIN = SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE_PLUGIN.SKY_CFG_TV_DISPLAY_MODE_4_3;
				break;
			case SKY_CFG_TV_DISPLAY_MODE_AUTO:
				sKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE_PLUGIN = SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE_PLUGIN.SKY_CFG_TV_DISPLAY_MODE_AUTO;
				break;
			case SKY_CFG_TV_DISPLAY_MODE_MOVIE:
				sKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE_PLUGIN = SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE_PLUGIN.SKY_CFG_TV_DISPLAY_MODE_MOVIE;
				break;
			case SKY_CFG_TV_DISPLAY_MODE_CAPTION:
				sKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE_PLUGIN = SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE_PLUGIN.SKY_CFG_TV_DISPLAY_MODE_CAPTION;
				break;
			case SKY_CFG_TV_DISPLAY_MODE_PANORAMA:
				sKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE_PLUGIN = SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE_PLUGIN.SKY_CFG_TV_DISPLAY_MODE_PANORAMA;
				break;
			case SKY_CFG_TV_DISPLAY_MODE_PERSON:
				sKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE_PLUGIN = SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE_PLUGIN.SKY_CFG_TV_DISPLAY_MODE_PERSON;
				break;
			case SKY_CFG_TV_DISPLAY_MODE_INVALID:
				sKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE_PLUGIN = SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE_PLUGIN.SKY_CFG_TV_DISPLAY_MODE_INVALID;
				break;
			default:
				break;
			}
		}
		return sKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE_PLUGIN;
	}
	
	/**
	 * Maps the framework color system to the plugin one. The argument must be non-null, because
	 * switching on a null enum throws NullPointerException; a constant without a case keeps the
	 * PAL default.
	 */
	public static COLORSYSTEM_PLUGIN getCOLORSYSTEM_PLUGIN(COLORSYSTEM color_system){
		COLORSYSTEM_PLUGIN color_system_plugin = COLORSYSTEM_PLUGIN.PAL;
		switch(color_system){
		case PAL:
			color_system_plugin = COLORSYSTEM_PLUGIN.PAL;
			break;
		case NTSC:
			color_system_plugin = COLORSYSTEM_PLUGIN.NTSC;
			break;
		case PAL_BGHI:
			color_system_plugin = COLORSYSTEM_PLUGIN.PAL_BGHI;
			break;
		case NTSC_M:
			color_system_plugin = COLORSYSTEM_PLUGIN.NTSC_M;
			break;
		case SECAM:
			color_system_plugin = COLORSYSTEM_PLUGIN.SECAM;
			break;
		case NTSC_44:
			color_system_plugin = COLORSYSTEM_PLUGIN.NTSC_44;
			break;
		case PAL_M:
			color_system_plugin = COLORSYSTEM_PLUGIN.PAL_M;
			break;
		case PAL_N:
			color_system_plugin = COLORSYSTEM_PLUGIN.PAL_N;
			break;
		case PAL_60:
			color_system_plugin = COLORSYSTEM_PLUGIN.PAL_60;
			break;
		case NOTSTANDARD:
			color_system_plugin = COLORSYSTEM_PLUGIN.NOTSTANDARD;
			break;
		// AUTO runs on into default, which only breaks, so the result is still AUTO.
		case AUTO:
			color_system_plugin = COLORSYSTEM_PLUGIN.AUTO;
		default:
			break;
		}
		
		return color_system_plugin;
	}
	
	/**
	 * Reverse of getCOLORSYSTEM_PLUGIN with the same rules: the argument must be non-null and an
	 * unlisted constant gives PAL.
	 */
	public static COLORSYSTEM getCOLORSYSTEM(COLORSYSTEM_PLUGIN color_system_plugin){
		COLORSYSTEM color_system = COLORSYSTEM.PAL;
		switch(color_system_plugin){
		case PAL:
			color_system = COLORSYSTEM.PAL;
			break;
		case NTSC:
			color_system = COLORSYSTEM.NTSC;
			break;
		case PAL_BGHI:
			color_system = COLORSYSTEM.PAL_BGHI;
			break;
		case NTSC_M:
			color_system = COLORSYSTEM.NTSC_M;
			break;
		case SECAM:
			color_system = COLORSYSTEM.SECAM;
			break;
		case NTSC_44:
			color_system = COLORSYSTEM.NTSC_44;
			break;
		case PAL_M:
			color_system = COLORSYSTEM.PAL_M;
			break;
		case PAL_N:
			color_system = COLORSYSTEM.PAL_N;
			break;
		case PAL_60:
			color_system = COLORSYSTEM.PAL_60;
			break;
		case NOTSTANDARD:
			color_system = COLORSYSTEM.NOTSTANDARD;
			break;
		case AUTO:
			color_system = COLORSYSTEM.AUTO;
		default:
			break;
		}
		
		return color_system;
	}
	
	
	/**
	 * Maps the framework sound system to the plugin one; the argument must be non-null for the
	 * switch, and an unlisted constant keeps AUTO.
	 */
	public static SOUNDSYSTEM_PLUGIN getSOUNDSYSTEM_PLUGIN(SOUNDSYSTEM sound_system){
		SOUNDSYSTEM_PLUGIN sound_system_plugin = SOUNDSYSTEM_PLUGIN.AUTO;
		switch(sound_system){
		case I:
			sound_system_plugin = SOUNDSYSTEM_PLUGIN.I;
			break;
		case DK:
			sound_system_plugin = SOUNDSYSTEM_PLUGIN.DK;
			break;
		case BG:
			sound_system_plugin = SOUNDSYSTEM_PLUGIN.BG;
			break;
		case M:
			sound_system_plugin = SOUNDSYSTEM_PLUGIN.M;
			break;
		case L:
			sound_system_plugin = SOUNDSYSTEM_PLUGIN.L;
			break;
		case AUTO:
			sound_system_plugin = SOUNDSYSTEM_PLUGIN.AUTO;
			break;
		default:
			break;
		}
		return sound_system_plugin;
	}
	
	/**
	 * Reverse of getSOUNDSYSTEM_PLUGIN: a non-null argument is required, and an unlisted constant
	 * keeps AUTO.
	 */
	public static SOUNDSYSTEM getSOUNDSYSTEM(SOUNDSYSTEM_PLUGIN sound_system_plugin){
		SOUNDSYSTEM sound_system = SOUNDSYSTEM.AUTO;
		switch(sound_system_plugin){
		case I:
			sound_system = SOUNDSYSTEM.I;
			break;
		case DK:
			sound_system = SOUNDSYSTEM.DK;
			break;
		case BG:
			sound_system = SOUNDSYSTEM.BG;
			break;
		case M:
			sound_system = SOUNDSYSTEM.M;
			break;
		case L:
			sound_system = SOUNDSYSTEM.L;
			break;
		case AUTO:
			sound_system = SOUNDSYSTEM.AUTO;
			break;
		default:
			break;
		}
		return sound_system;
	}
	
	
	/**
	 * Builds a plugin Channelp from id and name and copies index, bSkip, invalid and bAfcEnable.
	 * The channel's source, attached object and search key are not carried over; a null channel
	 * gives null.
	 */
	public static Channelp getChannelPlugin( Channel channel ){
		Channelp channelp = null;
		if( channel == null ){
			return null;
		}
		
		channelp = new Channelp( channel.id,channel.name );
		channelp.index = channel.index;
		channelp.bSkip = channel.bSkip;
		channelp.invalid = channel.invalid;
		channelp.bAfcEnable = channel.bAfcEnable;
		
		return channelp;
	}
	
	/**
	 * Builds a framework Channel from a plugin Channelp, copying the same fields as
	 * getChannelPlugin plus the attached object. It then fills the two fields Channelp does not
	 * hold: the source, taken from the caller, and the search key, derived from the name. A null
	 * channelp gives null.
	 */
	public static Channel getChannel( Channelp channelp, Source currentSource ){
		Channel channel = null;
		if( channelp == null ){
			return null;
		}
		
		channel = new Channel( channelp.id,channelp.name );
		channel.index = channelp.index;
		// Passes on whatever object the plugin channel holds, by reference.
		channel.setObject( channelp.getObject() );
		channel.bSkip = channelp.bSkip;
		channel.bAfcEnable = channelp.bAfcEnable;
		// The channel's source comes from the caller's currentSource, because the plugin channel
		// does not carry one.
		channel.source = currentSource;
		channel.invalid = channelp.invalid;
		// The search key is the first-letter string of the name from PinYinFirstChar, so each new
		// conversion recomputes it from the current name.
		channel.search_key_word = PinYinFirstChar.getPinYinHeadChar(channelp.name);
		return channel;
	}
	
	/**
	 * Same mapping as getSOURCE_SIGNAL_STATE_FromSOURCE_SIGNAL_STATE_PLUGIN, but an unlisted
	 * constant gives NOSIGNAL, and a null argument throws NullPointerException at the switch
	 * instead of getting a default.
	 */
	public static SOURCE_SIGNAL_STATE getSOURCE_SIGNAL_STATE( SOURCE_SIGNAL_STATE_PLUGIN state_plugin ){
		SOURCE_SIGNAL_STATE state = SOURCE_SIGNAL_STATE.NOSIGNAL;
		switch( state_plugin ){
		case PLAY:
			state = SOURCE_SIGNAL_STATE.PLAY;
			break;
		case NOSIGNAL:
			state = SOURCE_SIGNAL_STATE.NOSIGNAL;
			break;
		default:
			break;
		}
		return state;
	}
	
	/**
	 * Copies the eight DVBC info fields into a new plugin object in constructor order; a null
	 * argument gives null.
	 */
	public static DVBCApiParamsDtvInfoPlugin getDVBCApiParamsDtvInfoPlugin( DVBCApiParamsDtvInfo dtvInfo ){
		if ( null == dtvInfo ) {
			return null;
		}
		DVBCApiParamsDtvInfoPlugin infop = 
				new DVBCApiParamsDtvInfoPlugin( dtvInfo.caType, dtvInfo.serialId, dtvInfo.dtvSoftwareVersion, dtvInfo.hwVersion, dtvInfo.dtvSoftwareType, dtvInfo.userId, dtvInfo.LDRType, dtvInfo.releaseTime);
		
		return infop;
	}
	
	/**
	 * Reverse of getDVBCApiParamsDtvInfoPlugin, with the same field order and null handling.
	 */
	public static DVBCApiParamsDtvInfo getDVBCApiParamsDtvInfo( DVBCApiParamsDtvInfoPlugin dtvInfoPlugin ){
		if( null == dtvInfoPlugin ){
			return null;
		}
		
		DVBCApiParamsDtvInfo info = 
				new DVBCApiParamsDtvInfo( dtvInfoPlugin.caType, dtvInfoPlugin.serialId, dtvInfoPlugin.dtvSoftwareVersion, dtvInfoPlugin.hwVersion, dtvInfoPlugin.dtvSoftwareType, dtvInfoPlugin.userId, dtvInfoPlugin.LDRType, dtvInfoPlugin.releaseTime);
		
		return info;
	}
	
	/**
	 * Copies signal quality, strength and error rate into a new plugin object; a null argument
	 * gives null.
	 */
	public static DVBCApiParamsSignalPlugin getDVBCApiParamsSignalPlugin(DVBCApiParamsSignal _signal ){
		if( null == _signal ){
			return null;
		}
		
		DVBCApiParamsSignalPlugin signalPlugin = new DVBCApiParamsSignalPlugin(_signal.signalQuality,_signal.signalStrength,_signal.errorRate);
		
		return signalPlugin;
	}
	
	/**
	 * Reverse of getDVBCApiParamsSignalPlugin, with the same three fields in the same order.
	 */
	public static DVBCApiParamsSignal getDVBCApiParamsSignal(DVBCApiParamsSignalPlugin _signalPlugin ){
		if( null == _signalPlugin ){
			return null;
		}
		
		DVBCApiParamsSignal signal = new DVBCApiParamsSignal(_signalPlugin.signalQuality, _signalPlugin.signalStrength,_signalPlugin.errorRate);
		
		return signal;
	}
	

	/**
	 * Maps the IDVBC modulation mode to the plugin one; null returns QAM_16 straight away.
	 */
	public static ModulationModePlugin getModulationModePlugin( ModulationMode mode ){
		ModulationModePlugin modePlugin = ModulationModePlugin.QAM_16;
		if( null == mode ){
			return modePlugin;
		}
		
		// There is no default branch, so a constant not listed here leaves the QAM_16 set above.
		switch(mode){
		case QAM_16:
			modePlugin = ModulationModePlugin.QAM_16;
			break;
		case QAM_32:
			modePlugin = ModulationModePlugin.QAM_32;
			break;
		case QAM_64:
			modePlugin = ModulationModePlugin.QAM_64;
			break;
		case QAM_128:
			modePlugin = ModulationModePlugin.QAM_128;
			break;
		case QAM_256:
			modePlugin = ModulationModePlugin.QAM_256;
			break;
		}
		
		return modePlugin;
	}
	
	/**
	 * Reverse of getModulationModePlugin; null, or a constant without a case, gives QAM_16.
	 */
	public static ModulationMode getModulationMode( ModulationModePlugin modePlugin ){
		ModulationMode mode = ModulationMode.QAM_16;
		if( null == modePlugin ){
			return mode;
		}
		
		switch(modePlugin){
		case QAM_16:
			mode = ModulationMode.QAM_16;
			break;
		case QAM_32:
			mode = ModulationMode.QAM_32;
			break;
		case QAM_64:
			mode = ModulationMode.QAM_64;
			break;
		case QAM_128:
			mode = ModulationMode.QAM_128;
			break;
		case QAM_256:
			mode = ModulationMode.QAM_256;
			break;
		}
		
		return mode;
	}
	
	/**
	 * Maps the IDVBC sound type to the plugin one; null, or a constant without a case, gives the
	 * LEFT type.
	 */
	public static SoundTypePlugin getSoundTypePlugin( SoundType type ){
		SoundTypePlugin soundTypePlugin = SoundTypePlugin.DTV_SOUND_TYPE_LEFT;
		if( null == type ){
			return soundTypePlugin;
		}
		
		switch(type){
		case DTV_SOUND_TYPE_MONO:
			soundTypePlugin = SoundTypePlugin.DTV_SOUND_TYPE_MONO;
			break;
		case DTV_SOUND_TYPE_RIGHT:
			soundTypePlugin = SoundTypePlugin.DTV_SOUND_TYPE_RIGHT;
			break;
		case DTV_SOUND_TYPE_LEFT:
			soundTypePlugin = SoundTypePlugin.DTV_SOUND_TYPE_LEFT;
			break;
		case DTV_SOUND_TYPE_STEREO:
			soundTypePlugin = SoundTypePlugin.DTV_SOUND_TYPE_STEREO;
			break;
		}
		
		return soundTypePlugin;
	}
	
	/**
	 * Reverse of getSoundTypePlugin with the same LEFT default.
	 */
	public static SoundType getSoundType( SoundTypePlugin soundTypePlugin ){
		SoundType type = SoundType.DTV_SOUND_TYPE_LEFT;
		if( null == soundTypePlugin ){
			return type;
		}
		
		switch(soundTypePlugin){
		case DTV_SOUND_TYPE_MONO:
			type = SoundType.DTV_SOUND_TYPE_MONO;
			break;
		case DTV_SOUND_TYPE_LEFT:
			type = SoundType.DTV_SOUND_TYPE_LEFT;
			break;
		case DTV_SOUND_TYPE_RIGHT:
			type = SoundType.DTV_SOUND_TYPE_RIGHT;
			break;
		case DTV_SOUND_TYPE_STEREO:
			type = SoundType.DTV_SOUND_TYPE_STEREO;
			break;
		}
		
		return type;
	}
	
	/**
	 * Never returns null: a null plugin track becomes track ID 0 on trace 1. Otherwise the ID is
	 * copied and the trace is converted through getSoundTrace.
	 */
	public static DVBCApiParamsDtvSoundTrack getDtvSoundTrack( DVBCApiParamsDtvSoundTrackPlugin dtvSoundTrackPlugin ){
		DVBCApiParamsDtvSoundTrack dtvSoundTrack = new DVBCApiParamsDtvSoundTrack(0, SoundTrace.DTV_SOUND_TRACE_1);
		if( null ==  dtvSoundTrackPlugin){
			return dtvSoundTrack;
		}
		
		// Replaces the default object built above rather than changing it.
		dtvSoundTrack = new DVBCApiParamsDtvSoundTrack(dtvSoundTrackPlugin.soundTrackID, getSoundTrace(dtvSoundTrackPlugin.curTrack));
		
		return dtvSoundTrack;
	}
	
	/**
	 * Reverse of getDtvSoundTrack; a null track likewise becomes ID 0 on plugin trace 1, and the
	 * trace goes through getSoundTracePlugin.
	 */
	public static DVBCApiParamsDtvSoundTrackPlugin getDtvSoundTrackPlugin( DVBCApiParamsDtvSoundTrack dtvSoundTrack ){
		DVBCApiParamsDtvSoundTrackPlugin dtvSoundTrackPlugin = new DVBCApiParamsDtvSoundTrackPlugin( 0,SoundTracePlugin.DTV_SOUND_TRACE_1 );
		if( null ==  dtvSoundTrack ){
			return dtvSoundTrackPlugin;
		}
		
		dtvSoundTrackPlugin = new DVBCApiParamsDtvSoundTrackPlugin(dtvSoundTrack.soundTrackID, getSoundTracePlugin(dtvSoundTrack.curTrack));
		return dtvSoundTrackPlugin;
	}
	
	/**
	 * Maps plugin traces 1 to 6 onto the matching IDVBC traces; null, or an unlisted constant,
	 * gives trace 1.
	 */
	public static SoundTrace getSoundTrace( SoundTracePlugin soundTracePlugin ){
		SoundTrace soundTrace = SoundTrace.DTV_SOUND_TRACE_1;
		if( null == soundTracePlugin ){
			return soundTrace;
		}
		
		switch( soundTracePlugin ){
		case DTV_SOUND_TRACE_1:
			soundTrace = SoundTrace.DTV_SOUND_TRACE_1;
			break;
		case DTV_SOUND_TRACE_2:
			soundTrace = SoundTrace.DTV_SOUND_TRACE_2;
			break;
		case DTV_SOUND_TRACE_3:
			soundTrace = SoundTrace.DTV_SOUND_TRACE_3;
			break;
		case DTV_SOUND_TRACE_4:
			soundTrace = SoundTrace.DTV_SOUND_TRACE_4;
			break;
		case DTV_SOUND_TRACE_5:
			soundTrace = SoundTrace.DTV_SOUND_TRACE_5;
			break;
		case DTV_SOUND_TRACE_6:
			soundTrace = SoundTrace.DTV_SOUND_TRACE_6;
			break;
		}
		return soundTrace;
	}
	
	/**
	 * Reverse of getSoundTrace with the same trace-1 default.
	 */
	public static SoundTracePlugin getSoundTracePlugin( SoundTrace soundTrace ){
		SoundTracePlugin soundTracePlugin = SoundTracePlugin.DTV_SOUND_TRACE_1;
		if( null == soundTrace ){
			return soundTracePlugin;
		}
		
		switch( soundTrace ){
		case DTV_SOUND_TRACE_1:
			soundTracePlugin  = SoundTracePlugin.DTV_SOUND_TRACE_1;
			break;
		case DTV_SOUND_TRACE_2:
			soundTracePlugin  = SoundTracePlugin.DTV_SOUND_TRACE_2;
			break;
		case DTV_SOUND_TRACE_3:
			soundTracePlugin  = SoundTracePlugin.DTV_SOUND_TRACE_3;
			break;
		case DTV_SOUND_TRACE_4:
			soundTracePlugin  = SoundTracePlugin.DTV_SOUND_TRACE_4;
			break;
		case DTV_SOUND_TRACE_5:
			soundTracePlugin  = SoundTracePlugin.DTV_SOUND_TRACE_5;
			break;
		case DTV_SOUND_TRACE_6:
			soundTracePlugin  = SoundTracePlugin.DTV_SOUND_TRACE_6;
			break;
		}
		return soundTracePlugin;
	}
	
	/**
	 * Maps the plugin channel-switch type (mirror or blank) to the IDVBC one; null gives BLANK.
	 */
	public static SwitchChannelType getSwitchChannelType( SwitchChannelTypePlugin switchChannelTypePlugin ){
		SwitchChannelType switchChannelType = SwitchChannelType.DTV_CHANGE_TYPE_BLANK;
		if( null == switchChannelTypePlugin ){
			return switchChannelType;
		}
		
		switch( switchChannelTypePlugin ){
		case DTV_CHANGE_TYPE_MIRROR:
			switchChannelType = SwitchChannelType.DTV_CHANGE_TYPE_MIRROR;
			break;
		case DTV_CHANGE_TYPE_BLANK:
			switchChannelType = SwitchChannelType.DTV_CHANGE_TYPE_BLANK;
			break;
		}
		return switchChannelType;
	}
	
	/**
	 * Reverse of getSwitchChannelType, also defaulting to BLANK.
	 */
	public static SwitchChannelTypePlugin getSwitchChannelTypePlugin( SwitchChannelType switchChannelType ){
		SwitchChannelTypePlugin switchChannelTypePlugin = SwitchChannelTypePlugin.DTV_CHANGE_TYPE_BLANK;
		if( null == switchChannelType ){
			return switchChannelTypePlugin;
		}
		
		switch( switchChannelType ){
		case DTV_CHANGE_TYPE_MIRROR:
			switchChannelTypePlugin = SwitchChannelTypePlugin.DTV_CHANGE_TYPE_MIRROR;
			break;
		case DTV_CHANGE_TYPE_BLANK:
			switchChannelTypePlugin = SwitchChannelTypePlugin.DTV_CHANGE_TYPE_BLANK;
			break;
		}
		
		return switchChannelTypePlugin;
	}
	
	/**
	 * Copies the nine DTMB channel fields (id, name, type, TSID, SERVICEID, PCR, VPID, APID,
	 * frequency) into a new plugin object; a null argument gives null.
	 */
	public static DTMBApiParamsDtvChannelInfoPlugin getDTMBApiParamsDtvChannelInfoPlugin( DTMBApiParamsDtvChannelInfo dtvChannelInfo ){
		if( null == dtvChannelInfo ){
			return null;
		}
		
		DTMBApiParamsDtvChannelInfoPlugin dtvChannelInfoPlugin = new DTMBApiParamsDtvChannelInfoPlugin(
				   dtvChannelInfo.channelId,
				   dtvChannelInfo.channelName,
				   dtvChannelInfo.channelType,
				   dtvChannelInfo.TSID,
				   dtvChannelInfo.SERVICEID,
				   dtvChannelInfo.PCR ,
				   dtvChannelInfo.VPID,
				   dtvChannelInfo.APID ,
				   dtvChannelInfo.frequency
				   
				);
		
		return dtvChannelInfoPlugin;
	}
	
	/**
	 * Reverse of getDTMBApiParamsDtvChannelInfoPlugin; the constructor arguments must stay in the
	 * same order as on the other side.
	 */
	public static DTMBApiParamsDtvChannelInfo getDTMBApiParamsDtvChannelInfo( DTMBApiParamsDtvChannelInfoPlugin dtvChannelInfoPlugin ){
		if( null == dtvChannelInfoPlugin ){
			return null;
		}
		
		DTMBApiParamsDtvChannelInfo dtvChannelInfo = new DTMBApiParamsDtvChannelInfo(
				   dtvChannelInfoPlugin.channelId ,dtvChannelInfoPlugin.channelName ,
				   dtvChannelInfoPlugin.channelType ,dtvChannelInfoPlugin.TSID , dtvChannelInfoPlugin.SERVICEID ,
				   dtvChannelInfoPlugin.PCR , dtvChannelInfoPlugin.VPID , dtvChannelInfoPlugin.APID  ,
				   dtvChannelInfoPlugin.frequency 
				);
		
		return dtvChannelInfo;
	}
	
	/**
	 * Copies the nine DTMB search-result fields (frequency, band, mode, percent, signal quality
	 * and strength, and the TV, radio and other counts) into a new plugin object; null gives null.
	 */
	public static DTMBApiParamsSearchResultPlugin getDTMBApiParamsSearchResultPlugin( DTMBApiParamsSearchResult searchResult ){
		if( null == searchResult ){
			return null;
		}
		
		DTMBApiParamsSearchResultPlugin searchResultPlugin = new DTMBApiParamsSearchResultPlugin(
				searchResult.Frequency,
				searchResult.band,
				searchResult.mode,
				searchResult.percent,
				searchResult.signalQuality,
				searchResult.signalStrength,
				searchResult.tvCount,
				searchResult.radioCount,
				searchResult.otherCount
				);
		
		return searchResultPlugin;
		}
	
	/**
	 * Reverse of getDTMBApiParamsSearchResultPlugin, with the same nine fields in the same order.
	 */
	public static DTMBApiParamsSearchResult getDTMBApiParamsSearchResult( DTMBApiParamsSearchResultPlugin searchResultPlugin ){
		if( null == searchResultPlugin ){
			return null;
		}
		DTMBApiParamsSearchResult searchResult = new DTMBApiParamsSearchResult(
				searchResultPlugin.Frequency,
				searchResultPlugin.band,
				searchResultPlugin.mode,
				searchResultPlugin.percent,
				searchResultPlugin.signalQuality,
				searchResultPlugin.signalStrength,
				searchResultPlugin.tvCount,
				searchResultPlugin.radioCount,
				searchResultPlugin.otherCount
				);
		return searchResult;
	}
	
	/**
	 * Builds the IDVBC frequency setting from the plugin one; the three frequencies and the rate
	 * are copied as is, and only the mode needs an enum conversion. A null argument gives null.
	 */
	public static DVBCApiParamsDtvFrequencySetting getDVBCApiParamsDtvFrequencySetting( DVBCApiParamsDtvFrequencySettingPlugin dtvFrequencySettingPlugin ){
		if( null == dtvFrequencySettingPlugin){
			return null;
		}
		
		// getModulationMode turns a null mode into QAM_16, so the result always has a mode.
		ModulationMode modulationMode = getModulationMode( dtvFrequencySettingPlugin.mode );
		
		DVBCApiParamsDtvFrequencySetting dtvFrequencySetting = new DVBCApiParamsDtvFrequencySetting(dtvFrequencySettingPlugin.mainFrequency, dtvFrequencySettingPlugin.demandFrequency,
				dtvFrequencySettingPlugin.loaderFrequency,
				dtvFrequencySettingPlugin.rate,
				modulationMode
				);
		
		
		
		return dtvFrequencySetting;
	}
	
	/**
	 * Reverse of getDVBCApiParamsDtvFrequencySetting; a null argument gives null.
	 */
	public static DVBCApiParamsDtvFrequencySettingPlugin getDVBCApiParamsDtvFrequencySettingPlugin( DVBCApiParamsDtvFrequencySetting dtvFrequencySetting ){
		if( null == dtvFrequencySetting){
			return null;
		}
		
		// As in the other direction, a null mode becomes the plugin QAM_16.
		ModulationModePlugin modulationModePlugin = getModulationModePlugin( dtvFrequencySetting.mode );
		
		DVBCApiParamsDtvFrequencySettingPlugin dtvFrequencySettingPlugin = new DVBCApiParamsDtvFrequencySettingPlugin(dtvFrequencySetting.mainFrequency, dtvFrequencySetting.demandFrequency,
				dtvFrequencySetting.loaderFrequency,
				dtvFrequencySetting.rate,
				modulationModePlugin
				);
		
		return dtvFrequencySettingPlugin;
	}
	
	/**
	 * 判断输入源中是否含有多个AV
	 * 多个AV输入源中名字有一个"@"符号其余跟AV输入源一样
	 */
	public static void checkMultiAV() {
		// Any entry whose text holds both the AV enum's name and "@" turns the flag on. For
		// example, "ATV|AV@1|AV@2" gives entries "AV@1" and "AV@2", so the flag becomes true,
		// while "ATV|AV|HDMI" leaves it unchanged.
		List<String> configSource = getConfigSource();
		for(String soure : configSource) {
			// Both tests are substring checks, so the "@" may sit anywhere in the entry.
			if (soure.contains(SOURCE_NAME_ENUM.AV.toString()) && (soure.contains("@"))) {
				bMultiAV = true;
			}
		}
	}
	
	/**
	 * Reports only what the last checkMultiAV calls found; until one of them sees a multi-AV entry
	 * it returns false.
	 */
	public static boolean isMultiAV() {
		return bMultiAV;
	}
	
	/**
	 * Reads CONFIG_SOURCE_LIST from SkyGeneralProperties and splits it into one string per source;
	 * a missing or empty property gives an empty list.
	 */
	private static List<String> getConfigSource(){
		List<String> ret = new ArrayList<String>();
		String src = SkyGeneralProperties.getProperty("CONFIG_SOURCE_LIST");
		
		// Returning early keeps an empty property from producing a single empty entry.
		if( src==null || src.equals("") ) 
			return ret;
		// The bar is escaped because String.split takes a regular expression. Trailing empty
		// pieces are dropped, so "ATV|HDMI|" yields two entries, while "ATV||HDMI" yields three,
		// with an empty middle one.
		String[] s = src.split("\\|");
		
		if (s != null) {
			for( int i=0; i< s.length; i++ ) {
				ret.add( s[i] );
			}
		}
		
		return ret;
	}

	/**
	 * Maps the current plugin subtitle type to the IDVBC one. The argument must be non-null,
	 * because it is logged with toString before the switch.
	 */
	public static DtvSubTitle getCurSubTitleType(DtvSubTitlePlugin type) {
		DtvSubTitle temp;
		SkyTvDebug.debug("tvdev curSubTitle "+type.toString());
		
		switch (type) {
		case DTV_SUBTITLE_ENGLISH:
			temp=DtvSubTitle.DTV_SUBTITLE_ENGLISH;
			break;
		case DTV_SUBTITLE_CLOSE_SUBTITLE:
			temp=DtvSubTitle.DTV_SUBTITLE_CLOSE_SUBTITLE;
			break;
		case DTV_SUBTITLE_CHANESE_SIMPLIFIED:
			temp=DtvSubTitle.DTV_SUBTITLE_CHANESE_SIMPLIFIED;
			break;
		case DTV_SUBTITLE_CHANESE_TRADITIONAL:
			temp=DtvSubTitle.DTV_SUBTITLE_CHANESE_TRADITIONAL;
			break;
		// Any other plugin constant falls back to the closed-subtitle value.
		default:
			temp=DtvSubTitle.DTV_SUBTITLE_CLOSE_SUBTITLE;
			break;
		}
		
		return temp;
	}
	/**
	 * Converts a list of plugin subtitle types by position in the enum declarations rather than by
	 * name. A null or empty list gives a one-element list holding NO_SUBTITLE.
	 */
	public static List<DtvSubTitle>getSubTitleType(List<DtvSubTitlePlugin> type){
		List<DtvSubTitle> temp=new ArrayList<IDVBC.DtvSubTitle>();
		if(type!=null&&type.size()!=0){
			for (int i = 0; i < type.size(); i++) {
				SkyTvDebug.debug("tvdev "+type.get(i).toString());
				// For this to be correct, both enums must declare their constants in the same
				// order. An ordinal past the end of DtvSubTitle throws
				// ArrayIndexOutOfBoundsException.
				temp.add(DtvSubTitle.values()[type.get(i).ordinal()]);
			}
		}else {
			// Callers always get at least one entry back, never an empty list.
			temp.add(DtvSubTitle.DTV_SUBTITLE_NO_SUBTITLE);
		}
		
		return temp;
	}
	
	
	/*
	 * 将插件输出的enum转换为SkyTvDefine中的enum
	 * */
	public static ATVAUDIONICAM getCurAtvNicamType(ATVAUDIONICAM_PLUGIN type){
		// The argument must be non-null for the switch; a plugin constant without a case leaves
		// the MONO result.
		ATVAUDIONICAM nicam=ATVAUDIONICAM.ATV_AUDIOMODE_NICAM_MONO;
		switch (type) {
		case MONO:
			nicam=ATVAUDIONICAM.ATV_AUDIOMODE_NICAM_MONO;
			break;
		case STEREO:
			nicam=ATVAUDIONICAM.ATV_AUDIOMODE_NICAM_STEREO;
			break;
		case DUAL_A:
			nicam=ATVAUDIONICAM.ATV_AUDIOMODE_NICAM_DUAL_A;
			break;
		case DUAL_B:
			nicam=ATVAUDIONICAM.ATV_AUDIOMODE_NICAM_DUAL_B;
			break;
		case DUAL_AB:
			nicam=ATVAUDIONICAM.ATV_AUDIOMODE_NICAM_DUAL_AB;
			break;
		default:
			break;
		}
		return nicam;
	}
	/*
	 * 将插件输出的enum转换为SkyTvDefine中的enum数组
	 * */
	public static List<ATVAUDIONICAM>getAtvNicamType(List<ATVAUDIONICAM_PLUGIN> list){
		// Converts by ordinal, so the two NICAM enums must list their constants in the same order;
		// a null or empty list gives one MONO entry.
		List<ATVAUDIONICAM>temp=new ArrayList<SkyTvDefine.ATVAUDIONICAM>();
		if (list==null||list.size()==0) {
			temp.add(ATVAUDIONICAM.ATV_AUDIOMODE_NICAM_MONO);
		}else {
			for (int i = 0; i < list.size(); i++) {
				// Here the plugin constant MONO must share its ordinal with
				// ATV_AUDIOMODE_NICAM_MONO, and so on down both lists.
				temp.add(ATVAUDIONICAM.values()[list.get(i).ordinal()]);
			}
		}
		return temp;
	}
	/*
	 * 将SkyTvDefine中的enum转换为插件输出的enum
	 * */
	public static ATVAUDIONICAM_PLUGIN getAtvNicamType(ATVAUDIONICAM type){
		// Single-value reverse of getCurAtvNicamType, overloading the list method by parameter
		// type. The argument must be non-null, and an unlisted constant gives MONO.
		ATVAUDIONICAM_PLUGIN temp=ATVAUDIONICAM_PLUGIN.MONO;
		switch (type) {
		case ATV_AUDIOMODE_NICAM_MONO:
			temp=ATVAUDIONICAM_PLUGIN.MONO;
			break;
		case ATV_AUDIOMODE_NICAM_STEREO:
			temp=ATVAUDIONICAM_PLUGIN.STEREO;
			break;
		case ATV_AUDIOMODE_NICAM_DUAL_A:
			temp=ATVAUDIONICAM_PLUGIN.DUAL_A;
			break;
		case ATV_AUDIOMODE_NICAM_DUAL_B:
			temp=ATVAUDIONICAM_PLUGIN.DUAL_B;
			break;
		case ATV_AUDIOMODE_NICAM_DUAL_AB:
			temp=ATVAUDIONICAM_PLUGIN.DUAL_AB;
			break;
		default:
			break;
		}
		return temp;
	}
}
