/*
 * Wraps remote web SDK calls for channel binding, EPG file lookup and module status. Each public
 * method first sets the thread's context class loader to WebApi's loader. It then blocks in
 * beforeWebApi until RestClient holds a non-empty session, builds a condition object, queries a
 * WebComplexFactory resource and unpacks the rows. Channel lists go out as a JSON array built from
 * createChannelJson nodes, and rows are matched back to local channels by id. Failures are printed
 * and become an empty list, an empty string or null instead of being thrown.
 */
package com.elraro.tv.api.web;

import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;
import com.obbetia.webSDK.factory.WebComplexFactory;
import com.obbetia.webSDK.webservice.RestClient;
import com.obbetia.webSDK.webservice.base.ResultList;
import com.obbetia.webSDK.webservice.resource.EpgChannel;
import com.obbetia.webSDK.webservice.resource.EpgFile;
import com.obbetia.webSDK.webservice.resource.Resource;
import com.obbetia.webSDK.webservice.thridParty.KuyunDomain;
import com.obbetia.webSDK.webservice.thridParty.KuyunService;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.utils.SkyTvCache;
import com.elraro.tv.utils.SkyTvDebug;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WebApi {
	/**
	 * Server name read once when the class loads; every method except getAppKeyMap and main passes
	 * it to WebComplexFactory.
	 */
	private static final String SERVER = SkyGeneralProperties.getProperty(SkyGeneralProperties.GeneralPropKey.CURRENT_SERVER);
	/**
	 * Cached module-status result; it stays null until the first successful fetch, and every later
	 * call then returns it.
	 */
	private static Map<String, Boolean> appKeyMap = null;

	/**
	 * 返回绑定频道的列表
	 * @param list：频道列表
	 * @return
	 */
	public static List<BindChannelData> getBindChannelIDMap(List<Channel> list) {
		// Sets the calling thread's context class loader to WebApi's own; the change is left on
		// the thread after the method returns.
		Thread.currentThread().setContextClassLoader(WebApi.class.getClassLoader());
		beforeWebApi();
		List<BindChannelData> ret = new ArrayList<BindChannelData>();
		try {
			if (list != null) {
				// Indexes local channels by id so server rows can be matched back through their
				// tv_id.
				SkyTvCache<String, Channel> cache = new SkyTvCache<String, Channel>();
				for (Channel ch : list) {
					cache.add(ch.id,ch);
				}
				WebComplexFactory sdk = WebComplexFactory.getInstance(SERVER);
				Resource<EpgChannel> ch = (Resource<EpgChannel>) sdk.getClassInstance(Resource.class, new Object[]{EpgChannel.class});
				EpgChannel m = new EpgChannel();
				m.list = createEPGJson(list);
				SkyTvDebug.debug("createBindChannelListTask json:"+m.list);
				String chCondition = m.toCondition();
				// Requests rows from offset 0, at most as many as channels were sent.
				ResultList<EpgChannel> list_m = ch.listSources(chCondition,0, list.size(), "",new String[]{""});
				if (list_m != null) {
					SkyTvDebug.debug("createBindChannelListTask return size:"+list_m.total);
					for (EpgChannel ec : list_m.getObjects()) {
						SkyTvDebug.debug("createBindChannelListTask name:" + ec.ch_name + " ec.ch_id:" + ec.ch_id + " tv_id:" + ec.tv_id);
						// Only rows with a non-empty ch_id whose tv_id matches a submitted channel
						// become BindChannelData; all others are dropped.
						if (ec.ch_id != null && !ec.ch_id.equals("")) {
							Channel channel = cache.get(ec.tv_id);
							if (channel != null)
								ret.add(new BindChannelData(ec.tv_id, ec.ch_id, ec.ch_name, channel));
						}
					}// end for
					return ret;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached on a null list, a null server result or an exception; after an exception,
		// entries collected before the failure are kept.
		return ret;
	}

	/**
	 * 返回单个频道绑定值
	 * @param id
	 * @param name
	 * @return
	 */
	public static String getBindChannelID(String id, String name) {
		Thread.currentThread().setContextClassLoader(WebApi.class.getClassLoader());
		beforeWebApi();
		try {
			WebComplexFactory sdk = WebComplexFactory.getInstance(SERVER);
			Resource<EpgChannel> ch = (Resource<EpgChannel>) sdk.getClassInstance(Resource.class, new Object[]{EpgChannel.class});
			EpgChannel m = new EpgChannel();
			// A single channel is still wrapped in a JSON array, e.g.
			// [{"tv_id":"12","ch_name":"A"}].
			m.list = "[" + createChannelJson(id, name) + "]";
			SkyTvDebug.debug("createBindChannelListTask json:" + m.list);
			String chCondition = m.toCondition();
			ResultList<EpgChannel> list_m = ch.listSources(chCondition,0, 1, "",new String[]{""});
			if (list_m != null) {
				// Only the first row is read; an empty result throws here, and the caller gets the
				// empty string from the catch path.
				EpgChannel ec = list_m.getObjects().get(0);
				SkyTvDebug.debug("getBindChannelID id:" + id + " name:"	+ name + "   bind_id:" + ec.ch_id);
				return ec.ch_id;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 返回指定版本的EPGFile
	 * @param version
	 * @return
	 */
	public static EpgFile getOnlineEPGFile(final String version){
		Thread.currentThread().setContextClassLoader(WebApi.class.getClassLoader());
		beforeWebApi();
		try {
			SkyTvDebug.debug("getOnlineEPGFile SERVER:" + SERVER);
			WebComplexFactory sdk = WebComplexFactory.getInstance(SERVER);
			Resource<EpgFile> rs = (Resource<EpgFile>) sdk.getClassInstance(Resource.class, new Object[]{EpgFile.class});
			EpgFile epgFile = new EpgFile();
			// A null or empty version is sent as "0".
			epgFile.current_version = (version == null || version.equals(""))?"0":version;
			epgFile.token = "common_cntv";
			String pCondition = epgFile.toCondition();
			ResultList<EpgFile> list_ef = rs.listSources(pCondition, 0, 1,"", new String[] { "" });
			if (list_ef != null) {
				// Returns the first row; an empty list throws, the exception is logged, and null
				// is returned.
				return list_ef.getObjects().get(0);
			}
		} catch (Exception e) {
			SkyTvDebug.debug("getOnlineEPGFile Exception:"+e.getLocalizedMessage());
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取大数据中各功能模块的状态
	 * @param list
	 * @return
	 */
	public static Map<String, Boolean> getAppKeyMap(List<String> list) {
		Thread.currentThread().setContextClassLoader(WebApi.class
				.getClassLoader());
		// Runs before the cache check, so even a cached lookup waits for a session.
		beforeWebApi();
		try {
			// Once a map is cached, the list argument is ignored.
			if (appKeyMap != null) {
				return appKeyMap;
			}
			 // Uses a fixed host name instead of SERVER.
			 KuyunService kuyunService = (KuyunService) WebComplexFactory
			        .getInstance("dev.tvos.example").getClassInstance(KuyunService.class.getName());
			 String json = KuyunService.getAppKeyJson(list);
			 SkyTvDebug.debug("NMNMNMN", "json:" + json);
			 List<KuyunDomain> results = kuyunService.getModuleStatus(json);
			 appKeyMap = KuyunService.getAppKeyMap(results);
			 return appKeyMap;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// After an exception this is the previously cached map, or null if no fetch has
			// succeeded yet.
			return appKeyMap;
	}

	/**
	 * 等待会话建立后再调用网络接口（这些接口一般需要登陆）
	 * 
	 * @return
	 */
	private static boolean beforeWebApi() {
		// Blocks the caller, checking every 500 ms, until a non-empty session exists; there is no
		// time limit. An interrupt ends the wait and is kept on the thread. The method always
		// returns false.
		while (RestClient.getSession() == null || RestClient.getSession().equals("")) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
				break;
			}
		}
		return false;
	}

	/**
	 * 创建一个频道节点
	 * @param id
	 * @param name
	 * @return
	 */
	private static String createChannelJson(String id, String name) {
		// Builds one node as text, e.g. id 12 and name A give {"tv_id":"12","ch_name":"A"}; both
		// values are inserted as given.
		return new StringBuilder().append("{").append("\"tv_id\":").append("\"").append(id).append("\"").append(",").append("\"ch_name\":").append("\"").append(name).append("\"").append("}").toString();
	}

	/**
	 * 创建一组频道列表
	 * @param list
	 * @return
	 */
	private static String createEPGJson(List<Channel> list) {
		try {
			String ret = "[";
			for (Channel ch : list) {
				String json = createChannelJson(ch.id, ch.name);
				// A length above one means a node already follows the opening bracket, so a comma
				// is needed first; two channels give [{...},{...}] and an empty list gives [].
				if(ret.length() > 1)
					ret +=","+json;
				else ret +=json;
			}
			ret+="]";
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	/**
	 * Manual run of the batch binding flow: it sets a session directly, uses the fixed host and
	 * prints the server rows instead of returning them.
	 */
	public static void main(String[] args) {
		List<Channel> list = new ArrayList<Channel>();
		// Adds nine channels per pass for 30 passes, 270 in all, each with id 12.
		for(int i=0;i<30;i++){
			list.add(new Channel("12","中央一套"));
			list.add(new Channel("12","中央二套"));
			list.add(new Channel("12","中央三套"));
			list.add(new Channel("12","中央四套"));
			list.add(new Channel("12","中央五套"));
			list.add(new Channel("12","中央六套"));
			list.add(new Channel("12","中央七套"));
			list.add(new Channel("12","中央八套"));
			list.add(new Channel("12","中央九套"));
		}
		
		/** 返回绑定频道结果 */
		List<BindChannelData> ret = new ArrayList<BindChannelData>();
		if (list != null) {
			try {
				/** 把channel转载到缓存中 */
				SkyTvCache<String, Channel> cache = new SkyTvCache<String, Channel>();
				for (Channel ch : list) {
					cache.add(ch.id,ch);
				}
				
				
				RestClient.setSession("SESSION_ID_PLACEHOLDER");
				WebComplexFactory sdk = WebComplexFactory.getInstance("dev.tvos.example");
				Resource<EpgChannel> ch = (Resource<EpgChannel>) sdk.getClassInstance(Resource.class, new Object[]{EpgChannel.class});
				EpgChannel m = new EpgChannel();
				m.list = createEPGJson(list);
				System.out.println("createBindChannelListTask json:"+m.list);
				String chCondition = m.toCondition();
				ResultList<EpgChannel> list_m = ch.listSources(chCondition,0,list.size(),"",new String[]{""});
				if (list_m != null) {
					System.out.println("total:"+list_m.total);
					for (EpgChannel ec : list_m.getObjects()) {
						// 只取返回值中有绑定关系的节目
						if(ec.ch_id != null && !ec.ch_id.equals("")){
							Channel channel = cache.get(ec.tv_id);
							System.out.println("tv_id:"+ec.tv_id+" ec.name:"+ec.ch_name+" ec.id:"+ec.ch_id);
							if (channel != null)
								ret.add(new BindChannelData(ec.tv_id, ec.ch_id, ec.ch_name, channel));
						}
					}// end for
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * One matched binding: the id that was sent, the server's ch_id and ch_name, and the local
	 * Channel found by that id.
	 */
	public static class BindChannelData {
		public String tv_id;
		public String ch_id;
		public String name;
		public Channel localchannel = null;

		public BindChannelData(String tv_id, String ch_id, String name,	Channel localchannel) {
			this.tv_id = tv_id;
			this.ch_id = ch_id;
			this.name = name;
			this.localchannel = localchannel;
		}
	}

}
