/*
 * Declares an HDMI logic interface with no methods.
 */
package com.elraro.tv.framework.logicapi.framework;

public interface HDMILogicApi{
	
}
