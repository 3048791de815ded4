/*
 * Handles left-list entry by index and returns the resource list as a String.
 */
package com.elraro.tv.framework.logicapi.framework;

public interface IPLiveLogicApi{
	boolean onLeftlistEnter(int index);
	String showResourceList();
}
