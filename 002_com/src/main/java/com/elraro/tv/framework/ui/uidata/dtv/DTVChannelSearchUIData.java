/*
 * Reports the state of a digital channel search as public fields: current frequency, rate,
 * modulation mode, signal readings, progress and per-kind channel counts. It is always created
 * under the DTV channel-search type.
 */
package com.elraro.tv.framework.ui.uidata.dtv;

import com.elraro.tv.framework.ui.uidata.TvUIDataTypeDef;

public class DTVChannelSearchUIData extends DTVChannelUIData {
    private static final long serialVersionUID = -5026994471733167877L;

    public enum SEARCH_TYPE { DVBC_AUTO_SEARCH,
	    DVBC_MANUAL_SEARCH,
	    DVBC_ALL_CHANNEL_SEARCH, 
	    DTMB_AUTO_SEARCH, 
	    DTMB_MANUAL_SEARCH};
    /**
     * Neither constructor sets searchType, so it stays DVBC_AUTO_SEARCH unless a caller assigns
     * the field.
     */
    public SEARCH_TYPE searchType = SEARCH_TYPE.DVBC_AUTO_SEARCH;
    public String crtFrequency = "";
    public int rate = 0;
    public ModuleMode mode = ModuleMode.QAM32;
    public int signalQuality = 0;
    public int signalIntensity = 0;
    public int progress = 0;
    public int tvChannelCount = 0;
    public int radioChannelCount = 0;
    public int otherChannelCount = 0;

    public DTVChannelSearchUIData() {
	super(TvUIDataTypeDef.TYPE_TV_DTV_CHANNEL_SEARCH);
    }

    /**
     * Copies each argument straight into its field with no range checks. signalQulity feeds
     * signalQuality, and a null mode replaces the QAM32 default.
     */
    public DTVChannelSearchUIData(String crtFrequency, int rate, ModuleMode mode, int signalQulity, 
	    int signalIntensity, int progress, int tvChannelCount, int radioChannelCount, int otherChannelCount) {
	super(TvUIDataTypeDef.TYPE_TV_DTV_CHANNEL_SEARCH);
	this.crtFrequency = crtFrequency;
	this.rate = rate;
	this.mode = mode;
	this.signalQuality = signalQulity;
	this.signalIntensity = signalIntensity;
	this.progress = progress;
	this.tvChannelCount = tvChannelCount;
	this.radioChannelCount = radioChannelCount;
	this.otherChannelCount = otherChannelCount;
    }
}
