/*
 * Declares VGA adjustments: automatic adjustment, plus horizontal and vertical position, phase and
 * refresh rate, each set by an int and read back as TCRangeSetData.
 */
package com.elraro.tv.framework.logicapi.framework;

import com.elraro.system.data.TCRangeSetData;

public interface VGALogicApi{
	boolean startAutoAdjust();
	
	boolean setHPosition(int value);
	TCRangeSetData getHPosition();
	
	boolean setVPosition(int value);
	TCRangeSetData getVPosition();
	
	boolean setPhase(int index);
	TCRangeSetData getPhase();

	boolean setRefreshRate(int index);
	TCRangeSetData getRefreshRate();
	
}
