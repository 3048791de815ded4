/*
 * One EPG list entry: display text, its index and an identifier, plus an attached object.
 */
package com.elraro.tv.framework.ui.uidata.epg;

import java.io.Serializable;

public class EpgListItemData implements Serializable{
	private static final long serialVersionUID = 2535085294210763675L;

	public enum LeftItemType {
		MOVIE,
		MUSIC, 
		NONE
	};
	
	public String content;
	public int index;
	public String Id;
	
	/**
	 * Transient, so serialization drops it and it reads back as null on the receiving side.
	 */
	transient public Object obj = null;
	
	public EpgListItemData(String title, int _index){
		this.content = title;
		this.index = _index;
	}
	
	public void setObject(Object obj) {
	    this.obj = obj;
	}
	
	public Object getObject() {
	    return obj;
	}
	
	/**
	 * Overwrites content and index together.
	 */
	public void setItemData(String title, int _index){
		this.content = title;
		this.index = _index;
	}
	
	public String getContent(){
		return this.content;
	}
	
	public int getIndex(){
		return this.index;
	}
}
