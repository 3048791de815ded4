/*
 * Declares EPG calls: showing the EPG, requesting pages and forwarding key events with params
 * objects, and handling the channel searcher's select and return keys.
 */
package com.elraro.tv.framework.logicapi.framework;

import com.elraro.tv.define.uilogic.params.EPGOnKeyEventTVViewParmas;
import com.elraro.tv.define.uilogic.params.EPGRequestPageTVViewParmas;

public interface EPGLogicApi {
	boolean requestPage(EPGRequestPageTVViewParmas epgPageTvViewParmas);
	boolean showEPG();
	boolean onKeyEvent(EPGOnKeyEventTVViewParmas onKeyEventParmas);
	
	
	boolean onEPGChannelSearcherSelect(String serviceId);
	boolean onEPGChannelSearcherReturnKey(String data);
	
}
