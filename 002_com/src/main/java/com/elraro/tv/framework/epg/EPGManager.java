/*
 * Serves programme-guide data for one Source, choosing between the shared online EPG and an
 * optional source-specific LocalEPG. Without a LocalEPG, every query goes straight to the online
 * EPG. With one, the channel list comes from the LocalEPG and is kept in an EPGCache, and a
 * background task binds each local channel to an online channel in local2onlineMap and
 * online2localMap. Later schedule queries prefer the bound online channel and fall back to the
 * LocalEPG when the online data is empty. init registers this object as the update callback of
 * both EPGs; updates clear the cached data and are forwarded to the IEPGManager listener set
 * there. The Async variants run the same queries through EPGManagerAsyncLoader and report through
 * IEPGAsyncLoadListener.
 */
package com.elraro.tv.framework.epg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.elraro.net.command.TCNetworkBroadcast;
import com.elraro.net.define.NetworkDefs;
import com.elraro.tv.api.web.WebApi;
import com.elraro.tv.define.object.Category;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Programme;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.define.object.TvTime;
import com.elraro.tv.framework.base.SkyTvSourceCache;
import com.elraro.tv.framework.epg.i.ICategoryEPG;
import com.elraro.tv.framework.epg.i.IStandardEPG;
import com.elraro.tv.framework.epg.online.OnlineEPG;
import com.elraro.tv.framework.smart.SmartTVManager;
import com.elraro.tv.framework.smart.params.RecognizedChannelParams;
import com.elraro.tv.utils.SkyTvCache;
import com.elraro.tv.utils.SkyTvDebug;
import com.elraro.tv.utils.SkyTvSingleAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * EPG管理类,统一管理所有EPG
 * 
 * 没有LocalEPG时直接调用OnlineEPG;如果某个Source有自己的LocalEPG,则优先使用绑定的在线频道数据,
 * 
 * 在线数据为空时再使用LocalEPG的数据
 * 
 * 使用LocalEPG时,查询结果会缓存到本地缓存中
 * 
 *
 */
public class EPGManager implements IStandardEPG, EPG.IEPGUpdate, ICategoryEPG {
	
	/**
	 * EPGManager数据更新的回调接口
	 *
	 */
	public static interface IEPGManager {
		/**
		 * Called from onEPGUpdate after the cached data and bindings have been cleared.
		 */
		public void onEPGManagerUpdate(EPGManager manager);
	}
	
	/**
	 * Null when the source has no LocalEPG; every query method tests this to choose the
	 * online-only path.
	 */
	private LocalEPG localEPG = null;
	/**
	 * 在线数据库推送更新的参数
	 */
	
	public static final String[] PUSH_UPDATE_ONLINE_EPG_DB = new String[] {"", "PUSH_UPDATE_ONLINE_EPG_DB"};
	public static final String[] PUSH_UPDATE_ONLINE_NAME_DB = new String[] {"", "PUSH_UPDATE_ONLINE_NAME_DB"};
	public static final String[] PUSH_UPDATE_ONLINE_ALL_DB = new String[] {"", "PUSH_UPDATE_ONLINE_ALL_DB"};
	
	/**
	 * A shared singleton, so all managers read the same online data.
	 */
	private OnlineEPG onlineEPG = OnlineEPG.getInstance();
	/**
	 * 接口监听器
	 */
	private IEPGManager listener = null;
	
	/**
	 * May be null; the Async methods then load the data but drop the result.
	 */
	private IEPGAsyncLoadListener asyncloadListener = null;
	
	/**
	 * EPG的Source
	 */
	private Source source = null;
	/**
	 * 是否已经初始化
	 */
	private boolean bInited = false;
	
	/**
	 * Created only together with a LocalEPG; holds the channel list, time lists and programme
	 * lists per channel and is cleared on every update.
	 */
	private EPGCache localCache = null;
	
	/**
	 * Keyed by local channel id; filled by the bind task in bulk and through addBindChannel, and
	 * read by every schedule query to find the online channel to use.
	 */
	private SkyTvCache<String, Channel> local2onlineMap = null;
	/**
	 * Reverse direction, keyed by online channel id; filled only from the bulk WebApi result and
	 * used by getChannelListByCategory to turn online channels back into local ones.
	 */
	private SkyTvCache<String, Channel> online2localMap = null;
	
