/*
 * Sets the ATV menu color system by index and reads it back.
 */
package com.elraro.tv.framework.logicapi.framework;

import com.elraro.system.data.TCEnumSetData;

public interface AVLogicApi{

	boolean atvMenuSetColorSystem(int index);
	TCEnumSetData atvMenuGetColorSystem();
	
}
