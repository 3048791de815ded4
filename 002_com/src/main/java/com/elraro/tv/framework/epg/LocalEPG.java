package com.elraro.tv.framework.epg;

import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.TvTime;
import com.elraro.tv.framework.epg.i.ICategoryEPG;

import java.util.List;

/**
 * LocalEPG，某个Source有特有的EPG需要实现时，继承此类
 * 
 */
public abstract class LocalEPG extends EPG {

	/**
	 * Each LocalEPG gets its own DefaultCategoryEPG.
	 */
	private ICategoryEPG categoryEPG = new DefaultCategoryEPG();
	
	protected void onChannelListUpdate() {// After LocalEPG data is changed, call this method in subclass to notify
		// Makes EPGManager clear its caches and bindings and notify its listener.
		updateListener.onEPGUpdate(LocalEPG.this, new String[] {"LocalEPG", "update"});
	}
	
	public ICategoryEPG getCategoryEPG(){
		return this.categoryEPG;
	}
	
	/**
	 * Subclasses return false to turn off online channel binding.
	 */
	public boolean enableBindChannel(){
		return true;
	}
	
	public boolean enableBindChannelCategory(){
		return true;
	}
	
	/**
	 * 修改时间列表，默认原样返回
	 * @param timeList
	 * @param channel
	 * @return
	 */
	public List<TvTime> getModifiedTimeEvent(List<TvTime>timeList,Channel channel){
		return timeList;
	}

}