	/**
	 * Created once per manager and restarted with the channel list each time that list is reloaded
	 * from the LocalEPG.
	 */
	private SkyTvSingleAsyncTask bindChannelListTask = null;
	
	/**
	 * Besides storing the source, listens for the network state broadcast; on a LAN or WAN
	 * connection it reloads the LocalEPG channel list into the cache and starts the bind task
	 * again, so binding is retried once the network comes up.
	 */
	public EPGManager(Source source){
		this.source = source;
		this.createBindChannelListTask();
		IntentFilter filter = new IntentFilter();
		filter.addAction(TCNetworkBroadcast.TC_NETWORK_BROADCAST_NET_WIFI_HOT_SPOT_STATE_CHANGED.toString());
		SkyContext.context.registerReceiver(new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if(action.equals(TCNetworkBroadcast.TC_NETWORK_BROADCAST_NET_WIFI_HOT_SPOT_STATE_CHANGED.toString())){
					// The state name comes from the "netState" bundle under "target"; a name
					// NetworkState does not know makes valueOf throw, which the catch below
					// swallows, so the broadcast is ignored.
					String state = intent.getBundleExtra("netState").getString("target");	
					try{
						NetworkDefs.NetworkState ns = NetworkDefs.NetworkState.valueOf(state);
						SkyTvDebug.debug("TC_NETWORK_BROADCAST_NET_WIFI_HOT_SPOT_STATE_CHANGED:"+state);
						switch (ns) {
						case CONNECT_LAN:
						case CONNECT_WAN:
							// The channels are copied into a new list before caching, so the cache
							// does not hold the LocalEPG's own list.
							List <Channel>tmp = new ArrayList();
							List<com.elraro.tv.define.object.Channel> _tmp = localEPG.getChannelList();
							for(com.elraro.tv.define.object.Channel ch:_tmp){
								tmp.add(ch);
							}
							localCache.setChannelList(tmp);
							bindChannelListTask.start(tmp);
							break;
						default:
							break;
						}
							
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				
			}
		}, filter);
	}
	
	/**
	 * 初始化EPGManager
	 * LocalEPG可能没有
	 * @param localEPG
	 */
	public EPGManager(Source source, LocalEPG localEPG) {
		this.source = source;
		if(localEPG != null){
			this.localEPG = localEPG;
			this.localCache = new EPGCache();
			this.local2onlineMap = new SkyTvCache<String, Channel>();
			this.online2localMap = new SkyTvCache<String, Channel>();
		}
		this.createBindChannelListTask();
	}
	
	/**
	 * Synchronized with a null check so each manager creates its task at most once.
	 */
	private synchronized void createBindChannelListTask(){
		if(bindChannelListTask == null){
			bindChannelListTask = new SkyTvSingleAsyncTask(source.displayName + " BindChannelListTask") {
				
				@Override
				public void done(Object... params) {
					
				}
				
				@Override
				public Object[] run(Object... params) {
					try{
						final LocalEPG local = getLocalEPG();
						if(local != null && local.enableBindChannel()){
							List<Channel> list = (List<Channel>) params[0];
							if(list != null && list.size() > 0){
								List<WebApi.BindChannelData> ret = WebApi.getBindChannelIDMap(list);
								for(WebApi.BindChannelData data : ret){
									final Channel channel =  onlineEPG.getChannel(data.ch_id);
									if(channel!=null){
										local2onlineMap.add(data.tv_id,channel);
										online2localMap.add(channel.id, data.localchannel)	;
									}
								}
								for(Channel tempChannel : list){
									if(tempChannel != null && tempChannel.source != null){
										// Only channels the bulk result did not bind are sent
										// through channel recognition.
										if(local2onlineMap.get(tempChannel.id) == null ){
											RecognizedChannelParams recognizedChannelParams = SmartTVManager.getInstance().getRecognizedChannel(tempChannel);
											if(recognizedChannelParams != null){
												Channel recognizedChannel = null;
												String ch_id = WebApi.getBindChannelID(recognizedChannelParams.id, recognizedChannelParams.name);
												if(ch_id != null && !ch_id.equals("")){
													recognizedChannel = OnlineEPG.getInstance().getChannel(ch_id);
													if(recognizedChannel != null){
														SkyTvDebug.debug("BindChannelListTask recognizedChannel.name:"+recognizedChannel.name+"  id:"+recognizedChannel.id);
													}
												}
												try{
													// The binding is stored on the manager that
													// SkyTvSourceCache returns for the channel's own
													// source, which can be a different manager from this
													// one; recognizedChannel may still be null at this
													// point and is stored as it is, and online2localMap
													// is not filled on this path.
													EPGManager epg = SkyTvSourceCache.getInstance().getEpgManager(tempChannel.source);
													if(epg != null){
														epg.addBindChannel(tempChannel.id, recognizedChannel);
													}
												}catch(Exception e){
													e.printStackTrace();
												}
											}
										}
									}
								}
							}
							return null;
						}
					}catch(Exception e){
						e.printStackTrace();
						return null;
					}
					return null;
				}
			};
		}
	}

