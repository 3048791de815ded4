/*
 * Flat EPG list model that holds last, current and next lists of EpgListItemData together with
 * title, focus, paging, arrow and command fields. It starts with the EPG-list type, which setType
 * can replace later by writing the inherited type field. All data fields are public, so the
 * setters and getters work on the same state that callers can also reach directly.
 */
package com.elraro.tv.framework.ui.uidata.epg;

import com.elraro.tv.define.object.SkyTvObject;
import com.elraro.tv.framework.ui.uidata.TvUIData;
import com.elraro.tv.framework.ui.uidata.TvUIDataTypeDef;

import java.util.ArrayList;
import java.util.List;

public class EpgListData extends TvUIData{
	public String title;
	public String subTitle;
	public String title_icon;
	/**
	 * setFocus stores its column argument here, and getCol reads it back.
	 */
	public int refresh_index = 0;
	public int focus_index = 0;
	public int current_page_index = 0;
	public int total_count = 0;
	/**
	 * total_count and pagesize are stored independently; nothing here derives a page count or
	 * checks current_page_index against them.
	 */
	public int pagesize = 0;
	
	private String cmd = null;
	private String cmdparams = null;
	private String cmdService = "com.obbetia.service.uiviewservice";
	
	public boolean leftarrow_visible = true;
	public boolean rightarrow_visible = true;
	/**
	 * Each add method appends to one of these lists, keeping duplicates and nulls, and each getter
	 * returns the same list object.
	 */
	public List<EpgListItemData> lastlist = new ArrayList<EpgListItemData>();
	public List<EpgListItemData> currentlist = new ArrayList<EpgListItemData>();
	public List<EpgListItemData> nextlist = new ArrayList<EpgListItemData>();
	/**
	 * Set through setParentID and read through getParentId.
	 */
	public SkyTvObject parentTVID;
	
	
	public EpgListData()
	{
		super(TvUIDataTypeDef.TYPE_EPGLIST);
	}
	
	public void setType(String _type){
		this.type = _type;
	}
	
	public void setTitle(String title, String subTitle, String title_icon){
		this.title = title;
		this.subTitle = subTitle;
		this.title_icon = title_icon;
	}
	
	public String getTitle(){
		return this.title;
	}
	
	public String getTitleIcon(){
		return this.title_icon;
	}
	
	public void setTotalCount(int count){
		this.total_count = count;
	}
	
    public int getTotalCount() {
        return total_count;
    }
    
    /**
     * Same rule as in EPGUIData.setCmd: a null cmd or service keeps the previous value, while
     * cmdparams is always replaced.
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
    
    public void setParentID(SkyTvObject id){
    	this.parentTVID = id;
    }
    
    public SkyTvObject getParentId(){
    	return this.parentTVID;
    }
	
    public void addLastData(EpgListItemData itemdata){
    	lastlist.add(itemdata);
    }
    
    public void addCurrentData(EpgListItemData itemdata){
    	currentlist.add(itemdata);
    }
    
    public void addNextData(EpgListItemData itemdata){
    	nextlist.add(itemdata);
    }
    
    public List<EpgListItemData> getLastDataList(){
    	return lastlist;
    }
    
    public List<EpgListItemData> getCurrentDataList(){
    	return currentlist;
    }
    
    public List<EpgListItemData> getNextDataList(){
    	return nextlist;
    }
    
    /**
     * For example, setFocus(2, 5) makes getCol return 2 and getFocus return 5.
     */
    public void setFocus(int col, int index){
    	this.refresh_index = col;
    	this.focus_index = index;
    }
    
    public int getCol(){
    	return this.refresh_index;
    }
    
    public int getFocus(){
    	return this.focus_index;
    }
    
    public void setCurrentPage(int index){
    	this.current_page_index = index;
    }
    
    public int getCurrentPage(){
    	return this.current_page_index;
    }
    
    public void setPageSize(int pagesize){
    	this.pagesize = pagesize;
    }
    
    public int getPageSize(){
    	return this.pagesize;
    }
    
    public void setLeftArrow(boolean visible){
    	this.leftarrow_visible = visible;
    }
    
    public void setRightArrow(boolean visible){
    	this.rightarrow_visible = visible;
    }
}
