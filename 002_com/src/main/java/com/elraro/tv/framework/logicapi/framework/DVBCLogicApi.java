/*
 * Declares the operations a DVBC user interface can call: CA settings and menus, region selection,
 * channel searches, frequency setup, service and info screens, and audio and subtitle options.
 * Most methods return a boolean, and many of the show-menu calls take a String of data. The option
 * getters return set-data objects, and their paired setters take an int.
 */
package com.elraro.tv.framework.logicapi.framework;

import com.elraro.system.data.TCEnumSetData;
import com.elraro.system.data.TCRangeSetData;
import com.elraro.system.data.TCSwitchSetData;
import com.elraro.tv.framework.ui.uidata.TCUserMsgAck;
import com.elraro.tv.framework.ui.uidata.dtv.CASettingUIData;
import com.elraro.tv.framework.ui.uidata.dtv.DTVChannelUIData;

import java.util.List;

public interface DVBCLogicApi{

	boolean caFactorySetting();
	/**
	 * Overload of the no-argument getCaOperatorList: this one takes a list of Strings and returns
	 * CASettingUIData, while the other returns a String.
	 */
	CASettingUIData getCaOperatorList(List<String> operList);

	String getCaOperatorList();
	boolean setCaOperator(int checkType, boolean flag);

	boolean showConaxOtherMenu(String data);

	String mailManager();
	boolean setCaLocation(String areaName);
	boolean exitSetLocation();
	
	boolean showCaPwdSetMenu(String data);
	boolean exitCAEmailMenu();
    boolean startSelectRegion();
    boolean startSelectDistictRegion(String distictName);
    boolean startSelectCityRegion(String cityName);
    boolean exitCASelectRegionMenu();
	
	/**
	 * Start and stop calls come in pairs for the auto, manual and NIT searches.
	 */
	boolean startAutoSearch();
	boolean stopAutoSearch();
	
	boolean startDVBCManualSearch();

	boolean stopDVBCManualSearch();

	boolean startDVBCNitSearch();

	boolean stopDVBCNitSearch();

	boolean startServiceTV();

	boolean startServiceBroadcast();

	boolean dvbcExitManualSearchSettingMenu();

	boolean dvbcExitSearch(String reserve, boolean flag);

	/**
	 * Takes the minimum frequency, maximum frequency and step as floats, plus a module mode from
	 * DTVChannelUIData.
	 */
	boolean startDVBCManualSearchFromUi(float minFreq, float  maxFreq, float freqStep, DTVChannelUIData.ModuleMode reserve);

	boolean dvbcMenuSetChannelSkip(int index);
	TCSwitchSetData dvbcMenuGetChannelSkip();
    
    boolean showAuthoInfoMenu(String data);
    boolean showNeauthoInfoMenu(String data);
    boolean showWatchLevelMenu(String data);
    boolean showCaPairMenu(String data);
    
    boolean showCACardInfo();
    
	boolean showCaIppvInfoMenu(String data);
	boolean showCaMotherInfoMenu(String data);
	boolean showCaMaturityMenu(String data);
	boolean showQhtfWorkTimeMenu(String data);
	boolean showQhtfOtherMenu(String data);
	boolean showQhtfFeatureMenu(String data);
	
	boolean showIrdetoEcmMenu(String data);
	boolean showIrdetoEmmMenu(String data);
	boolean showIrdetoProgramMenu(String data);
	boolean showIrdetoLoadMenu(String data);
	
	boolean showDvnTradeInfoMenu(String data);
	boolean showDvnPinModifyMenu(String data);
	
	boolean showCaPurseInfoMenu(String data);
	boolean showCaIppvSetMenu(String data);
	boolean showCASettingMenu();
	boolean collectChannel();
	
	/**
	 * Takes frequency, rate, mode and index all as floats, plus a reserve String.
	 */
	boolean dvbcFrequencySet(float freq, float rate, float mode, float index, String reserve);
	boolean exitFreqMenu();
	boolean showFrequencySetMenu();
	
	boolean showDvbcServiceMenu();
	boolean showDtvInfo();
	boolean showChannelInfo();
	
	boolean operatorUserCaMsg(TCUserMsgAck tcUserMsgAck);
	
	
	/**
	 * Up to setVolumeCompensation, each getter returning TCEnumSetData or TCRangeSetData is
	 * followed by a setter that takes an int.
	 */
	TCEnumSetData getSwitchChannelMode();
	boolean setSwitchChannelMode(int index);
	TCEnumSetData getDVBCSubTitle();
	boolean setDTMBSubTitle(int index);
	TCEnumSetData getSoundChannel();
	boolean setSoundChannel(int index);
	TCEnumSetData getSoundTrack();
	boolean setSoundTrack(int index);
	TCRangeSetData getVolumeCompensation();
	boolean setVolumeCompensation(int num);
	boolean setUiAlerOnKey(int index);

}
