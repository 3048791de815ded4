/*
 * Turns electronic programme guide data into list models for the user interface, getting
 * categories, channels and programmes from SkyEPGApi and collected channels from
 * UserCollectManager. Callers use one shared instance from getInstance, and every data method is
 * synchronized on it. getCategoryDataList pages a category list, and getChannelList or
 * getChannelListByCategory then fetch the channels of a chosen category. getEPGEventFromNow,
 * getTimeEvent, getCurrentEPGEvent and getEPGEvent build the current and next programme, the day
 * strip and per-day programme lists. Each query overwrites the shared list fields, and later
 * category pages reuse the list loaded by a first call.
 */
package com.elraro.tv.framework.ui.uidata.epg;

import android.util.Log;

import com.elraro.tv.api.epg.EPGApiParamsGetChannelListByChannelRet;
import com.elraro.tv.define.object.Category;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Programme;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.define.object.TvTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class SkyEPGUIData {
	
	/**
	 * Created by the first getInstance call and returned by every later call.
	 */
	private static SkyEPGUIData mInstance = null;
	/**
	 * Marks the collect category, which is built here rather than by the EPG API. Each method
	 * finds it by comparing category.id with this value, so an API category with the same id would
	 * be handled as the collect category.
	 */
	private static final String COLLECT_CAT_ID = "cat_id:collect_category";
	private static int epgIndex = -1;
	/**
	 * Set only when getCategoryDataList runs with isFrist true, and read again by later page
	 * requests. A first call must therefore come before any other, or size() is called on null.
	 */
	private List<Category> categoryList;
	/**
	 * Overwritten by each channel query with the channels just fetched or sliced.
	 */
	private List<Channel> channelList;
	/**
	 * Replaced by both getEPGEvent and getCurrentEPGEvent, so it holds whichever programme list
	 * was fetched last.
	 */
	private List<Programme> epgList;
	/**
	 * Holds the programmes fetched for the channel passed to getCurrentEPGEvent.
	 */
	private List<Programme> currentEpgList;
	private List<Programme> epgList11;
	
    public static SkyEPGUIData getInstance() {
        if (mInstance == null) { 
        	mInstance = new SkyEPGUIData();
        }
        return mInstance;
    }
    
    /**
     * Returns one page of categories as list items. startIndex is the page number and endIndex is
     * the page size, so a page covers positions startIndex*endIndex up to but not including
     * (startIndex+1)*endIndex, cut off at the end of the list.
     */
    public synchronized SkyEPGListDataBase getCategoryDataList(Boolean isFrist,
    		int startIndex, int endIndex){
    	
    	SkyEPGListDataBase currentData = new SkyEPGListDataBase("category");    
    	List<Category> currCategoryList = new ArrayList<Category>();
    	int loop_i, count;
    	if(isFrist){
    		// The API's list is kept and changed in place, so adding the collect category at
    		// position 0 shifts every API category one place later.
    		categoryList = SkyEPGApi.getInstance().openepgApi.getChannelCategory();
    		Log.d("lwr", "getChannelCategory categoryList:"+categoryList);
            Category category = new Category(COLLECT_CAT_ID, "收藏");
    	    try{
    	    	Log.d("", "getChannelCategory before getCollectChannelList:");
    	    	List<Channel> l = SkyEPGApi.getInstance().getCollectChannelList();
    	    	if(l != null){
    	    		Log.d("lwr", "getChannelCategory l:"+l.size());
    	    	}
    	    	// The collect category is only shown when there are collected channels
		    	if(l != null && l.size() > 0){
		    		categoryList.add(0, category);
		    	}
    	    }catch(Exception e){
        		Log.d("lwr", "getChannelCategory Exception");
    	    	e.printStackTrace();
    	    }
    	}
    	count = categoryList.size();
    	// Example: with 7 categories and a page size of 5, page 0 gives 5 >= 7 false and copies
    	// positions 0 to 4. Page 1 gives 10 >= 7 true and copies only positions 5 and 6. A page
    	// starting past the end copies nothing.
    	if((startIndex+1)*(endIndex) >= count){
    		for(loop_i = startIndex*(endIndex); loop_i < count; loop_i++){
    			currCategoryList.add(categoryList.get(loop_i));
    		}
    	}else{
    		for(loop_i = startIndex*(endIndex); loop_i < (startIndex+1)*(endIndex); loop_i++){	  		    
    			currCategoryList.add(categoryList.get(loop_i));
    		}
    	}
    	int index = 0;
        Log.d("lwr", "getChannelCategory  categoryList size ="+categoryList.size()); 
        // Numbering starts at the page's first position, so each item and its Category carry their
        // absolute position in categoryList, not their position on the page.
        index = startIndex*(endIndex);
        for(Category temp:currCategoryList){
        	SkyEPGListItemDataBase itemdata = new SkyEPGListItemDataBase();
        	// Categories with an enum get a fixed label for ALL, CCTV, HD and STAR_TV, and a
        	// shared default label for any other enum value. Categories with no enum show their
        	// own name.
        	if(null != temp.category_enum){
            	switch(temp.category_enum){
            	case ALL:
            		itemdata.setContent("全部");
            		break;
            	case CCTV:
            		itemdata.setContent("央视");
            		break;
    			case HD:
    				itemdata.setContent("高清");
            		break;
            	case STAR_TV:
            		itemdata.setContent("卫视");
            		break;
            	default:
            		itemdata.setContent("其他");
            		break;
            	}
        	}else{
        		itemdata.setContent(temp.name);
        	}        	
        	temp.index = index++;
    		itemdata.setIndex(temp.index);
        	itemdata.setObject(temp);
        	Log.d("lwr", "getChannelCategory  name index ="+temp.name +","+temp.index);	            	
            currentData.addCategoryItem(itemdata);
    	}
    	// totalCount is the full list size, including the collect category when it was added, so
    	// the caller can work out how many pages exist.
    	currentData.totalCount = categoryList.size();
    	currentData.default_index = 0;
    	return currentData;
    }

    /**
     * Returns the channels of a category with no event text or list items. It takes the same
     * branches as getChannelList, but on a first call it returns the whole collected list rather
     * than one page of it.
     */
    public synchronized List<Channel> getChannelListByCategory(Boolean isFrist, Category category,
    		int startIndex, int endIndex, boolean isSkyEpg){
    	
    	SkyEPGListDataBase currentData = new SkyEPGListDataBase("channel");
    	
    	if(isFrist){
			// On a first call the collect category returns all collected channels, not paged by
			// startIndex.
			if(category.id.equals(COLLECT_CAT_ID)){
				Log.d("lwr", "getChannelList>>>11");
				channelList = UserCollectManager.getInstance().getCollectList(
						SkyEPGApi.getInstance().systemApi.getCurrentSource());
	             currentData.addChannelListData(channelList);	             	           	             
			}else if(null != category.category_enum 
					&& category.category_enum.toString().equals("ALL")){
				Log.d("lwr", "getChannelList>>>33");
				 Channel channel = SkyEPGApi.getInstance().openepgApi.getCurrentChannel();
				 // For the ALL category, the API is asked for channels relative to the current
				 // channel on the current source. endIndex and isSkyEpg are passed through, and
				 // startIndex is not used on this path.
				 EPGApiParamsGetChannelListByChannelRet ret = 
						 SkyEPGApi.getInstance().openepgApi.getChannelList(
								 SkyEPGApi.getInstance().openepgApi.getCurrentSource(),
								 endIndex, channel, isSkyEpg);
				 Log.d("lwr", ">>>>_channelListSie:"+ret.list.size());
				 channelList = ret.list;   	             	             	             
			}else{
				Log.d("lwr", "getChannelList>>>22");
				channelList = new ArrayList<Channel>();
            	channelList = SkyEPGApi.getInstance().openepgApi.getChannelListByCategory(category,
	            		startIndex, endIndex); 
            	Log.d("lwr", ">>>>channelList:"+channelList.size());
			}
    	}else{
    		if(category.id.equals(COLLECT_CAT_ID)){
	        	List<Channel> _channelList = 
	        			UserCollectManager.getInstance().getCollectList(
	        					SkyEPGApi.getInstance().systemApi.getCurrentSource());
	        	channelList = new ArrayList<Channel>();
	        	// Example: with 12 collected channels, a page size of 5 and page 2, s is 10 and e
	        	// is 15. Since 15 is not below 12, the sublist runs from 10 to 12 and gives two
	        	// channels.
	        	int s = startIndex*endIndex;
	        	int e = s+endIndex; 
	        
	        	// A page that starts at or past the end returns null rather than an empty list, so
	        	// callers must check for null (page 3 of the example above gives s = 15).
	        	if(s >= _channelList.size()){
	        		return null;
	        	}
	        
	        	if(e < _channelList.size()){
	        		channelList.addAll(_channelList.subList(s, e));
	        	}else{
	        		channelList.addAll(_channelList.subList(s, _channelList.size())); 
	        	}
        	}else{
        		channelList = new ArrayList<Channel>();
        		channelList = SkyEPGApi.getInstance().openepgApi.getChannelListByCategory(category,
        				startIndex, endIndex);
        	}
    	}
    	Log.d("lwr", "channle list count="+category.child_count);
    	return channelList;
    }
    
    /**
     * Builds a page of channel list items. Each item carries the channel's name, its current and
     * next programme text and the Channel itself. A null category gives an empty model built with
     * the no-argument constructor. isFrist picks between the later-page branches and the
     * first-call branches, and the two differ only for the ALL category and in how totalCount is
     * set.
     */
    public synchronized SkyEPGListDataBase getChannelList(Boolean isFrist, Category category,
    		int startIndex, int endIndex, boolean isSkyEpg){
    	SkyEPGListDataBase currentData = null;
    	if(category == null){
    		 currentData = new SkyEPGListDataBase();
    	}else {
	    	currentData = new SkyEPGListDataBase("channel");
	    	if(!isFrist){
			    	if(category.id.equals(COLLECT_CAT_ID)){
			        	List<Channel> _channelList = 
			        			UserCollectManager.getInstance().getCollectList(
			        					SkyEPGApi.getInstance().systemApi.getCurrentSource());
			        	channelList = new ArrayList<Channel>();
			        	// Same page slicing as in getChannelListByCategory. A page past the end
			        	// returns null before any item is built.
			        	int s = startIndex*endIndex;
			        	int e = s+endIndex; 
			        
			        	if(s >= _channelList.size()){
			        		return null;
			        	}
			        
			        	if(e < _channelList.size()){
			        		channelList.addAll(_channelList.subList(s, e));
			        	}else{
			        		channelList.addAll(_channelList.subList(s, _channelList.size())); 
			        	}
			    		
			        	for(Channel channel: channelList){
			            	SkyChannelListItemDataBase itemdata = new SkyChannelListItemDataBase();
			            	// Channels whose source equals Source.ATV() get a fixed prefix before
			            	// their name, and channels from every other source show the bare name.
			            	if(!channel.source.equals(Source.ATV())){
			            		itemdata.setChannelName(channel.name);	            		
			            	}else{
			            		itemdata.setChannelName("模拟电视" + channel.name);
			            	}
		            		try{
		            			// When no programme data comes back, the item gets no event text
		            			// but still gets its channel object. The exception path also fills
		            			// in a placeholder.
		            			SkyEPGTVBriefData data = getEPGEventFromNow(channel);
		            			if(data != null){
		            				itemdata.setEventInfo(String.valueOf(data.current_time) +" "+
		            									 data.current_info);
		            			}
		            			itemdata.setObject(channel);
		            		}catch(Exception exception){
		            			itemdata.setEventInfo("00:00:00");
		            			itemdata.setObject(channel);
		            			exception.printStackTrace();
		            		}
			                currentData.addChannelItem(itemdata);
			            }  	
			    		// On this path only default_index is set, and totalCount is left as the
			    		// model was constructed.
			    		currentData.default_index = 0;
			    	}else{
				        channelList = new ArrayList<Channel>();
			        	channelList = SkyEPGApi.getInstance().openepgApi.getChannelListByCategory(category,
			        			startIndex, endIndex); 
			        	for(Channel channel: channelList){
			            	SkyChannelListItemDataBase itemdata = new SkyChannelListItemDataBase();
			            	if(!channel.source.equals(Source.ATV())){
			            		itemdata.setChannelName(channel.name);	            		
			            	}else{
			            		itemdata.setChannelName("模拟电视" + channel.name);
			            	}
		            		try{
		            			SkyEPGTVBriefData data = getEPGEventFromNow(channel);
		            			if(data != null){
		            				itemdata.setEventInfo(String.valueOf(data.current_time) +" "+
		            									 data.current_info);
		            			}
		            			itemdata.setObject(channel);
		            		}catch(Exception exception){
		            			itemdata.setEventInfo("00:00:00");
		            			itemdata.setObject(channel);
		            			exception.printStackTrace();
		            		}
			                currentData.addChannelItem(itemdata);
			            }
			        	// totalCount comes from the category's child_count, so it counts the whole
			        	// category rather than the page just fetched.
			        	currentData.totalCount = category.child_count;
			    	}
     }
     else{
					if(category.id.equals(COLLECT_CAT_ID)){
						Log.d("lwr", "getChannelList>>>11");
						 List<Channel> _channelList = 
						   		 UserCollectManager.getInstance().getCollectList(
						   				 SkyEPGApi.getInstance().systemApi.getCurrentSource());			 
						 channelList = new ArrayList<Channel>();
						 // Unlike getChannelListByCategory, a first call for the collect category
						 // is also paged here, and it returns null when the page starts past the
						 // end.
						 int s = startIndex*endIndex;
						 int e = s+endIndex;
						 
							if(s >= _channelList.size()){
				        		return null;
				        	}
				        
				        	if(e < _channelList.size()){
				        		channelList.addAll(_channelList.subList(s, e));
				        	}else{
				        		channelList.addAll(_channelList.subList(s, _channelList.size())); 
				        	}

							for(Channel channel: channelList){
				            	SkyChannelListItemDataBase itemdata = new SkyChannelListItemDataBase();
				            	if(!channel.source.equals(Source.ATV())){
				            		itemdata.setChannelName(channel.name);	            		
				            	}else{
				            		itemdata.setChannelName("模拟电视" + channel.name);
				            	}
			            		try{
			            			SkyEPGTVBriefData data = getEPGEventFromNow(channel);
			            			if(data != null){
			            				itemdata.setEventInfo(String.valueOf(data.current_time) +" "+
			            									 data.current_info);
			            			}
			            			itemdata.setObject(channel);
			            		}catch(Exception exception){
			            			itemdata.setEventInfo("00:00:00");
			            			itemdata.setObject(channel);
			            			exception.printStackTrace();
			            		}
			            		currentData.addChannelItem(itemdata);
				            }  	
							// totalCount is the number of all collected channels, not the page
							// size, so paging can continue from it.
							currentData.totalCount = _channelList.size();
							currentData.default_index = 0;
					}else if(null != category.category_enum && category.category_enum.toString().equals("ALL")){
						Log.d("lwr", "getChannelList>>>33");
						 Channel channel = SkyEPGApi.getInstance().openepgApi.getCurrentChannel();
						 EPGApiParamsGetChannelListByChannelRet ret = 
								 SkyEPGApi.getInstance().openepgApi.getChannelList(
										 SkyEPGApi.getInstance().openepgApi.getCurrentSource(),
										 endIndex, channel, isSkyEpg);
						 Log.d("lwr", ">>>>_channelListSie:"+ret.list.size());
						 channelList = ret.list;   	             	   
						 for(Channel channell: channelList){
				            	SkyChannelListItemDataBase itemdata = new SkyChannelListItemDataBase();
				            	if(!channell.source.equals(Source.ATV())){
				            		itemdata.setChannelName(channell.name);	            		
				            	}else{
				            		itemdata.setChannelName("模拟电视" + channell.name);
				            	}
			            		try{
			            			SkyEPGTVBriefData data = getEPGEventFromNow(channell);
			            			if(data != null){
			            				itemdata.setEventInfo(String.valueOf(data.current_time) +" "+
			            									 data.current_info);
			            			}
			            			itemdata.setObject(channell);
			            		}catch(Exception exception){
			            			itemdata.setEventInfo("00:00:00");
			            			itemdata.setObject(channell);
			            			exception.printStackTrace();
			            		}
			            		currentData.addChannelItem(itemdata);
				            }  	
						// totalCount still comes from child_count, even though the channels come
						// from getChannelList around the current channel and not from a category
						// query.
						currentData.totalCount = category.child_count;
						Log.d("lwr", "getFirstChannelList totalcount========"+currentData.totalCount);
					}else{
						Log.d("lwr", "getChannelList>>>22");
						channelList = new ArrayList<Channel>();
						channelList = SkyEPGApi.getInstance().openepgApi.getChannelListByCategory(category,
								startIndex, endIndex); 
						Log.d("lwr", ">>>>channelList:"+channelList.size());
			            for(Channel channel: channelList){
			            	SkyChannelListItemDataBase itemdata = new SkyChannelListItemDataBase();
			            	if(!channel.source.equals(Source.ATV())){
			            		itemdata.setChannelName(channel.name);	            		
			            	}else{
			            		itemdata.setChannelName("模拟电视" + channel.name);
			            	}
		            		try{
		            			SkyEPGTVBriefData data = getEPGEventFromNow(channel);
		            			if(data != null){
		            				itemdata.setEventInfo(String.valueOf(data.current_time) +" "+
		            									 data.current_info);
		            			}
		            			itemdata.setObject(channel);
		            		}catch(Exception exception){
		            			itemdata.setEventInfo("00:00:00");
		            			itemdata.setObject(channel);
		            			exception.printStackTrace();
		            		}
		            		currentData.addChannelItem(itemdata);
			            }
			            currentData.totalCount = category.child_count;
			            currentData.default_index = 0;
			        }
		        	
		        	Log.d("lwr", "append getFirstChannelList totalcount========"+currentData.totalCount);
        }
	        Log.d("lwr", "channle list count="+category.child_count);
    }
    	return currentData;
    }
    
    
    /**
     * Builds the brief current and next programme text for one channel from the API's list of
     * programmes starting from now. Only the first two entries are used, with start times
     * formatted as HH:mm.
     */
    public synchronized SkyEPGTVBriefData getEPGEventFromNow(Channel channel){ 
    	
	        Log.d("lwr", "getEPGEventFromNow:" + channel.name);    	
	        List<Programme>_list = SkyEPGApi.getInstance().openepgApi.getEPGEventFromNow(channel);
	        SkyEPGTVBriefData data = null;
	        Log.d("lwr", ">ZC<  getEPGEventFromNow list size = "+_list.size());
	        // An empty list gives null, so channel items built from it get no event text.
	        if(_list.isEmpty()){
	        	return null;
	        }
	        Programme pro1 = new Programme("", "");
	        Programme pro2 = new Programme("", "");
	        Programme pro3 = new Programme("", "");
	        Log.d("lwr", "getChannelLiveThumb channel:" + channel.getDisplayName());
	
	        if(_list.size() > 0){
	            pro1 = _list.get(0);
	            data = new SkyEPGTVBriefData(pro1.displayName, pro1.startTime.formatToString("HH:mm"), 
	            							"", "");
	
	        }
	
	        // With one programme, the brief data holds its name and start time, and the second
	        // pair is empty strings. With two or more, entry 1 fills the second pair, and any
	        // later entries are ignored.
	        if(_list.size() > 1){
	            pro2 = _list.get(1);
	            data = new SkyEPGTVBriefData(pro1.displayName, pro1.startTime.formatToString("HH:mm"), 
										pro2.displayName, pro2.startTime.formatToString("HH:mm"));
	
	        }
	        return data;
    }
    
    /**
     * Builds the day strip from a list of TvTime values, one item per entry, in list order. A null
     * or empty list returns null.
     */
    public synchronized SkyEPGListDataBase getTimeEvent(List<TvTime> list){	
    	if(list == null || list.size() == 0)
    		return null;
    	SkyEPGListDataBase data = new SkyEPGListDataBase("time");
    	int day;
    	String weekday = "一";
    	// Reference day for the relative labels. Each entry is compared with this value, its next
    	// day and its previous day.
    	TvTime temp = new TvTime();
    	for(TvTime t : list){
    		day = t.getDay();
    		// The weekday label comes from the Calendar day-of-week constants, which cover all
    		// seven days, so every entry gets its own label.
    		switch(t.getDayOfWeek()){
    		case Calendar.MONDAY:
    			weekday = "周一";
    			break;
    		case Calendar.TUESDAY:
    			weekday = "周二";
    			break;
    		case Calendar.WEDNESDAY:
    			weekday = "周三";
    			break;
    		case Calendar.THURSDAY:
    			weekday = "周四";
    			break;
    		case Calendar.FRIDAY:
    			weekday = "周五";
    			break;
    		case Calendar.SATURDAY:
    			weekday = "周六";
    			break;
    		case Calendar.SUNDAY:
    			weekday = "周日";
    			break;
    		}
    		
    		// The relative labels override the weekday label, and they are tested in the order
    		// same day, next day, previous day. Only the same-day entry sets default_index, using
    		// indexOf, which returns the first equal element in the list.
    		if(t.sameday(temp)){
    			weekday = "今天";
    			data.default_index = list.indexOf(t);
    		}else if(t.sameday(temp.nextDay())){
    			weekday = "明天";
    		}else if(t.sameday(temp.lastDay())){
    			weekday = "昨天";
    		}
    		// The first field is the day number as text; for example, day 5 gives "5".
    		SkyEPGTimeItemData item = new SkyEPGTimeItemData(String.valueOf(day), weekday);  
    		data.addTimeItem(item);
    	}
    	// totalCount equals the number of days given, and default_index stays as constructed when
    	// no entry matches the reference day.
    	data.totalCount = list.size();
    	return data; 	
    }
    
    /**
     * Builds programme items for the given channel from getEPGEvent with a default-constructed
     * TvTime. As a side effect, it also refreshes the shared epgList from getCurrentChannel.
     */
    public synchronized SkyEPGListDataBase getCurrentEPGEvent(Channel channel){
	    Log.d("lwr", ">ZC<  getCurrentEPGEvent = "+channel.name);	    
	    // The entries are copied from the given channel's list. epgList is still refreshed with the
	    // current channel's list.
	    currentEpgList =  SkyEPGApi.getInstance().openepgApi.getEPGEvent(
	    		channel, new TvTime());
	    	SkyEPGListDataBase data = new SkyEPGListDataBase("event");	    	
	    	List<Programme> list = new LinkedList<Programme>();
	    	epgList = SkyEPGApi.getInstance().openepgApi.getEPGEvent(
		    		getCurrentChannel(), new TvTime());
	    	int size = currentEpgList.size();
	    	for(int i = 0; i < size; i++){
	    		list.add(currentEpgList.get(i));
	    	}
    	for(Programme temp:list){
    		// The time column uses startTime.name as it is, whereas getEPGEvent formats the start
    		// time as HH:mm. The two lists can therefore show times in different forms.
    		SkyEPGCurProgItemData itemdata = new SkyEPGCurProgItemData(temp.startTime.name, temp.displayName,
    				SkyEPGCurProgItemData.ProgType.NULL);  
    		Log.d("lwr", ">ZC<  getCurrentEPGEvent ="+temp.displayName);
    		data.addEventItem(itemdata);
    	}
    	// totalCount counts the given channel's programmes.
    	data.totalCount = currentEpgList.size();
    	return data;
    } 
    
    /**
     * Builds programme items for a channel on a given day. Every entry becomes one item, with its
     * start time formatted as HH:mm and its display name, and totalCount equals the number of
     * entries.
     */
    public synchronized SkyEPGListDataBase getEPGEvent(Channel channel, TvTime temp){
	    Log.d("lwr", ">ZC<  getEPGEvent = "+ temp.getDay());	    
    	SkyEPGListDataBase data = new SkyEPGListDataBase("event");    	
    	List<Programme> list = new LinkedList<Programme>();
    	epgList = SkyEPGApi.getInstance().openepgApi.getEPGEvent(
    		channel, temp);
    	Log.d("lwr", ">ZC<  getEPGEvent epgList ="+epgList.size());
    	int size = epgList.size();
    	// The entries are copied into a separate list before the items are built, and epgList
    	// keeps the API's result for later reads.
    	for(int i = 0; i < size; i++){
    		list.add(epgList.get(i));
    	}
    	for(Programme e:list){
    		SkyEPGCurProgItemData itemdata = new SkyEPGCurProgItemData(e.startTime.formatToString("HH:mm"), e.displayName,
    				SkyEPGCurProgItemData.ProgType.NULL);  
    		Log.d("lwr", ">ZC<  getEPGEvent ="+e.displayName);
    		data.addEventItem(itemdata);
    	}
    	data.totalCount = epgList.size();
    	return data;
    } 
    
    /**
     * Passes straight through to the API, so each call asks for the current channel again rather
     * than using a stored value.
     */
    public synchronized Channel getCurrentChannel(){    	
    	return SkyEPGApi.getInstance().openepgApi.getCurrentChannel();
    }
}
