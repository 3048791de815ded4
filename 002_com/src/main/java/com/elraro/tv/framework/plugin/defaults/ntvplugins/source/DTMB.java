/*
 * Adapts the framework's DTMB source interface onto the platform objects TvPlatformPlugin.tcTvDTMB
 * and tcTvCommon, converting every argument and result between framework types and plugin types
 * through TvPlatformPluginUtils. A single instance comes from getInstance and serves both as the
 * plugin and as the platform's callback for searches and system time. Each start*Search call
 * records the search type and the caller's listener, then passes this object to the platform. The
 * platform then calls the matching on*Start, on*Process and on*End methods, which forward
 * converted results, refresh the local EPG and clear the recorded type. A static timeflag and the
 * bDTMBCurrentSource flag together decide when system-time updates reach the platform and when
 * they are passed back out.
 */
package com.elraro.tv.framework.plugin.defaults.ntvplugins.source;

import android.app.AlarmManager;
import android.view.View;

import com.obbetia.framework.skycommondefine.SkyConfigDefs;
import com.obbetia.framework.skysdk.plugins.SkyPluginException;
import com.elraro.plugins.platform.tv.ITCTvDTMB;
import com.elraro.plugins.platform.tv.defines.Channelp;
import com.elraro.plugins.platform.tv.defines.DTMBApiParamsSearchResultPlugin;
import com.elraro.plugins.platform.tv.defines.DVBCApiParamsDtvSoundTrackPlugin;
import com.elraro.plugins.platform.tv.defines.OnDtvSetSysTimeListenerP;
import com.elraro.plugins.platform.tv.defines.Sourcep;
import com.elraro.plugins.platform.tv.defines.TCPlatformTvDefs;
import com.elraro.tv.api.dtmb.DTMBApiParamsDtvChannelInfo;
import com.elraro.tv.api.dtmb.DTMBApiParamsSearchResult;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvFrequencySetting;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvInfo;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvMailContext;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvSoundTrack;
import com.elraro.tv.api.dvbc.DVBCApiParamsSignal;
import com.elraro.tv.define.SkyTvDefine;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.epg.LocalEPG;
import com.elraro.tv.framework.plugin.defaults.ntvplugins.TvPlatformPlugin;
import com.elraro.tv.framework.plugin.defaults.ntvplugins.utils.TvPlatformPluginUtils;
import com.elraro.tv.framework.plugin.interfaces.IDTMB;
import com.elraro.tv.framework.plugin.interfaces.IDVBC;
import com.elraro.tv.framework.plugin.interfaces.IResetToFactoryMode;
import com.elraro.tv.framework.plugin.platform.source.DTMBPlugin;
import com.elraro.tv.utils.SkyTvDebug;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the three DTMB search listener interfaces and the system-time listener so that it can
 * hand itself to the platform as the callback. It then relays each callback to whichever framework
 * listener was stored by the last matching start or setTimeUpdateFlag call.
 */
