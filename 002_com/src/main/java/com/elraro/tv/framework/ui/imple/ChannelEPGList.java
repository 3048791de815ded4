/*
 * Holds no state or behaviour; its only constructor does nothing.
 */
package com.elraro.tv.framework.ui.imple;

public class ChannelEPGList {

	public ChannelEPGList(){
	}
}
