/*
 * Generic EPG page model that keeps items of payload type T in three lists for the previous,
 * current and next pages. It also holds title, focus, paging and arrow-visibility fields and a
 * command triple, and takes its type string from the caller. Callers fill the lists through the
 * add methods and read them back through getters that return the list fields themselves.
 */
package com.elraro.tv.framework.ui.uidata.epg;

import com.elraro.tv.define.object.SkyTvObject;
import com.elraro.tv.framework.ui.uidata.TvUIData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @description EPG的UIData数据
 */
public class EPGUIData<T> extends TvUIData {
	private static final long serialVersionUID = -2025364505622092226L;
	
	public SkyTvObject parentTvObject = null;
	public String title = null;
	public String subtitle = null;
	public int focusItemIndex = 0;
	public boolean enableLoop = false;
	public int total = 0;

	/**
	 * Both paging fields start at -1 rather than 0 and change only by direct assignment.
	 */
	public int currentPageIndex = -1;
	public int totolPageSize = -1;
	
	private List<EPGUIItemData<T>> prevDataList = new ArrayList<EPGUIItemData<T>>();
	private List<EPGUIItemData<T>> currentDataList = new ArrayList<EPGUIItemData<T>>();
	private List<EPGUIItemData<T>> nextDataList = new ArrayList<EPGUIItemData<T>>();
	
	public boolean leftArrow_visible = true;
	public boolean rightArrow_visible = true;
	
	private String cmd = null;
	private String cmdparams = null;
	private String cmdService = "com.obbetia.service.uiviewservice";
	
	public EPGUIData(String type) {
		super(type);
	}

	public void addPrevItemData(EPGUIItemData<T> t) {
		prevDataList.add(t);
	}
	
	public List<EPGUIItemData<T>> getPrevItemData() {
		return prevDataList;
	}
	
	public void addCurrentItemData(EPGUIItemData<T> t) {
		currentDataList.add(t);
	}
	
	public List<EPGUIItemData<T>> getCurrentItemDataList() {
		return currentDataList;
	}
	
	public void addNextItemData(EPGUIItemData<T> t) {
		nextDataList.add(t);
	}
	
	public List<EPGUIItemData<T>> getNextItemData() {
		return nextDataList;
	}
	
    /**
     * A null cmd or service leaves the previous value in place, so the service keeps its default
     * until a non-null one arrives. cmdparams is always overwritten, null included.
     */
    public void setCmd(String cmd, String cmdparams, String service) {
        if (cmd != null) {
            this.cmd = cmd;
        }
        if(service != null){
        	this.cmdService = service;
        }
        
        this.cmdparams = cmdparams;
    }

    public String getCmd() {
        return this.cmd;
    }
    
    public String getCmdarg() {
        return this.cmdparams;
    }
    
    public String getService() {
        return this.cmdService;
    }
    
	/**
	 * Serializing an item also serializes object, so T1 values must be serializable for the
	 * enclosing data to serialize.
	 */
	public static class EPGUIItemData<T1> implements Serializable {
		private static final long serialVersionUID = -8521422790606893268L;
		public String displayName = null;
		public int index = 0;
		
		public T1 object = null;
		
		public EPGUIItemData(String displayName, T1 object) {
			this.displayName = displayName;
			this.object = object;
		}
	}
}
