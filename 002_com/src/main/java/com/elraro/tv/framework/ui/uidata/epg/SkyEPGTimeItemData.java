/*
 * Pairs a date string with its weekday label for one date entry.
 */
package com.elraro.tv.framework.ui.uidata.epg;

public class SkyEPGTimeItemData {

	public String date;

	public String week;

	public SkyEPGTimeItemData(String _date, String _week) {

		this.date = _date;
		this.week = _week;
	}
}
