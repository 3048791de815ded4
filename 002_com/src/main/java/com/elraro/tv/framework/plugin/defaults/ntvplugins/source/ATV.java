/*
 * Connects the analog TV source to a platform layer held in the static handles
 * TvPlatformPlugin.tcTvAtv and tcTvCommon. Most methods convert framework types such as Source,
 * Channel, colour system, sound system and display mode into plugin types through
 * TvPlatformPluginUtils, forward the call, and convert the answer back. Searches and frequency
 * trims run asynchronously: a start method stores the caller's listener in a static field and
 * passes this object to the platform as its callback, and each platform callback is relayed to
 * that listener. The mSearchType field records whether an auto or manual search is running, so the
 * stop methods can skip the platform when no matching search exists. A nested local EPG caches the
 * ATV channel list by channel id and reloads it on demand, on update and after factory resets.
 */
package com.elraro.tv.framework.plugin.defaults.ntvplugins.source;

import android.content.Context;
import android.view.View;

import com.obbetia.framework.skycommondefine.SkyConfigDefs;
import com.obbetia.framework.skysdk.plugins.SkyPlugin;
import com.obbetia.framework.skysdk.plugins.SkyPluginException;
import com.obbetia.framework.skysdk.plugins.SkyPluginParam;
import com.elraro.plugins.platform.tv.ITCTvAtv;
import com.elraro.plugins.platform.tv.defines.Channelp;
import com.elraro.plugins.platform.tv.defines.Sourcep;
import com.elraro.plugins.platform.tv.defines.TCPlatformTvDefs;
import com.elraro.tv.define.SkyTvDefine;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.epg.LocalEPG;
import com.elraro.tv.framework.plugin.defaults.ntvplugins.TvPlatformPlugin;
import com.elraro.tv.framework.plugin.defaults.ntvplugins.utils.TvPlatformPluginUtils;
import com.elraro.tv.framework.plugin.interfaces.IATV;
import com.elraro.tv.framework.plugin.interfaces.IResetToFactoryMode;
import com.elraro.tv.framework.plugin.platform.source.ATVPlugin;
import com.elraro.tv.utils.SkyTvCache;
import com.elraro.tv.utils.SkyTvDebug;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides the ATV plugin contract, this class implements the platform's search and trim listener
 * interfaces, which lets the start methods hand `this` to the platform as the callback target.
 */
