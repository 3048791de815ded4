/*
 * Plain holder for one selected channel-list entry: channel name, event info and an arbitrary
 * attached object, each with a setter and getter. Unlike the other data classes, it is not
 * Serializable.
 */
package com.elraro.tv.framework.ui.uidata.epg;

/**
 * @description EPG频道列表中选中的数据
 */
public class SkyChannelListItemDataBase {
	private String channelName = null;
	private String eventInfo = null;
	private Object obj = null;

	public void setChannelName(String name) {
		this.channelName = name;
	}

	public void setEventInfo(String info) {
		this.eventInfo = info;
	}

	public String getChannelName() {
		return this.channelName;
	}

	public String getEventInfo() {
		return this.eventInfo;
	}

	public void setObject(Object obj) {
		this.obj = obj;
	}

	public Object getObject() {
		return this.obj;
	}
}
