/*
 * Gives every DVB-C, live-source and signal-check interface method a default that does nothing, so
 * a concrete platform plugin only overrides what its hardware supports. The search start and stop
 * calls report true, getters report null, 0 or false, setters report false, and void hooks return
 * at once. Because most getters default to null rather than an empty value, callers must handle
 * null whenever the subclass has not overridden the method. Only hasEPG reports a feature as
 * present.
 */
package com.elraro.tv.framework.plugin.platform.source;

import com.elraro.tv.api.dvbc.DVBCApiParamsDtvFrequencySetting;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvInfo;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvMailContext;
import com.elraro.tv.api.dvbc.DVBCApiParamsDtvSoundTrack;
import com.elraro.tv.api.dvbc.DVBCApiParamsSignal;
import com.elraro.tv.define.SkyTvDefine;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.framework.plugin.TvPlugin;
import com.elraro.tv.framework.plugin.interfaces.ICAView;
import com.elraro.tv.framework.plugin.interfaces.IDVBC;
import com.elraro.tv.framework.plugin.interfaces.ILiveSource;
import com.elraro.tv.framework.plugin.interfaces.ISourceSignalCheck;

import java.util.List;

public abstract class DVBCPlugin extends TvPlugin implements IDVBC, ILiveSource, ISourceSignalCheck {

    /**
     * Unlike the other defaults, EPG support is reported as available even when no other DVB-C
     * feature is overridden.
     */
    @Override
    public boolean hasEPG() {
        return true;
    }

    /**
     * Reports success without ever calling the listener, so a caller waiting for search callbacks
     * gets none unless a subclass overrides this.
     */
    @Override
    public Boolean startAutoSearch(OnDVBCAutoSearchListener onDVBCAutoSearchListener) {
        return true;
    }

    @Override
    public Boolean stopAutoSearch() {
        return true;
    }

    /**
     * The frequency range, rate and mode are ignored here; the call still returns true.
     */
    @Override
    public Boolean startManualSearch(OnDVBCManualSearchListener onDVBCManualSearchListener,
            int startFrequency, int endFrequency, int rate, int mode) {
        return true;
    }

    @Override
    public Boolean stopManualSearch() {
        return true;
    }

    @Override
    public Boolean stopNitSearch() {
        return true;
    }

    @Override
    public String getResolution() {
        return null;
    }

    @Override
    public DVBCApiParamsSignal getSignalParams() {
        return null;
    }

    @Override
    public DVBCApiParamsDtvInfo getDtvInfo() {
        return null;
    }

    @Override
    public boolean setDtvFrequency(DVBCApiParamsDtvFrequencySetting params) {
        return false;
    }

    @Override
    public DVBCApiParamsDtvFrequencySetting getDtvFrequency() {
        return null;
    }

    @Override
    public int getCurrentVolumeCompensation() {
        return 0;
    }

    @Override
    public boolean setVolumeCompensation(int value) {
        return false;
    }

    /**
     * Returns null rather than an empty array, so callers iterating the result must check for null
     * first.
     */
    @Override
    public SoundType[] getSupportSoundTypes() {
        return null;
    }

    @Override
    public SoundType getCurrentSoundType() {
        return null;
    }

    @Override
    public boolean setSoundType(SoundType type) {
        return false;
    }

    @Override
    public SoundTrace getCurrentSoundTrace() {
        return null;
    }

    @Override
    public List<DVBCApiParamsDtvSoundTrack> getSupportSoundTraces() {
        return null;
    }

    @Override
    public boolean setSoundTrace(SoundTrace st) {
        return false;
    }

    @Override
    public List<DVBCApiParamsDtvMailContext> getMailList() {
        return null;
    }

    @Override
    public String getMailContext() {
        return null;
    }

    @Override
    public boolean deleteMail(int id) {
        return false;
    }

    @Override
    public boolean deleteAllMail() {
        return false;
    }

    /**
     * Returns null, not any SOURCE_SIGNAL_STATE constant, so a signal check on a plugin that keeps
     * this default must treat null as its own case.
     */
    @Override
    public SkyTvDefine.SOURCE_SIGNAL_STATE signalState() {
        return null;
    }

    @Override
    public boolean isInsertCaCard() {
        return false;
    }

    /**
     * Default does no pairing and reports false for any card and receiver number, including null
     * ones.
     */
    @Override
    public boolean startDvnCardPair(String smartCardNumber, String receiverNumber) {
        return false;
    }

    @Override
    public boolean setSkipChannel(Channel channel, boolean skip) {
        return false;
    }

    @Override
    public boolean getSkipChannel(Channel channel) {
        return false;
    }

    /**
     * No CA view is shown for any type or width by default.
     */
    @Override
    public void showCaSettingSubMenu(ICAView.CaViewType type, boolean isSmallWidth) {
        
    }

    @Override
    public int getPerformPairing(int nID) {
        return 0;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        
    }

    @Override
    public void setCaViewSomething(CaViewSetType type, String value) {
        
    }

    /**
     * Default does nothing, so calling it on a plugin that keeps it has no effect.
     */
    @Override
    public void systemReboot() {
        
    }

    @Override
    public List<DtvSubTitle> getSubTitlesType() {
        return null;
    }

    @Override
    public DtvSubTitle getCurSubTitleType() {
        return null;
    }

    @Override
    public boolean setSubTitleType(DtvSubTitle type) {
        return false;
    }
}
