/*
 * Holds one current-program list entry: its time and name text plus a `ProgType` state. That state
 * starts as given and can later be changed through `setProgType`.
 */
package com.elraro.tv.framework.ui.uidata.epg;

public class SkyEPGCurProgItemData extends SkyEPGListItemDataBase {

	public String progTimeStr = null;

	public String progNameStr = null;
	public ProgType progType = ProgType.NULL;


	public SkyEPGCurProgItemData(String progTime, String progName, ProgType progType) {

		this.progTimeStr = progTime;
		this.progNameStr = progName;
		this.progType = progType;
	}
	
	public void setProgType(ProgType type){
		progType = type;
	}
	
	public enum ProgType {
		LOOKBACK,  /*  回看业务 */
		PLAY,      /*  直播业务 */
		ATTENTIONED,/* 已预约 */
		NULL       /*  没有信息 */
	}
}