	/**
	 * 初始化OnlineEPG和LocalEPG
	 * @param context
	 * @param l
	 */
	public synchronized void init(Context context, IEPGManager l) {
		if(!bInited){
			bInited = true;
			listener = l;
			onlineEPG.init(context, this);	
			if(localEPG != null){
				localEPG.init(context, this);	
			}
		}
	}
	
	
	public void setAsyncLoadListener(IEPGAsyncLoadListener l){
		this.asyncloadListener = l;
	}
	
	/**
	 * 返回Sorce
	 * @return
	 */
	public Source getSource(){
		return this.source;
	}
	
	/**
	 * Passes args to the LocalEPG and drops cached data and local-to-online bindings;
	 * online2localMap keeps its entries, and bindings are rebuilt only when getChannelList next
	 * finds the cached list empty and restarts the bind task.
	 */
	public void update(String[] args) {
		if(localEPG != null){
			localEPG.update(args);
			localCache.clear();
			local2onlineMap.clear();
		}
	}
	
	/**
	 * LocalEPG的Interface的回调，update
	 */
	@Override
	public void onEPGUpdate(EPG epg, String[] args) {
		// Reached from either EPG through the callback registered in init; clears the same data as
		// update before telling the listener.
		if(localEPG != null){
			localCache.clear();
			local2onlineMap.clear();
		}
		listener.onEPGManagerUpdate(this);
	}
	
	/**
	 * Overwrites any earlier binding for the local id; the bind task of any manager may call this.
	 */
	public void addBindChannel(String id,Channel bind_channel) {
		this.local2onlineMap.add(id, bind_channel);
	}
	/**
	 * ch_id is a local channel id; the result is the bound online channel or null.
	 */
	public Channel getBindChannel(String ch_id){ 
		return this.local2onlineMap.get(ch_id);
	}
	
	/**
	 * Always looks up the online EPG, whether or not a LocalEPG exists.
	 */
	public Channel getChannel(String ch_id){
		return this.onlineEPG.getChannel(ch_id);
	}
	