public class DTMB extends DTMBPlugin implements IResetToFactoryMode, ITCTvDTMB.OnDTMBAutoSearchListenerPlugin,
        ITCTvDTMB.OnDTMBManualSearchListenerPlugin, ITCTvDTMB.OnDTMBNitSearchListenerPlugin, OnDtvSetSysTimeListenerP {

    /**
     * Registered as the platform's EPG listener in getLocalEPGHandler. It is reloaded after every
     * search end and both factory resets, and it answers all skip-channel queries.
     */
    private DtvEPG mDtvLocalEPG = new DtvEPG(mContext, "DTMB");   //频道列表、跳过信息在此类
    /**
     * Records the search most recently started. Each stop method compares against it, and each
     * on*End callback sets it back to DTV_SEARCH_TYPE_INVALID.
     */
    private TCPlatformTvDefs.DtvSearchTypePlugin mSearchType = TCPlatformTvDefs.DtvSearchTypePlugin.DTV_SEARCH_TYPE_INVALID;
    /**
     * Set to true only when a run method plays a valid channel, and cleared only by release.
     * setTimeUpdateFlag(1, ...) reaches the platform only while this is true.
     */
    public boolean bDTMBCurrentSource = false;
    private IDTMB.OnDTMBAutoSearchListener onDTMBAutoSearchListener;
    private IDTMB.OnDTMBManualSearchListener onDTMBManualSearchListener;
    private IDTMB.OnDTMBNitSearchListener onDTMBNitSearchListener;
    private IDVBC.OnDtvSetSysTimeListener dtvSetSysTimeListener;
    /**
     * Static, so it holds the flag from the most recent setTimeUpdateFlag call. Every run method
     * passes it to the platform again, and onDtvSetSysTime only forwards when it equals 1. The
     * constructor resets it to 0.
     */
    private static int timeflag = 0;
    public static DTMB instance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static DTMB getInstance() {
        if (instance == null) {
            instance = new DTMB();
        }
        return instance;
    }

    /**
     * Private, so instances are made only through getInstance; it starts with no DTMB playback
     * recorded and time updates off.
     */
    private DTMB() {
        bDTMBCurrentSource = false;
        timeflag = 0;
    }

    /**
     * Each call registers the same mDtvLocalEPG with the platform again before returning it.
     */
    @Override
    protected LocalEPG getLocalEPGHandler() {
        TvPlatformPlugin.tcTvDTMB.setOnEpgListener(mDtvLocalEPG);
        SkyTvDebug.debug("DTMB getLocalEPGHandler ");
        return mDtvLocalEPG;
    }

    /**
     * public Boolean startAutoSearch(OnDTMBAutoSearchListener onDTMBAutoSearchListener)是一个公共方法，用于启动自动搜索并设置所需的回调接口。
     * mSearchType :为 DtvSearchTypePlugin.DTMB_SEARCH_TYPE_AUTO。这表示本次搜索的类型为自动搜索。
     * TvPlatformPlugin.tcTvDTMB 是一个针对特定数字地面广播（DTMB）平台的实现。
     * 调用 startDTMBAutoSearch(this) 来启动DTMB自动搜索。this 作为回调接口被传递，以便在搜索进程中更新状态或返回结果。
     */
    @Override
    public Boolean startAutoSearch(IDTMB.OnDTMBAutoSearchListener onDTMBAutoSearchListener) {
        // The type and listener are stored before the platform starts, so that callbacks raised
        // during startDTMBAutoSearch already find the listener, and stopAutoSearch recognises the
        // search.
        mSearchType = TCPlatformTvDefs.DtvSearchTypePlugin.DTMB_SEARCH_TYPE_AUTO;
        this.onDTMBAutoSearchListener = onDTMBAutoSearchListener;
        return TvPlatformPlugin.tcTvDTMB.startDTMBAutoSearch(this);
    }

    @Override
    public Boolean stopAutoSearch() {
        // When the recorded search is not auto (for example, after startManualSearch), this
        // returns true without calling the platform and the other search keeps running.
        if (mSearchType != TCPlatformTvDefs.DtvSearchTypePlugin.DTMB_SEARCH_TYPE_AUTO)
            return true;

        return TvPlatformPlugin.tcTvDTMB.stopDTMBAutoSearch();
    }

    /**
     * 用于启动DTMB（数字地面广播）频道的手动搜索。
     *
     * @param onDTMBManualSearchListener: 这是一个回调接口，用于接收搜索过程中的更新或结果。
     * @param startFrequency:             搜索的起始频率。
     * @param endFrequency:               搜索的截止频率。
     * @param rate:                       速率参数。
     * @param mode:                       搜索模式或其他配置参数。
     * @return: 成功启动搜索则返回true，否则返回false。
     * 方法首先将搜索类型设置为手动搜索。
     * 保存回调接口引用，以便后续使用。
     * 使用 TvPlatformPlugin.tcTvDTMB 对象来启动手动搜索，并传递所有必要的参数。
     */
    @Override
    public Boolean startManualSearch(IDTMB.OnDTMBManualSearchListener onDTMBManualSearchListener, int startFrequency,
                                     int endFrequency, int rate, int mode) {
        // Same pattern as startAutoSearch; the four numeric arguments pass through to the platform
        // unchecked and unconverted.
        mSearchType = TCPlatformTvDefs.DtvSearchTypePlugin.DTMB_SEARCH_TYPE_MUNUAL;
        this.onDTMBManualSearchListener = onDTMBManualSearchListener;
        return TvPlatformPlugin.tcTvDTMB.startDTMBManualSearch(this, startFrequency, endFrequency, rate, mode);
    }

    @Override
    public Boolean stopManualSearch() {
        // Returns true without stopping anything unless the recorded search is manual.
        if (mSearchType != TCPlatformTvDefs.DtvSearchTypePlugin.DTMB_SEARCH_TYPE_MUNUAL)
            return true;

        return TvPlatformPlugin.tcTvDTMB.stopDTMBManualSearch();
    }

    @Override
    public Boolean startNitSearch(IDTMB.OnDTMBNitSearchListener onDTMBNitSearchListener) {
        mSearchType = TCPlatformTvDefs.DtvSearchTypePlugin.DTMB_SEARCH_TYPE_NIT;
        this.onDTMBNitSearchListener = onDTMBNitSearchListener;
        return TvPlatformPlugin.tcTvDTMB.startDTMBNitSearch(this);
    }

    @Override
    public Boolean stopNitSearch() {
        // Returns true without stopping anything unless the recorded search is NIT.
        if (mSearchType != TCPlatformTvDefs.DtvSearchTypePlugin.DTMB_SEARCH_TYPE_NIT)
            return true;

        return TvPlatformPlugin.tcTvDTMB.stopDTMBNitSearch();
    }

    @Override
    public Channel getCurrentChannel()
    {
        // Reads the platform's current DTMB channel and converts it, tagging it with
        // Source.DTMB().
        Channelp channelp = TvPlatformPlugin.tcTvDTMB.getCurrentChannel();
        return TvPlatformPluginUtils.getChannel(channelp, Source.DTMB());
    }

    @Override
    public boolean setDisplayMode(SkyConfigDefs.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE mode) {
        // Display mode is shared platform state on tcTvCommon; only the enum is converted in each
        // direction.
        TCPlatformTvDefs.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE_PLUGIN modePlugin = TvPlatformPluginUtils.getSKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE_PLUGIN
                (mode);
        return TvPlatformPlugin.tcTvCommon.setDisplayMode(modePlugin);
    }

    @Override
    public SkyConfigDefs.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE getDisplayMode() {
        TCPlatformTvDefs.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE_PLUGIN modePlugin = TvPlatformPlugin.tcTvCommon.getDisplayMode();
        return TvPlatformPluginUtils.getSKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE(modePlugin);
    }

    @Override
    public List<SkyConfigDefs.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE> getDisplayModes() {
        // Asks for the modes of the DTMB source and converts each one in order. A null or empty
        // platform list yields an empty list, never null.
        List<TCPlatformTvDefs.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE_PLUGIN> list = TvPlatformPlugin.tcTvCommon.getDisplayModes(Sourcep.DTMB());

        List<SkyConfigDefs.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE> listResult = new ArrayList<SkyConfigDefs.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE>();

        if (list == null || list.size() == 0);
        else {
            for (TCPlatformTvDefs.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE_PLUGIN typePluginTemp : list) {
                SkyConfigDefs.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE typeTemp = TvPlatformPluginUtils
                        .getSKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE(typePluginTemp);

                listResult.add(typeTemp);
            }
        }
        return listResult;
    }

    @Override
    public SkyTvDefine.SOURCE_SIGNAL_STATE signalState() {
        // Reads the shared signal state from tcTvCommon and maps it to the framework enum.
        TCPlatformTvDefs.SOURCE_SIGNAL_STATE_PLUGIN statePlugin = TvPlatformPlugin.tcTvCommon.signalState();
        return TvPlatformPluginUtils.getSOURCE_SIGNAL_STATE(statePlugin);
    }

    @Override
    public String prepare() {
        // Does no work and always reports success with the fixed OK string.
        return "TVPLUGIN_RET_OK";
    }

    /**
     * 用于运行源。
     *
     * @param source 需要运行源。
     * @return 运行的结果。
     */
    /**
     * public String run(Source source)
     * 定义了一个名为 run 的方法，它接受一个 Source 对象作为参数并返回一个 String。
     * if (source == null) { return null; }
     * 这一行检查 source 是否为 null。如果是，则方法返回 null。
     * else { ... }
     * 如果 source 不是 null，则执行以下语句块。
     * Sourcep sourcep = TvPlatformPluginUtils.getSourcepFromSource(source);
     * 使用工具方法从 source 获取 Sourcep 对象。
     * TvPlatformPlugin.tcTvCommon.setSource(sourcep);
     * 通过 TvPlatformPlugin.tcTvCommon 设置源。
     * Channelp channelp = TvPlatformPlugin.tcTvDTMB.getCurrentChannel();
     * 从 TvPlatformPlugin.tcTvDTMB 获取当前频道。
     * if(channelp != null && !channelp.invalid) { ... }
     * 检查 channelp 是否不是 null 且不是无效的频道。
     * TvPlatformPlugin.tcTvDTMB.playDtvChannel(channelp);
     * 播放获取的 channelp 频道。
     * bDTMBCurrentSource = true;
     * 设置 bDTMBCurrentSource 为 true。
     * TvPlatformPlugin.tcTvDTMB.setTimeUpdateFlag(timeflag, this);
     * 通过 TvPlatformPlugin.tcTvDTMB 设置时间更新标志。
     * return "TVPLUGIN_RET_OK";
     * 无论前面的任何步骤成功与否，最后都返回 TVPLUGIN_RET_OK。
     */
    @Override
    public String run(Source source) {
        // A null source returns null and leaves the platform untouched. Otherwise the source is
        // switched first, then the platform's current channel is played if it is valid. OK is
        // returned even when nothing was played, and in that case bDTMBCurrentSource keeps its
        // previous value.
        if (source == null)
            return null;
        else {
            Sourcep sourcep = TvPlatformPluginUtils.getSourcepFromSource(source);
            TvPlatformPlugin.tcTvCommon.setSource(sourcep);
            Channelp channelp = TvPlatformPlugin.tcTvDTMB.getCurrentChannel();
            if (channelp != null && !channelp.invalid) {
                TvPlatformPlugin.tcTvDTMB.playDtvChannel(channelp);
                bDTMBCurrentSource = true;
            }
            // This calls the platform directly with the stored timeflag, skipping this class's
            // bDTMBCurrentSource check. So a flag of 1 is sent even when no channel was played.
            TvPlatformPlugin.tcTvDTMB.setTimeUpdateFlag(timeflag, this);
            return "TVPLUGIN_RET_OK";
        }
    }

    /**
     * 用于运行源和频道。
     *
     * @param source  需要运行源。
     * @param channel 需要运行的频道。
     * @return 运行的结果。
     */
    @Override
    public String run(Source source, Channel channel) {
        if (source == null) {
            return null;
        } else {
            // Unlike run(Source), this plays the caller's channel after switching source, and it
            // ignores the platform's current channel.
            Sourcep sourcep = TvPlatformPluginUtils.getSourcepFromSource(source);
            TvPlatformPlugin.tcTvCommon.setSource(sourcep);     //设置当前源
            if (channel != null && !channel.invalid) {
                TvPlatformPlugin.tcTvDTMB.playDtvChannel(TvPlatformPluginUtils.getChannelPlugin(channel));
                bDTMBCurrentSource = true;
            }
            TvPlatformPlugin.tcTvDTMB.setTimeUpdateFlag(timeflag, this);
            return "TVPLUGIN_RET_OK";
        }
    }

    /**
     *public String run(Channel channel) 定义了一个名为run的方法，该方法接受一个Channel类型的参数并返回一个String。
     * if (channel != null && !channel.invalid)  检查传入的channel参数是否有效。
     * TvPlatformPlugin.tcTvDTMB.playDtvChannel(TvPlatformPluginUtils.getChannelPlugin(channel)); 如果channel参数有效，方法会调用 playDtvChannel 函数来播放该频道。
     * TvPlatformPluginUtils.getChannelPlugin(channel) 似乎是一个用于从一个对象变为另一个的转换工具方法
     * bDTMBCurrentSource = true;  设置一个标志，表示当前正在播放DTMB源。
     * TvPlatformPlugin.tcTvDTMB.setTimeUpdateFlag(timeflag, this); 调用 setTimeUpdateFlag 方法，将 timeflag 的值以及当前对象（使用this表示）作为参数传递。这可能是为了设置某种时间更新标志或触发某种时间更新机制。
     * return "TVPLUGIN_RET_OK"; 方法返回一个表示操作成功的结果 TVPLUGIN_RET_OK。
     */
    @Override
    public String run(Channel channel) {
        // Plays without changing the source; an invalid or null channel still returns OK and still
        // re-sends timeflag.
        if (channel != null && !channel.invalid) {
            TvPlatformPlugin.tcTvDTMB.playDtvChannel(TvPlatformPluginUtils.getChannelPlugin(channel));
            bDTMBCurrentSource = true;
        }
        TvPlatformPlugin.tcTvDTMB.setTimeUpdateFlag(timeflag, this);
        return "TVPLUGIN_RET_OK";
    }

    @Override
    public View getPlayerView() {
        return TvPlatformPlugin.tcTvCommon.getPlayerView();
    }

    @Override
    protected void init() throws SkyPluginException {
        // The time zone is set through the system AlarmManager. Android requires the SET_TIME_ZONE
        // permission for that call and throws SecurityException without it.
        SkyTvDebug.debug("this.mContext.ALARM_SERVICE:" + this.mContext.ALARM_SERVICE);
        AlarmManager alarm = (AlarmManager) this.mContext.getSystemService(mContext.ALARM_SERVICE);
        alarm.setTimeZone("Asia/Shanghai");
    }

    @Override
    public void release() {
        // The flag is cleared before the shared platform release, so later setTimeUpdateFlag(1,
        // ...) calls are not forwarded until a run method plays a channel again.
        bDTMBCurrentSource = false;
        TvPlatformPlugin.tcTvCommon.release();
    }

    @Override
    public String getName() {
        return TvPlatformPlugin.tcTvDTMB.getName();
    }

    @Override
    public int getVersion() {
        return TvPlatformPlugin.tcTvDTMB.getVersion();
    }

    /**
     * The three process* methods return null rather than a Boolean value, so callers must not
     * unbox the result.
     */
    @Override
    public Boolean processAutosearch() {
        return null;
    }

    @Override
    public Boolean processManualsearch() {
        return null;
    }

    @Override
    public Boolean processNitsearch() {
        return null;
    }

    @Override
    public DVBCApiParamsSignal getSignalParams() {
        // DTMB reuses the DVBC parameter classes for signal, info and frequency data; the platform
        // object is only converted.
        return TvPlatformPluginUtils.getDVBCApiParamsSignal(TvPlatformPlugin.tcTvDTMB.getSignalParams());
    }

    @Override
    public DVBCApiParamsDtvInfo getDtvInfo() {
        return TvPlatformPluginUtils.getDVBCApiParamsDtvInfo(TvPlatformPlugin.tcTvDTMB.getDtvInfo());
    }

    @Override
    public boolean setDtvFrequency(DVBCApiParamsDtvFrequencySetting dvbCApiParamsDtvFrequencySetting) {
        // A null setting returns false without calling the platform.
        if (dvbCApiParamsDtvFrequencySetting == null) {
            return false;
        } else {
            return TvPlatformPlugin.tcTvDTMB.setDtvFrequency(TvPlatformPluginUtils
                    .getDVBCApiParamsDtvFrequencySettingPlugin
                            (dvbCApiParamsDtvFrequencySetting));
        }
    }

    @Override
    public int getCurrentVolumeCompensation() {
        // Volume compensation values pass through unchanged, with no range check here.
        return TvPlatformPlugin.tcTvDTMB.getCurrentDtvVolumeCompensation();
    }

    @Override
    public boolean setVolumeCompensation(int value) {
        return TvPlatformPlugin.tcTvDTMB.setDtvVolumeCompensation(value);
    }

    @Override
    public IDVBC.SoundType[] getSupportSoundTypes() {
        SkyTvDebug.debug("getSupportSoundTypes");
        IDVBC.SoundType[] soundTypeArray;
        TCPlatformTvDefs.SoundTypePlugin[] soundTypePluginArray;
        // Converts each platform sound type in the same order. Unlike the list getters, a null or
        // empty platform result gives null here rather than an empty array.
        soundTypePluginArray = TvPlatformPlugin.tcTvDTMB.getSupportSoundTypes();

        if (soundTypePluginArray == null || soundTypePluginArray.length == 0) {
            soundTypeArray = null;
        } else {
            soundTypeArray = new IDVBC.SoundType[soundTypePluginArray.length];
            for (int i = 0; i < soundTypePluginArray.length; i++) {
                soundTypeArray[i] = TvPlatformPluginUtils.getSoundType(soundTypePluginArray[i]);
            }
        }
        return soundTypeArray;
    }

    @Override
    public IDVBC.SoundType getCurrentSoundType() {
        SkyTvDebug.debug("getCurrentSoundType");
        TCPlatformTvDefs.SoundTypePlugin soundTypePlugin = TCPlatformTvDefs.SoundTypePlugin.DTV_SOUND_TYPE_LEFT;
        IDVBC.SoundType soundType;
        soundTypePlugin = TvPlatformPlugin.tcTvDTMB.getCurrentSoundType();
        soundType = TvPlatformPluginUtils.getSoundType(soundTypePlugin);
        return soundType;
    }

    @Override
    public boolean setSoundType(IDVBC.SoundType soundType) {
        SkyTvDebug.debug("setSoundType");
        // A null sound type returns false without calling the platform; the same rule applies to
        // setSoundTrace.
        if (soundType == null) {
            return false;
        }
        TCPlatformTvDefs.SoundTypePlugin soundTypePlugin = TvPlatformPluginUtils.getSoundTypePlugin(soundType);
        return TvPlatformPlugin.tcTvDTMB.setSoundType(soundTypePlugin);
    }

    @Override
    public IDVBC.SoundTrace getCurrentSoundTrace() {
        SkyTvDebug.debug("getCurrentSoundTrace");
        TCPlatformTvDefs.SoundTracePlugin soundTracePlugin = TCPlatformTvDefs.SoundTracePlugin.DTV_SOUND_TRACE_1;
        IDVBC.SoundTrace soundTrace;
        soundTracePlugin = TvPlatformPlugin.tcTvDTMB.getCurrentSoundTrace();
        soundTrace = TvPlatformPluginUtils.getSoundTrace(soundTracePlugin);
        return soundTrace;
    }

    @Override
    public boolean setSoundTrace(IDVBC.SoundTrace soundTrace) {
        SkyTvDebug.debug("setSoundTrace");
        if (soundTrace == null) {
            return false;
        }
        TCPlatformTvDefs.SoundTracePlugin soundTracePlugin = TvPlatformPluginUtils.getSoundTracePlugin(soundTrace);
        return TvPlatformPlugin.tcTvDTMB.setSoundTrace(soundTracePlugin);
    }

    @Override
    public List<DVBCApiParamsDtvSoundTrack> getSupportSoundTraces() {
        SkyTvDebug.debug("getSupportSoundTraces");
        // Always returns a list: empty when the platform returns null or no tracks, otherwise one
        // converted entry per platform track in order.
        List<DVBCApiParamsDtvSoundTrack> dvbCApiParamsDtvSoundTrackList = new ArrayList<DVBCApiParamsDtvSoundTrack>();
        List<DVBCApiParamsDtvSoundTrackPlugin> dvbCApiParamsDtvSoundTrackPluginList = new ArrayList<DVBCApiParamsDtvSoundTrackPlugin>();
        dvbCApiParamsDtvSoundTrackPluginList = TvPlatformPlugin.tcTvDTMB.getSupportSoundTraces();

        if (dvbCApiParamsDtvSoundTrackPluginList == null || dvbCApiParamsDtvSoundTrackPluginList.size() == 0) {
        } else {
            for (DVBCApiParamsDtvSoundTrackPlugin dvbCApiParamsDtvSoundTrackPluginTmp : dvbCApiParamsDtvSoundTrackPluginList) {
                DVBCApiParamsDtvSoundTrack dvbCApiParamsDtvSoundTrack = TvPlatformPluginUtils
                        .getDtvSoundTrack(dvbCApiParamsDtvSoundTrackPluginTmp);
                dvbCApiParamsDtvSoundTrackList.add(dvbCApiParamsDtvSoundTrack);
            }
        }
        return dvbCApiParamsDtvSoundTrackList;
    }

    /**
     * The mail methods make no platform call and always report nothing (null) or failure (false).
     */
    @Override
    public List<DVBCApiParamsDtvMailContext> getMailList() {
        return null;
    }

    @Override
    public String getMailContext() {
        return null;
    }

    @Override
    public boolean deleteMail(int index) {
        return false;
    }

    @Override
    public DVBCApiParamsDtvFrequencySetting getDtvFrequency() {
        return TvPlatformPluginUtils.getDVBCApiParamsDtvFrequencySetting(TvPlatformPlugin.tcTvDTMB.getDtvFrequency());
    }

    @Override
    public boolean deleteAllMail() {
        return false;
    }

    @Override
    public DTMBApiParamsDtvChannelInfo getDtvChannelInfo() {
        // The channel info comes from the platform's DTMB-specific getter and is converted to the
        // DTMB API type.
        return TvPlatformPluginUtils.getDTMBApiParamsDtvChannelInfo(TvPlatformPlugin.tcTvDTMB.getDtmbChannelInfo());
    }

    @Override
    public void resetToFactoryMode() {
        // The platform is reset first, so that the EPG update tagged onresetToFactoryMode then
        // reloads the reset data. The local skip list is cleared last.
        TvPlatformPlugin.tcTvDTMB.resetToFactoryMode();
        mDtvLocalEPG.update(new String[]{"onresetToFactoryMode"});
        mDtvLocalEPG.delAllSkipChannel();
    }

    @Override
    public int setTimeUpdateFlag(int flag, IDVBC.OnDtvSetSysTimeListener onDtvSetSysTimeListener) {
        // The flag and listener are stored on every call, even when the platform is not told. With
        // flag 1 and no DTMB channel played, ret stays 1 and the platform is not called. Any other
        // flag, such as 0, is always forwarded. This object, not the caller's listener, is
        // registered with the platform.
        timeflag = flag;
        this.dtvSetSysTimeListener = onDtvSetSysTimeListener;
        int ret = 1;
        if (flag == 1) {
            if (bDTMBCurrentSource) {
                ret = TvPlatformPlugin.tcTvDTMB.setTimeUpdateFlag(flag, this);
            }
        } else
            ret = TvPlatformPlugin.tcTvDTMB.setTimeUpdateFlag(flag, this);
        return ret;
    }

    @Override
    public void resetToFactoryModeRestorePreSetChannel() {
        // Same order as resetToFactoryMode, with its own tag passed to the EPG update.
        TvPlatformPlugin.tcTvDTMB.resetToFactoryModeRestorePreSetChannel();
        mDtvLocalEPG.update(new String[]{"onresetToFactoryModeRestorePreSetChannel"});
        mDtvLocalEPG.delAllSkipChannel();
    }

    @Override
    public IDVBC.SwitchChannelType getSwitchChannelType() {
        TCPlatformTvDefs.SwitchChannelTypePlugin switchChannelTypePlugin = TCPlatformTvDefs.SwitchChannelTypePlugin.DTV_CHANGE_TYPE_MIRROR;
        // Returns the platform's current switch type, converted to the framework enum.
        switchChannelTypePlugin = TvPlatformPlugin.tcTvDTMB.getSwitchChannelType();
        return TvPlatformPluginUtils.getSwitchChannelType(switchChannelTypePlugin);
    }

    @Override
    public boolean setSkipChannel(Channel channel, boolean flag) {
        // Skip flags live only in mDtvLocalEPG; the platform is not involved, and false is
        // returned when there is no EPG.
        if (mDtvLocalEPG != null)
            return mDtvLocalEPG.setSkipChannel(channel, flag);

        return false;
    }

    //通过mDtvLocalEPG查询传进来的channel是否被跳过
    @Override
    public boolean getSkipChannel(Channel channel) {
        if (mDtvLocalEPG != null)
            return mDtvLocalEPG.getSkipChannel(channel);

        return false;
    }

    @Override
    public Boolean setCaRegion(int region) {
        return null;
    }

    @Override
    public boolean setSwitchChannelType(IDVBC.SwitchChannelType switchChannelType) {
        boolean ret = false;

        // A null type returns false; otherwise the converted type goes to the platform and its
        // result is returned.
        if (switchChannelType == null) {
            return false;
        }
        ret = TvPlatformPlugin.tcTvDTMB
                .setSwitchChannelType(TvPlatformPluginUtils.getSwitchChannelTypePlugin(switchChannelType));
        return ret;
    }

    @Override
    public void onNitSearchStart() {
        // Listeners are not cleared when a search ends, so a callback reaches the listener from
        // the last startNitSearch, or none if it was never started.
        if (onDTMBNitSearchListener != null)
            onDTMBNitSearchListener.onNitSearchStart();
    }

    @Override
    public void onNitProcess(DTMBApiParamsSearchResultPlugin dtmbApiParamsSearchResultPlugin) {
        // An update is dropped when there is no listener, or when conversion of the platform
        // result gives null.
        if (onDTMBNitSearchListener != null) {
            DTMBApiParamsSearchResult dtmbApiParamsSearchResult = TvPlatformPluginUtils
                    .getDTMBApiParamsSearchResult(dtmbApiParamsSearchResultPlugin);
            if (dtmbApiParamsSearchResult != null)
                onDTMBNitSearchListener.onNitProcess(dtmbApiParamsSearchResult);
        }
    }

    @Override
    public void onNitSearchEnd() {
        // The EPG is refreshed and skip flags cleared before the listener is told, so the listener
        // already sees the new channel list. mSearchType is reset last, which means a
        // stopNitSearch made from inside the listener still reaches the platform.
        updataLocalEpg();
        mDtvLocalEPG.delAllSkipChannel();
        if (mDtvLocalEPG.getChannelList() != null)
            mDtvLocalEPG.getChannelList().size();
        if (onDTMBNitSearchListener != null)
            onDTMBNitSearchListener.onNitSearchEnd();
        mSearchType = TCPlatformTvDefs.DtvSearchTypePlugin.DTV_SEARCH_TYPE_INVALID;
    }

    @Override
    public void onManualSearchStart() {
        if (onDTMBManualSearchListener != null)
            onDTMBManualSearchListener.onManualSearchStart();
    }

    @Override
    public void onManualSearchProcess(DTMBApiParamsSearchResultPlugin dtmbApiParamsSearchResultPlugin) {
        // Same forwarding rule as onNitProcess, for the manual-search listener.
        if (onDTMBManualSearchListener != null) {
            DTMBApiParamsSearchResult dtmbApiParamsSearchResult = TvPlatformPluginUtils
                    .getDTMBApiParamsSearchResult(dtmbApiParamsSearchResultPlugin);
            if (dtmbApiParamsSearchResult != null)
                onDTMBManualSearchListener.onManualSearchProcess(dtmbApiParamsSearchResult);
        }
    }

    @Override
    public void onManualSearchEnd() {
        // Unlike the auto and NIT end handlers, a manual search keeps the existing skip flags.
        updataLocalEpg();
        if (mDtvLocalEPG.getChannelList() != null)
            mDtvLocalEPG.getChannelList().size();
        if (onDTMBManualSearchListener != null)
            onDTMBManualSearchListener.onManualSearchEnd();
        mSearchType = TCPlatformTvDefs.DtvSearchTypePlugin.DTV_SEARCH_TYPE_INVALID;
    }

    @Override
    public void onAutoSearchStart() {
        if (onDTMBAutoSearchListener != null)
            onDTMBAutoSearchListener.onAutoSearchStart();
    }

    @Override
    public void onAutoSearchProcess(DTMBApiParamsSearchResultPlugin dtmbApiParamsSearchResultPlugin) {
        // Same forwarding rule as onNitProcess, for the auto-search listener.
        if (onDTMBAutoSearchListener != null) {
            DTMBApiParamsSearchResult dtmbApiParamsSearchResult = TvPlatformPluginUtils
                    .getDTMBApiParamsSearchResult(dtmbApiParamsSearchResultPlugin);
            if (dtmbApiParamsSearchResult != null)
                onDTMBAutoSearchListener.onAutoSearchProcess(dtmbApiParamsSearchResult);
        }
    }

    @Override
    public void onAutoSearchEnd() {
        // Follows the same sequence as onNitSearchEnd: refresh, clear skips, notify, then reset
        // the search type.
        updataLocalEpg();
        mDtvLocalEPG.delAllSkipChannel();
        if (mDtvLocalEPG.getChannelList() != null)
            mDtvLocalEPG.getChannelList().size();
        if (onDTMBAutoSearchListener != null)
            onDTMBAutoSearchListener.onAutoSearchEnd();
        mSearchType = TCPlatformTvDefs.DtvSearchTypePlugin.DTV_SEARCH_TYPE_INVALID;
    }

    private void updataLocalEpg() {
        // Passes null, unlike the factory-reset paths, which pass a one-element tag array to the
        // same update method.
        mDtvLocalEPG.update(null);
        mDtvLocalEPG.getChannelList();
    }

    @Override
    public void onDtvSetSysTime(Long timeinMs) {
        // Platform time is passed on only when the last stored flag is 1 and a listener was given.
        // For example, after setTimeUpdateFlag(0, l), a later platform callback is dropped.
        if (timeflag == 1 && dtvSetSysTimeListener != null)
            dtvSetSysTimeListener.onDtvSetSysTime(timeinMs);
    }

    @Override
    public List<IDVBC.DtvSubTitle> getSubTitlesType() {
        // Fetches the platform subtitle list and converts it as a whole; the current type is
        // converted the same way.
        List<TCPlatformTvDefs.DtvSubTitlePlugin> listType = TvPlatformPlugin.tcTvDTMB.getSubTitlesType();
        return TvPlatformPluginUtils.getSubTitleType(listType);
    }

    @Override
    public IDVBC.DtvSubTitle getCurSubTitleType() {
        TCPlatformTvDefs.DtvSubTitlePlugin type = TvPlatformPlugin.tcTvDTMB.getCurSubTitleType();
        return TvPlatformPluginUtils.getCurSubTitleType(type);
    }

    @Override
    public boolean setSubTitleType(IDVBC.DtvSubTitle type) {
        TCPlatformTvDefs.DtvSubTitlePlugin temp = null;
        SkyTvDebug.debug("devuser setSubTitleType type = " + type.toString());
        // Only the four listed subtitle types map to a platform value. Any other type leaves temp
        // null, so the method returns false without calling the platform. A mapped value returns
        // true once it has been passed on.
        switch (type) {
            case DTV_SUBTITLE_CHANESE_SIMPLIFIED:
                temp = TCPlatformTvDefs.DtvSubTitlePlugin.DTV_SUBTITLE_CHANESE_SIMPLIFIED;
                break;
            case DTV_SUBTITLE_CHANESE_TRADITIONAL:
                temp = TCPlatformTvDefs.DtvSubTitlePlugin.DTV_SUBTITLE_CHANESE_TRADITIONAL;
                break;
            case DTV_SUBTITLE_ENGLISH:
                temp = TCPlatformTvDefs.DtvSubTitlePlugin.DTV_SUBTITLE_ENGLISH;
                break;
            case DTV_SUBTITLE_CLOSE_SUBTITLE:
                temp = TCPlatformTvDefs.DtvSubTitlePlugin.DTV_SUBTITLE_CLOSE_SUBTITLE;
                break;
            default:
                break;
        }
        if (null == temp) {
            return false;
        } else {
            TvPlatformPlugin.tcTvDTMB.setSubTitleType(temp);
            return true;
        }
    }

}
