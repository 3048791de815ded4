/*
 * Callback through which SmartTVManager hands over each channel it resolves from a recognition.
 */
package com.elraro.tv.framework.smart;

import com.elraro.tv.define.object.Channel;

public interface ISmartTV {
	public void onChannelRecognized(Channel channel);
}