public class ATV extends ATVPlugin implements ITCTvAtv.IATVAutoSearchListenerPlugin,
        ITCTvAtv.IATVManualSearchListenerPlugin, ITCTvAtv.IATVFrequencyTrimListenerPlugin,
        IResetToFactoryMode {

    @Override
    public void init(Context context, SkyPlugin.ISkyPlugin pluginEventCallback)
            throws SkyPluginException {
        super.init(context, pluginEventCallback);
    }

    /**
     * Nothing is prepared here; all working state is either in the platform handles or in the
     * static listener fields.
     */
    @Override
    protected void init() throws SkyPluginException {

    }

    /**
     * The listeners are static, so they are shared by every ATV object, and each start call
     * replaces the previous listener. The callbacks below read these fields without a null check,
     * so a start method must have stored a listener before the platform reports progress.
     */
    private static IATV.IATVAutoSearchListener atvAutoSearchListener = null;
    private static IATV.IATVManualSearchListener atvManualSearchListener = null;
    private static IATV.IATVFrequencyTrimListener atvFrequencyTrimListener = null;

    private static ATV instance = null;

    /**
     * Creates the shared instance lazily on the first call; later calls return that same object.
     */
    public static ATV getInstance() {
        if (instance == null) {
            instance = new ATV();
        }
        return instance;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public String prepare() {
        // No preparation work is done; the success string is always returned.
        return "TVPLUGIN_RET_OK";
    }

    @Override
    public String run(Source source) {
        // A null source returns null instead of the success string, and the platform is not
        // touched.
        if (source == null) {
            return null;
        }
        Sourcep sourcep = TvPlatformPluginUtils.getSourcepFromSource(source);
        // The platform input is switched first, and only then is the current ATV channel read and
        // played, so the channel is taken from the newly selected input.
        TvPlatformPlugin.tcTvCommon.setSource(sourcep);
        Channelp channelPlugin = TvPlatformPlugin.tcTvAtv
                .getCurrentAtvChannel();
        TvPlatformPlugin.tcTvAtv.playAtvChannel(channelPlugin);

        return "TVPLUGIN_RET_OK";
    }

    @Override
    public String run(Source source, Channel channel) {

        if (source == null) {
            return null;
        }
        Sourcep sourcep = TvPlatformPluginUtils.getSourcepFromSource(source);
        TvPlatformPlugin.tcTvCommon.setSource(sourcep);
        // Unlike run(Source), this plays the caller's channel rather than the one the platform
        // already considers current.
        Channelp channelPlugin = TvPlatformPluginUtils
                .getChannelPlugin(channel);
        TvPlatformPlugin.tcTvAtv.playAtvChannel(channelPlugin);
        return "TVPLUGIN_RET_OK";
    }

    @Override
    public String run(Channel channel) {
        // The input is not changed here, so ATV must already be the selected source; channel must
        // not be null because its id and index are read for the log before conversion.
        SkyTvDebug.debug("Atv run channel id:" + channel.id
                + "  channel index:" + channel.index);
        Channelp channelPlugin = TvPlatformPluginUtils
                .getChannelPlugin(channel);

        TvPlatformPlugin.tcTvAtv.playAtvChannel(channelPlugin);
        return "TVPLUGIN_RET_OK";
    }

    @Override
    public void release() throws SkyPluginException {
        // Releases the common platform layer rather than anything specific to ATV.
        TvPlatformPlugin.tcTvCommon.release();
    }

    @Override
    public View getPlayerView() {
        return TvPlatformPlugin.tcTvCommon.getPlayerView();
    }

    @Override
    public boolean setDisplayMode(SkyConfigDefs.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE mode) {
        // The display mode is translated into the plugin enum and back again in getDisplayMode, so
        // both methods depend on the mappings in TvPlatformPluginUtils staying symmetric.
        TCPlatformTvDefs.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE_PLUGIN mode_plugin = TvPlatformPluginUtils
                .getSKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE_PLUGIN(mode);
        return TvPlatformPlugin.tcTvCommon.setDisplayMode(mode_plugin);
    }

    @Override
    public SkyConfigDefs.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE getDisplayMode() {
        TCPlatformTvDefs.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE_PLUGIN mode = TvPlatformPlugin.tcTvCommon
                .getDisplayMode();
        return TvPlatformPluginUtils
                .getSKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE(mode);
    }

    @Override
    public String getResolution() {
        return TvPlatformPlugin.tcTvCommon.getResolution();
    }

    @Override
    public SkyPluginParam setConfig(String cmd, SkyPluginParam param)
            throws SkyPluginException {
        // Commands are not handled: both setConfig and getConfig ignore their input and return
        // null.
        return null;
    }

    @Override
    public SkyPluginParam getConfig(String cmd, SkyPluginParam param)
            throws SkyPluginException {
        return null;
    }

    @Override
    public LocalEPG getLocalEPGHandler() {
        // The EPG is a singleton, so the cached ATV channel list is shared by every caller.
        return ATVLocalEpg.getInstance();
    }

    /**
     * The search type is AUTO from startAutoSearch or onATVAutoSearchStart until
     * onATVAutoSearchEnd. It is MANUAL from startManualSearch or a manual start callback until
     * onATVManualSearchEnd. The stop methods use it to decide whether to reach the platform.
     */
    private TCPlatformTvDefs.AtvSearchTypePlugin mSearchType =
            TCPlatformTvDefs.AtvSearchTypePlugin.ATV_SEARCH_TYPE_INVALID;

    /**
     * The search type becomes AUTO here, before the platform calls onATVAutoSearchStart.
     */
    @Override
    public boolean startAutoSearch(IATV.IATVAutoSearchListener listen) {
        ATV.atvAutoSearchListener = listen;
        mSearchType = TCPlatformTvDefs.AtvSearchTypePlugin.ATV_SEARCH_TYPE_AUTO;
        // The type is already AUTO when the platform is asked to start; if the platform returns
        // false, the type stays AUTO until an end callback or another start changes it.
        boolean retValue = TvPlatformPlugin.tcTvAtv.startAtvAutoSearch(this);
        return retValue;
    }

    /**
     * This returns true without calling the platform unless an auto search has been started.
     */
    @Override
    public boolean stopAutoSearch() {
        boolean retValue = true;

        // mSearchType is not reset here; it returns to INVALID only when the platform calls
        // onATVAutoSearchEnd.
        if (mSearchType != TCPlatformTvDefs.AtvSearchTypePlugin.ATV_SEARCH_TYPE_AUTO) {
            return true;
        }
        retValue = TvPlatformPlugin.tcTvAtv.stopAtvAutoSearch();
        return retValue;
    }

    @Override
    public boolean startManualSearch(IATV.IATVManualSearchListener listen) {
        SkyTvDebug.debug(">>>>>>>> ATV startManualSearch");
        ATV.atvManualSearchListener = listen;
        mSearchType = TCPlatformTvDefs.AtvSearchTypePlugin.ATV_SEARCH_TYPE_MANUAL;
        // Works like startAutoSearch: the listener and the MANUAL type are stored before the
        // platform is started with this object as the callback.
        boolean retValue = TvPlatformPlugin.tcTvAtv.startAtvManualSearch(this);
        return retValue;
    }

    @Override
    public boolean stopManualSearch() {
        SkyTvDebug.debug(">>>>>>>>> ATV stopManualSearch mSearchType = " + mSearchType);
        // The platform's stop result is not checked, and true is returned in every case. The type
        // is reset by onATVManualSearchEnd, not here.
        if (mSearchType == TCPlatformTvDefs.AtvSearchTypePlugin.ATV_SEARCH_TYPE_MANUAL) {
            TvPlatformPlugin.tcTvAtv.stopAtvManualSearch();
        }
        return true;
    }

    @Override
    public boolean processManualSearch(boolean goUp, float freqStep) {
        SkyTvDebug.debug(">>>>>>>>> ATV processManualSearch");
        // Moves the manual search up or down by freqStep. mSearchType is not checked, so the
        // platform receives the call even when no manual search was started here.
        boolean retValue = TvPlatformPlugin.tcTvAtv.processAtvManualSearch(
                goUp, freqStep);
        return retValue;
    }

    @Override
    public Channel getCurrentChannel() {
        // Reads the channel live from the platform each time rather than from the cached list.
        return ATVLocalEpg.getInstance().getCurrentChannel();
    }

    // set play with the volume compensation .
    @Override
    public boolean setVolumeCompensation(int value) {
        boolean retValue = TvPlatformPlugin.tcTvAtv.setAtvVolumeCompensation(value);
        return retValue;
    }

    // get volume compensation value .
    @Override
    public int getVolumeCompensation() {
        int ret = TvPlatformPlugin.tcTvAtv.getAtvVolumeCompensation();
        return ret;
    }

    // set skip channel
    @Override
    public boolean setSkipChannel(Channel channel, boolean skip) {
        // A null channel returns false without reaching the platform.
        if (channel == null) {
            return false;
        }
        Channelp channelPlugin = TvPlatformPluginUtils
                .getChannelPlugin(channel);
        boolean ret = TvPlatformPlugin.tcTvAtv.setSkipChannel(channelPlugin,
                skip);
        return ret;
    }

    @Override
    public float getFrequencyPoint() {
        float ret = TvPlatformPlugin.tcTvAtv.getFrequencyPoint();
        return ret;
    }

    @Override
    public boolean setFrequencyPoint(float value) {
        boolean ret = TvPlatformPlugin.tcTvAtv.setFrequencyPoint(value);
        return ret;
    }

    @Override
    public boolean startFrequencyTrim(IATV.IATVFrequencyTrimListener listen) {
        // Frequency trim does not touch mSearchType, so a trim in progress does not affect the
        // search stop methods.
        ATV.atvFrequencyTrimListener = listen;
        boolean ret = TvPlatformPlugin.tcTvAtv.startAtvFrequencyTrim(this);
        return ret;

    }

    @Override
    public boolean processFrequencyTrim(boolean goUp, float freqStep) {
        SkyTvDebug.debug(">>>>>>>>>processFrequencyTrim forward : " + goUp);
        SkyTvDebug.debug(">>>>>>>>>processFrequencyTrim step : " + freqStep);
        boolean ret = TvPlatformPlugin.tcTvAtv.processAtvFrequencyTrim(goUp,
                freqStep);
        return ret;
    }

    @Override
    public boolean stopFrequencyTrim() {
        // Unlike the search stops, this always calls the platform whether or not a trim was
        // started.
        boolean ret = TvPlatformPlugin.tcTvAtv.stopAtvFrequencyTrim();
        return ret;
    }

    @Override
    public SkyTvDefine.COLORSYSTEM getColorSystem() {
        SkyTvDefine.COLORSYSTEM retForTC = null;
        // The AUTO value is replaced right away by the platform's answer, so the result is the
        // platform's value after conversion.
        TCPlatformTvDefs.COLORSYSTEM_PLUGIN retForPlugin = TCPlatformTvDefs.COLORSYSTEM_PLUGIN.AUTO;
        retForPlugin = TvPlatformPlugin.tcTvAtv.getAtvColorSystem();
        retForTC = TvPlatformPluginUtils.getCOLORSYSTEM(retForPlugin);
        return retForTC;
    }

    @Override
    public SkyTvDefine.COLORSYSTEM getRealColorSystem() {
        SkyTvDefine.COLORSYSTEM retForTC = null;
        TCPlatformTvDefs.COLORSYSTEM_PLUGIN retForPlugin = TCPlatformTvDefs.COLORSYSTEM_PLUGIN.AUTO;
        retForPlugin = TvPlatformPlugin.tcTvAtv.getAtvRealColorSystem();
        retForTC = TvPlatformPluginUtils.getCOLORSYSTEM(retForPlugin);
        return retForTC;
    }

    @Override
    public boolean setColorSystem(SkyTvDefine.COLORSYSTEM colorsystem) {
        TCPlatformTvDefs.COLORSYSTEM_PLUGIN colorsystemForPlugin = TvPlatformPluginUtils
                .getCOLORSYSTEM_PLUGIN(colorsystem);
        boolean ret = TvPlatformPlugin.tcTvAtv
                .setAtvColorSystem(colorsystemForPlugin);
        return ret;
    }

    @Override
    public List<SkyTvDefine.COLORSYSTEM> getColorSystemValues() {
        List<SkyTvDefine.COLORSYSTEM> retForTc = new ArrayList<SkyTvDefine.COLORSYSTEM>();
        List<TCPlatformTvDefs.COLORSYSTEM_PLUGIN> ret = new ArrayList<TCPlatformTvDefs.COLORSYSTEM_PLUGIN>();
        ret = TvPlatformPlugin.tcTvAtv.getAtvColorSystemValues();
        // A null platform list gives an empty result, never null. Otherwise the result has one
        // converted entry for each platform entry, in the same order, with duplicates kept.
        if (ret != null) {
            for (TCPlatformTvDefs.COLORSYSTEM_PLUGIN tmp : ret) {
                retForTc.add(TvPlatformPluginUtils.getCOLORSYSTEM(tmp));
            }
        }
        return retForTc;
    }

    @Override
    public SkyTvDefine.SOUNDSYSTEM getSoundSystem() {
        TCPlatformTvDefs.SOUNDSYSTEM_PLUGIN retForPlugin = TCPlatformTvDefs.SOUNDSYSTEM_PLUGIN.AUTO;
        SkyTvDefine.SOUNDSYSTEM retForTC;
        retForPlugin = TvPlatformPlugin.tcTvAtv.getAtvSoundSystem();
        retForTC = TvPlatformPluginUtils.getSOUNDSYSTEM(retForPlugin);
        return retForTC;
    }

    @Override
    public boolean setSoundSystem(SkyTvDefine.SOUNDSYSTEM soundsystem) {
        TCPlatformTvDefs.SOUNDSYSTEM_PLUGIN soundsystemForPlugin = TvPlatformPluginUtils
                .getSOUNDSYSTEM_PLUGIN(soundsystem);
        boolean ret = TvPlatformPlugin.tcTvAtv
                .setAtvSoundSystem(soundsystemForPlugin);
        return ret;
    }

    @Override
    public List<SkyTvDefine.SOUNDSYSTEM> getSoundSystemValues() {
        List<SkyTvDefine.SOUNDSYSTEM> retForTc = new ArrayList<SkyTvDefine.SOUNDSYSTEM>();
        List<TCPlatformTvDefs.SOUNDSYSTEM_PLUGIN> ret = new ArrayList<TCPlatformTvDefs.SOUNDSYSTEM_PLUGIN>();
        ret = TvPlatformPlugin.tcTvAtv.getAtvSoundSystemValues();
        // Same conversion as the colour system list: null becomes empty, and order and duplicates
        // are preserved.
        if (ret != null) {
            for (TCPlatformTvDefs.SOUNDSYSTEM_PLUGIN tmp : ret) {
                retForTc.add(TvPlatformPluginUtils.getSOUNDSYSTEM(tmp));
            }
        }
        return retForTc;
    }

    /**
     * Local EPG for the ATV source. It keeps channels in a cache filled only by loadChannelList
     * and converts every platform channel with Source.ATV().
     */
    private static class ATVLocalEpg extends LocalEPG {
        private static ATVLocalEpg instance = null;

        public static ATVLocalEpg getInstance() {
            if (instance == null) {
                instance = new ATVLocalEpg();
            }
            return instance;
        }

        public ATVLocalEpg() {

        }

        public Channel getCurrentChannel() {
            Channel retChannel = null;
            // Returns null when the platform has no current ATV channel; otherwise the converted
            // channel is tagged with the ATV source.
            Channelp channelPluginResult = TvPlatformPlugin.tcTvAtv.getCurrentAtvChannel();
            if (channelPluginResult == null) {
                return null;
            }

            SkyTvDebug.debug("atvdebug", "Channelp.bSkip = " + channelPluginResult.bSkip);
            retChannel = TvPlatformPluginUtils.getChannel(channelPluginResult,
                    Source.ATV());
            return retChannel;
        }

        /**
         * Cache keyed by channel id. It is cleared and refilled as a whole, never updated one
         * entry at a time.
         */
        private SkyTvCache<String, Channel> channelCache = new SkyTvCache<String, Channel>();

        @Override
        public List<Channel> getChannelList() {
            // The cache is loaded only when it is empty, so once it holds channels, changes on the
            // platform appear only after update. If the platform has no channels, the cache stays
            // empty and every call reloads it.
            if (channelCache.getList().size() <= 0) {
                loadChannelList();
                List<Channel> resultList = new ArrayList<Channel>();

                for (Channel chTemp : channelCache.getList()) {
                    SkyTvDebug.debug("id:"+chTemp.id+"  index:"+chTemp.index+"  skip:"+chTemp.bSkip+"  invalid:"+chTemp.invalid);
                }
                return channelCache.getList();
            } else {
                return channelCache.getList();
            }
        }

        @Override
        public void update(String[] args) {
            // The list is reloaded before listeners are told, so anyone reacting to
            // onChannelListUpdate reads the fresh cache. The args are not used.
            loadChannelList();
            onChannelListUpdate();
        }

        private synchronized List<Channel> loadChannelList() {
            // Clearing first drops channels the platform no longer reports. The method is
            // synchronized on the EPG instance, so two reloads cannot interleave their clear and
            // add steps.
            channelCache.clear();

            List<Channel> resultList = new ArrayList<Channel>();
            List<Channelp> channelPluginList = new ArrayList<Channelp>();
            channelPluginList = TvPlatformPlugin.tcTvAtv.loadChannelList();
            SkyTvDebug.debug("loadChannelList channelPluginList:" + channelPluginList);
            // A null platform list leaves the cache empty and returns an empty list.
            if (channelPluginList != null) {
                SkyTvDebug.debug("loadChannelList channelPluginList size:" + channelPluginList.size());
                for (Channelp channelPlugin : channelPluginList) {
                    resultList.add(TvPlatformPluginUtils.getChannel(
                            channelPlugin, Source.ATV()));
                    channelCache.add(TvPlatformPluginUtils.getChannel(
                            channelPlugin, Source.ATV()).id, TvPlatformPluginUtils.getChannel(
                            channelPlugin, Source.ATV()));

                }
                SkyTvDebug.debug("loadChannelList result size:" + resultList.size());
                return resultList;
            }
            return resultList;
        }

    }

    @Override
    public void onATVAutoSearchStart() {
        // The platform's start callback sets AUTO as well, so the state is AUTO even when this
        // callback is the first sign of a search.
        mSearchType = TCPlatformTvDefs.AtvSearchTypePlugin.ATV_SEARCH_TYPE_AUTO;
        atvAutoSearchListener.onATVAutoSearchStart();

    }

    @Override
    public void onATVAutoSearchProcess(int progress, int scanedProgramCount,
            float tunedFreq) {
        atvAutoSearchListener.onATVAutoSearchProcess(progress,
                scanedProgramCount, tunedFreq);

    }

    @Override
    public void onATVAutoSearchEnd() {
        // The listener is notified before the type returns to INVALID, so a stopAutoSearch called
        // from inside the listener's end handler still sees AUTO and reaches the platform.
        atvAutoSearchListener.onATVAutoSearchEnd();
        mSearchType = TCPlatformTvDefs.AtvSearchTypePlugin.ATV_SEARCH_TYPE_INVALID;
    }

    @Override
    public void onATVManualSearchStart() {
        mSearchType = TCPlatformTvDefs.AtvSearchTypePlugin.ATV_SEARCH_TYPE_MANUAL;
        // Both manual start callbacks, with and without frequency arguments, set MANUAL before
        // relaying to the listener.
        atvManualSearchListener.onATVManualSearchStart();
    }

    @Override
    public void onATVManualSearchStart(int searchFeq, float curTunedFeq) {
        mSearchType = TCPlatformTvDefs.AtvSearchTypePlugin.ATV_SEARCH_TYPE_MANUAL;
        atvManualSearchListener.onATVManualSearchStart(searchFeq, curTunedFeq);
    }

    @Override
    public void onATVManualSearchProcess(int progress, int scanedProgramCount,
            float tunedFreq) {
        atvManualSearchListener.onATVManualSearchProcess(progress,
                scanedProgramCount, tunedFreq);
    }

    @Override
    public void onATVManualSearchEnd() {
        // As with the auto search, the listener runs first and the type is reset afterwards.
        atvManualSearchListener.onATVManualSearchEnd();
        mSearchType = TCPlatformTvDefs.AtvSearchTypePlugin.ATV_SEARCH_TYPE_INVALID;
    }

    @Override
    public void onFrequencyTrimStart() {
        // Trim callbacks are relayed unchanged and do not change any local state.
        atvFrequencyTrimListener.onFrequencyTrimStart();

    }

    @Override
    public void onFrequencyTrimStart(int searchFeq, float curTunedFeq) {

        atvFrequencyTrimListener.onFrequencyTrimStart(searchFeq, curTunedFeq);
    }

    @Override
    public void onFrequencyTrimProcess(int searchFeq, float curTunedFeq) {
        atvFrequencyTrimListener.onFrequencyTrimProcess(searchFeq, curTunedFeq);
    }

    @Override
    public void onFrequencyTrimEnd() {
        atvFrequencyTrimListener.onFrequencyTrimEnd();
    }

    @Override
    public void resetToFactoryMode() {
        // After the platform reset, the cached channel list is rebuilt and listeners are notified;
        // the string argument only labels the call, because update ignores its args.
        TvPlatformPlugin.tcTvAtv.resetToFactoryMode();
        ATVLocalEpg.getInstance().update(new String[]{"onresetToFactoryMode"});
    }

    @Override
    public void resetToFactoryModeRestorePreSetChannel() {
        // Same sequence as resetToFactoryMode, using the platform reset that restores preset
        // channels.
        TvPlatformPlugin.tcTvAtv.resetToFactoryModeRestorePreSetChannel();
        ATVLocalEpg.getInstance().update(new String[]{"onresetToFactoryModeRestorePreSetChannel"});
    }

    @Override
    public List<SkyConfigDefs.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE> getDisplayModes() {
        List<TCPlatformTvDefs.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE_PLUGIN> list = TvPlatformPlugin.tcTvCommon
                .getDisplayModes(Sourcep.ATV());
        List<SkyConfigDefs.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE> listResult = new ArrayList<SkyConfigDefs.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE>();
        // A null or empty list from the platform gives an empty result. Otherwise each plugin mode
        // is converted in order.
        if (list == null || list.size() == 0) {

        } else {
            SkyConfigDefs.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE typeTemp;
            for (TCPlatformTvDefs.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE_PLUGIN typePluginTemp : list) {
                typeTemp = TvPlatformPluginUtils
                        .getSKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE(typePluginTemp);
                listResult.add(typeTemp);
            }
        }
        return listResult;
    }

    @Override
    public boolean setAtvAudioNicam(SkyTvDefine.ATVAUDIONICAM type) {
        boolean result;
        // The framework NICAM type is mapped to its plugin form, and the platform's boolean result
        // is returned unchanged.
        result = TvPlatformPlugin.tcTvAtv.setAtvAudioNicam(TvPlatformPluginUtils.getAtvNicamType(type));
        return result;
    }

    @Override
    public SkyTvDefine.ATVAUDIONICAM getCurAtvAudioNicam() {
        TCPlatformTvDefs.ATVAUDIONICAM_PLUGIN result =
                TvPlatformPlugin.tcTvAtv.getCurAtvAudioNicam();
        SkyTvDefine.ATVAUDIONICAM atvAudioNicam =
                TvPlatformPluginUtils.getCurAtvNicamType(result);
        return atvAudioNicam;
    }

    @Override
    public List<SkyTvDefine.ATVAUDIONICAM> getAtvAudioNicam() {
        List<TCPlatformTvDefs.ATVAUDIONICAM_PLUGIN> resultTemp =
                TvPlatformPlugin.tcTvAtv.getAtvAudioNicam();
        List<SkyTvDefine.ATVAUDIONICAM> result;
        // The whole list, including how it handles a null platform result, is converted inside
        // TvPlatformPluginUtils.
        result = TvPlatformPluginUtils.getAtvNicamType(resultTemp);
        return result;
    }
}