	/**
	 * 获取频道列表
	 */
	@Override
	public synchronized List<Channel> getChannelList() {
		// With a LocalEPG, an empty cached list makes this copy the LocalEPG list into the cache
		// and start binding in the background, so early schedule queries may find no binding yet.
		// Invalid channels are left out of the returned list but stay in the cache; any exception
		// yields an empty list.
		List<Channel> ret = new ArrayList();
		List<Channel> tmp =  null;
		try {
			if (localEPG == null) {
				 tmp = this.onlineEPG.getChannelList();
			}
			else {
				tmp = this.localCache.getChannelList();
				if(tmp.size() == 0){
					tmp = new ArrayList();
					List<com.elraro.tv.define.object.Channel> _tmp = localEPG.getChannelList();
					for(com.elraro.tv.define.object.Channel ch:_tmp){
						tmp.add(ch);
					}
					this.localCache.setChannelList(tmp);
					bindChannelListTask.start(tmp);
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
			 tmp = new ArrayList();
		}
		//过滤无效频道
		for(Channel channel:tmp) {
			if(!channel.invalid) {
				ret.add(channel);
			}
		}
		return ret;
	}

	public synchronized void getChannelListAsync(){
		// Runs getChannelList on the loader and hands the list to whichever async listener is set
		// when loading finishes.
		EPGManagerAsyncLoader.getInstance().startAsyncLoader("", new EPGManagerAsyncLoader.IAsyncLoader() {
			
			@Override
			public void onAsyncLoading() throws Exception {
				List<Channel> list = getChannelList();
				if(asyncloadListener != null){
					asyncloadListener.onGetChannelList(EPGManager.this, list);
				}
			}
		});
	}
	
	/**
	 * 获取该频道的时间列表
	 * @param channel
	 * @return
	 */
	@Override
	public List<TvTime> getTimeEvent(Channel channel) {
		SkyTvDebug.debug("getTimeEvent", "get local channel_id:"+channel.id);
		List<TvTime> timeEvent;
		try {
			if (localEPG == null) {
				timeEvent =  this.onlineEPG.getTimeEvent(channel);
			}
			else {
				// On a cache miss the bound online channel's time list is tried first and passed
				// through LocalEPG.getModifiedTimeEvent, which by default returns it unchanged;
				// otherwise the LocalEPG's own list is used. An empty result is cached too, but an
				// empty entry counts as a miss, so such channels are queried again on each call.
				List<TvTime> ret  = this.localCache.getTimeEvent(channel);
				if(ret == null || ret.size() == 0) {
					SkyTvDebug.debug("online_epg", "getTimeEvent getTimeEvent get local channel_id:"+channel.id);
					//从online号查找该频道的时间表
					Channel online_channel = this.local2onlineMap.get(channel.id);
					if(online_channel!=null) {
						ret = this.onlineEPG.getTimeEvent(online_channel);
					}
					if(ret != null && ret.size() != 0){
						if(localEPG!=null){
							// The online entries are copied into a new list before the LocalEPG
							// may change them.
							List<TvTime>inputList = new ArrayList<TvTime>();
							for(TvTime v:ret){
								SkyTvDebug.debug("TTT","getModifiedTimeEvent input :"+v.getDay());
								inputList.add(v);
							}
							ret = localEPG.getModifiedTimeEvent(inputList, channel);
							for(TvTime v:ret){
								SkyTvDebug.debug("TTT","getModifiedTimeEvent result :"+v.getDay());
							}
						}	
					}else{
						SkyTvDebug.debug("TTT","getTimeEvent no online data so use localepg!! channel:"+channel);
						if(channel!=null){
							ret = localEPG.getTimeEvent(channel); // try local
						}
					}
					if(ret == null || ret.size() == 0){
						ret = new ArrayList();
					}
					localCache.addTimeEvent(channel, ret);
				}
				
				timeEvent = ret;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			timeEvent = new ArrayList<TvTime>();
		}
		return timeEvent;
	}
	
	public synchronized void getTimeEventAsync(final Channel channel){
		// Uses the key channel.id, the same key getEPGEventFromNowAsync uses, so
		// stopGetTimeEventAsync and stopGetEPGEventFromNowAsync pass the same key to the loader.
		EPGManagerAsyncLoader.getInstance().startAsyncLoader(channel.id, new EPGManagerAsyncLoader.IAsyncLoader() {
			
			@Override
			public void onAsyncLoading() throws Exception {
				List<TvTime> list = getTimeEvent(channel);
				if(asyncloadListener != null){
					asyncloadListener.onGetTimeEvent(EPGManager.this, channel, list);
				}
			}
		}, 1500);
	}

	
	public synchronized void stopGetTimeEventAsync(final Channel channel){
		EPGManagerAsyncLoader.getInstance().stopAsyncLoader(channel.id);
	}
	
	/**
	 * 获取该频道指定日期的节目单
	 * 
	 * 调用流程:
	 * 1. 从本地缓存中获取该频道的节目单
	 * 2. 如果缓存中没有，则从绑定的在线频道获取
	 * 3. 如果在线没有数据，则从LocalEPG获取
	 * 4. 将结果缓存到本地
	 */
	@Override
	public List<Programme> getEPGEvent(Channel channel, TvTime time) {
		List<Programme> epgEvent;
		try {
			if (localEPG == null) {
				epgEvent = this.onlineEPG.getEPGEvent(channel, time);
			}
			else {
				List<Programme> ret  = this.localCache.getEPGEvent(channel, time);
				if(ret == null || ret.size() == 0) {
					Channel online_channel = this.local2onlineMap.get(channel.id);
					if(online_channel!=null) {
						ret = this.onlineEPG.getEPGEvent(online_channel, time);
					}
					if(ret == null || ret.size() == 0){
						SkyTvDebug.debug("TTT","getEPGEvent no online data so use localepg!! channel:"+channel);
						if(channel!=null){
							ret = localEPG.getEPGEvent(channel, time); // try local
						}
					}
					// Only null is replaced; an empty list is cached as it is and, being empty, is
					// looked up again on the next call.
					if(ret == null) {
						ret = new ArrayList();
					}
					this.localCache.addEPGEvent(channel, time, ret);
				}
				epgEvent = ret;
			}
		} catch (Exception e) {
			e.printStackTrace();
			epgEvent = new ArrayList<Programme>();
		}
		return epgEvent;
	}
	
	/**
	 * page is zero-based. For page 2 and page_size 10, start is 20 and end 30: a 25-item list
	 * gives items 20 to 24, and a 20-item list gives an empty page.
	 */
	public List<Programme> getEPGEvent(Channel channel, TvTime time, int page, int page_size) {
		List <Programme> ret = new ArrayList();
		List<Programme> list = getEPGEvent(channel, time);
		int start = page*page_size;
		int end = start+page_size;
		SkyTvDebug.debug("epg_manager", "getEPGEvent  channel:"+channel.getDisplayName()+"start:"+start+"  end:"+end+"  list.size:"+list.size());
		if(start < list.size()) {
			if(end < list.size()) {
				ret.addAll(list.subList(start, end));
			} else {
				ret.addAll(list.subList(start, list.size()));
			}
		}
		return ret;
	}
	
	public synchronized void getEPGEventAsync(final Channel channel, final TvTime time){
		// The loader key joins the channel id and the time id, so requests for different days of
		// one channel are kept apart.
		EPGManagerAsyncLoader.getInstance().startAsyncLoader(channel.id+time.id, new EPGManagerAsyncLoader.IAsyncLoader() {
			
			@Override
			public void onAsyncLoading() throws Exception {
				List<Programme> list = getEPGEvent(channel, time);
				if(asyncloadListener != null){
					asyncloadListener.onGetEPGEvent(EPGManager.this, channel, time, list);
				}
			}
		}, 1500);
	}
	
	public synchronized void stopGetEPGEventAsync(final Channel channel, final TvTime time){
		EPGManagerAsyncLoader.getInstance().stopAsyncLoader(channel.id+time.id);
	}

	/**
	 * 获取该频道从当前时间开始的节目单
	 * @return
	 */
	@Override
	public List<Programme> getEPGEventFromNow(Channel channel) {
		List<Programme> epgEventFromNow;
		
		try {
			if (localEPG == null) {
				epgEventFromNow = this.onlineEPG.getEPGEventFromNow(channel);
			} else {
				// Not cached; the bound online channel is tried first, and the LocalEPG is used
				// when that result is null or empty.
				Channel online_channel = this.local2onlineMap.get(channel.id);
				epgEventFromNow = null;
				if (online_channel!=null) {
					epgEventFromNow = this.onlineEPG.getEPGEventFromNow(online_channel);
				}
				if ((epgEventFromNow == null || epgEventFromNow.size() == 0)&&channel!=null) {
					 epgEventFromNow = localEPG.getEPGEventFromNow(channel);
				}
				if(epgEventFromNow == null) epgEventFromNow = new ArrayList();
			}
		} catch (Exception e) {
			e.printStackTrace();
			epgEventFromNow = new ArrayList<Programme>();
		}
		return epgEventFromNow;
	}
	
	public synchronized void getEPGEventFromNowAsync(final Channel channel){
		EPGManagerAsyncLoader.getInstance().startAsyncLoader(channel.id, new EPGManagerAsyncLoader.IAsyncLoader() {
			
			@Override
			public void onAsyncLoading() throws Exception {
				List<Programme> list = getEPGEventFromNow(channel);
				if(asyncloadListener != null){
					asyncloadListener.onGetEPGEventFromNow(EPGManager.this, channel, list);
				}
			}
		}, 1500);
	}
	
	public synchronized void stopGetEPGEventFromNowAsync(final Channel channel){
		EPGManagerAsyncLoader.getInstance().stopAsyncLoader(channel.id);
	}
	
	/**
	 * 是否已经准备好数据
	 * 
	 * @return
	 */
	public boolean isReady() {
		// With a LocalEPG this reports ready without asking the online EPG.
		if(localEPG == null) {
			return onlineEPG.isReady();
		}
		return true;
	}
	/**
	 * 获取LocalEPG
	 * @return
	 */
	public LocalEPG getLocalEPG() {
		return this.localEPG;
	}
	
	@Override
	public Programme getLiveEPG(Channel channel) {
		Programme p = null;
		try {
			if (this.localEPG == null) {
				p = onlineEPG.getLiveEPG(channel);
			} else {
				//查找绑定的在线频道
				Channel online_channel = this.local2onlineMap.get(channel.id);
				if(online_channel !=null) {
					p = onlineEPG.getLiveEPG(online_channel);
				} else {
					p = localEPG.getLiveEPG(channel);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return p;
	}
	
	@Override
	public List<Category> getChannelCategory(Source source, List<Channel> list) {
		// Categories with no child channels are dropped from the LocalEPG or default category
		// list.
		List<Category> ret = new ArrayList();
		try {
			if (this.localEPG != null) {
				List<Category> ll = this.localEPG.getCategoryEPG().getChannelCategory(source, list);
				for(Category cat:ll) {
					SkyTvDebug.debug("langlang "+cat.id+" "+cat.child_count);
					if(cat.child_count>0) {
						ret.add(cat);
					}
				}
			} else {
				List<Category> ll = DefaultCategoryEPG.getInstance().getChannelCategory(source, list);
				for(Category cat:ll) {
					if(cat.child_count>0) {
						ret.add(cat);
					}
				}
			}
			
			// For sources other than ATV, categories built from the bound online channels are
			// added after the local ones. This needs no LocalEPG, or one that allows bound
			// categories. Without a LocalEPG the given channels are already online ones.
			if(!source.equals(Source.ATV())&&(this.localEPG==null||(this.localEPG!=null&&this.localEPG.enableBindChannelCategory()))) {
				// With a LocalEPG, the online categories are built from every channel bound so
				// far, not from the given list.
				List<Channel> bindList = this.local2onlineMap != null ? this.local2onlineMap.getList() : list;
				for(Category cat:this.onlineEPG.getCategoryEPG().getChannelCategory(source, bindList)) {
					if(cat.child_count>0) {
						ret.add(cat);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	@Override
	public List<Channel> getChannelListByCategory(Source source, Category category, int page, int page_size) {
		List<Channel> ret=null;
		if(this.localEPG!=null) {
			ret = this.localEPG.getCategoryEPG().getChannelListByCategory(source, category, page, page_size);
		} else {
			ret = DefaultCategoryEPG.getInstance().getChannelListByCategory(source, category, page, page_size);
		}
		// The online categories are used only when the local result is null, not when it is empty.
		// Online channels are mapped back to local ones, and those without a local match are
		// dropped, so a page may be shorter than page_size. Without a LocalEPG they are kept as is.
		if(ret==null&&(this.localEPG==null||(this.localEPG!=null&&this.localEPG.enableBindChannelCategory()))) {
			List<Channel> list = this.onlineEPG.getCategoryEPG().getChannelListByCategory(source, category, page, page_size);
			if(list!=null) {
				List<Channel> _tmp = new ArrayList();
				for(Channel ch : list){
					Channel _ch = this.online2localMap != null ? this.online2localMap.get(ch.id) : ch;
					if(_ch!=null){
						_tmp.add(_ch);
					}
				}
				ret=_tmp;
			}
		}

		// Never returns null; a missing local and online result becomes an empty list.
		if(ret == null) ret = new ArrayList();
		
		return ret;
	}
	
	@Override
	public String toString() {
		// Identifies the manager by its source's display name.
		return "EPGManager@"+this.source.getDisplayName();
	}
	
	/**
	 * Each method receives the result of the matching Async request after its load finishes.
	 */
	public static interface IEPGAsyncLoadListener{
		public void onGetChannelList(EPGManager manager, List<Channel> list);
		public void onGetTimeEvent(EPGManager manager, Channel channel, List<TvTime> list);
		public void onGetEPGEvent(EPGManager manager, Channel channel, TvTime time, List<Programme> list);
		public void onGetEPGEventFromNow(EPGManager manager, Channel channel, List<Programme> list);
	}
	
}
