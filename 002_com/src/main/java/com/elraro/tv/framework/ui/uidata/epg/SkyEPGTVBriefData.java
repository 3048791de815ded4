/*
 * Holds display text for a channel's current and next programs, each as an info string paired with
 * a time string.
 */
package com.elraro.tv.framework.ui.uidata.epg;

public class SkyEPGTVBriefData {
	public String current_info;
	public String current_time;
	public String next_info;
	public String next_time;
	public SkyEPGTVBriefData(String current_info, String current_time, String next_info, String next_time) {
		super();
		this.current_info = current_info;
		this.current_time = current_time;
		this.next_info = next_info;
		this.next_time = next_time;
	}
}
