/*
 * Loads the EPG's first category list and channel list and publishes them through static volatile
 * fields for other code to read. startLoadEPGUIData runs getChannelCategoryDataAsyncTask. Its run
 * picks the ALL category, or the first category when ALL is missing, loads that category's
 * channels, and sets current_category and current_channel. done only logs the counts it receives.
 */
package com.elraro.tv.framework.ui.imple;

import android.util.Log;

import com.elraro.tv.define.object.Category;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.ui.uidata.epg.ExternalApi;
import com.elraro.tv.framework.ui.uidata.epg.SkyChannelListItemDataBase;
import com.elraro.tv.framework.ui.uidata.epg.SkyEPGListDataBase;
import com.elraro.tv.framework.ui.uidata.epg.SkyEPGListItemDataBase;
import com.elraro.tv.framework.ui.uidata.epg.SkyEPGUIData;
import com.elraro.tv.framework.ui.util.EpgDataOriginDefine;
import com.elraro.tv.utils.SkyTvSingleAsyncTask;

public class EPGListViewData {  
	/**
	 * Set by the load task to the chosen category: ALL when present, otherwise the first.
	 */
	public static volatile Category current_category = null;
	public static volatile Channel current_channel = null;
	private static EPGListViewData mInstance = null;
	public static volatile SkyEPGListDataBase categorydata = null;
	public static volatile SkyEPGListDataBase currentCategoryChannelData = null;
	public static volatile Source currentSource = null;

	public static EPGListViewData getInstance() {

		if (mInstance == null) {
			mInstance = new EPGListViewData();
		}
		return mInstance;
	}

	private EPGListViewData() {
		currentSource = ExternalApi.getInstance().getCurrentSource();
	}
   
	public void startLoadEPGUIData() {
		getChannelCategoryDataAsyncTask.start("");
	}

    public void setCategoryListData(){
    }
 
	/**
	 * The log line dereferences categorydata, so call this only after the load task has set it.
	 */
	public SkyEPGListDataBase getCategoryListData() {
		Log.d("lwr","categorydata:"+   categorydata.getCategoryListData().size());
		
		return categorydata;
	}
	
	/**
	 * Pairs the category list (sortdata) with the channel list (seconddata) so run can pass both
	 * to done as one result.
	 */
	public class SortAndProDat {
		  public SkyEPGListDataBase sortdata = null;
		  public SkyEPGListDataBase seconddata = null;
 		    public SortAndProDat(SkyEPGListDataBase _first ,SkyEPGListDataBase _second  ){
 		    	sortdata = _first;
 		    	seconddata = _second;
		    }
	}
 
	public SkyTvSingleAsyncTask getChannelCategoryDataAsyncTask = new SkyTvSingleAsyncTask() {
		 // Built when the singleton is created, from the source that is current at that moment.
		 EpgDataOriginDefine.CategorylistOrigin dataOrigin_category = new EpgDataOriginDefine.CategorylistOrigin(ExternalApi.getInstance().getCurrentSource(), 0);
		 EpgDataOriginDefine.ChannellistOrigin  dataOrign_channelLit = null;
		@Override
		public Object[] run(Object... params) throws InterruptedException {
			Log.d("lwr","getChannelCategoryDataAsyncTask run");
			try {
				categorydata = SkyEPGUIData.getInstance().getCategoryDataList(true, 0, 8);
				  
				Log.d("lwr", "sortdata categoryList size =" + categorydata.totalCount);
				Category all_cat = null;
                int index = 0;
				for (SkyEPGListItemDataBase categoryItem : categorydata.getCategoryListData()) {
					Category cat = (Category) categoryItem.getObject();
					// index stops at the ALL category's position, or at the list size when none
					// matches, and becomes default_index; for example ALL in third place gives 2,
					// and eight items with no ALL give 8.
					if (cat.category_enum == Category.CATEGORY_ENUM.ALL) {
						all_cat = cat;
						 break;
					}
					index++;
				}
				 
				categorydata.default_index = index;
				// Falls back to the first category when ALL is missing; an empty list throws here
				// and ends in the catch below.
				if (all_cat == null) {
					all_cat = (Category) categorydata.getCategoryListData().get(0).getObject();
				}
				Log.d("lwr", "sortdata categoryList all_cat =" + all_cat.id +"  "+all_cat.category_enum );
			  
				SkyEPGListDataBase data = SkyEPGUIData.getInstance().getChannelList(true, all_cat, 0, 15, true);
		         
	          	  currentCategoryChannelData = data;
	          	 Log.d("lwr","currentCategoryChannelData:"+currentCategoryChannelData);
	        	
	          	if(data != null){
	          		
	           	int channel_index = 0;
				// Only logs each channel's name and event info.
				for (SkyChannelListItemDataBase item : data.getChannelListData()) {
					Log.d("lwr", "ChannelName:" + item.getChannelName()+" EventInfo:"+item.getEventInfo());
					channel_index += 1;
				}
				// Picks the item at default_index modulo 8; for example, default_index 10 selects
				// item 2.
				current_channel = (Channel) data.getChannelListData().get(data.default_index % 8).getObject();
				current_category =  all_cat;
				Log.d("lwr", "onstart data size" + data.totalCount+" current_channel:"+ current_channel);
				dataOrign_channelLit = new EpgDataOriginDefine.ChannellistOrigin(currentSource, current_category ,  0);
			
			}
	          	// data may be null here, and done checks seconddata before reading its count.
	          	SortAndProDat sortobj = new SortAndProDat(categorydata, data);
	          		
	          	return objects(sortobj);
	          	
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		
		@Override
		public void done(Object... params) throws InterruptedException {
			// Guards against a null result from run; only the counts are logged.
			if (null != params && null != params[0] ) {
				SortAndProDat  sortobj = (SortAndProDat)params[0];
				SkyEPGListDataBase sortdata =  sortobj.sortdata;
				Log.d("lwr", "category.totalCount:" + sortdata.totalCount);
				SkyEPGListDataBase channeldata =  sortobj.seconddata;
			   Log.d("lwr", "channeldata.totalCount:" + (null != channeldata ? channeldata.totalCount : null));
			}
		}
	};
}
