/*
 * Single shared entry point to the TV, media, user and EPG service APIs and to the remote web
 * service. init must run first, because it builds every API object from the context's listener and
 * the other methods dereference those objects. getRelation queries the server for media related to
 * a name and caches the results per name and current source behind a lock, while hasRelation only
 * consults that cache.
 */
package com.elraro.tv.framework.ui.uidata.epg;

import android.util.Log;

import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;
import com.obbetia.webSDK.factory.WebComplexFactory;
import com.obbetia.webSDK.utils.SkyJSONUtil;
import com.obbetia.webSDK.webservice.RestClient;
import com.obbetia.webSDK.webservice.resource.EpgChannel;
import com.obbetia.webSDK.webservice.resource.EpgProgram;
import com.obbetia.webSDK.webservice.resource.Media;
import com.obbetia.webSDK.webservice.resource.Relation;
import com.obbetia.webSDK.webservice.resource.Resource;
import com.elraro.media.api.SkyMediaApi;
import com.elraro.media.api.SkyMediaApiParam;
import com.elraro.media.base.SkyMediaItem;
import com.elraro.tv.api.epg.SkyTvEPGApi;
import com.elraro.tv.api.system.SkyTvSystemApi;
import com.elraro.tv.api.vod.SkyTvVODApi;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.epg.open.app.SkyOpenEPGContext;
import com.elraro.tv.framework.epg.open.app.api.SkyOpenEPGApi;
import com.elraro.tv.utils.SkyTvCache;
import com.elraro.user.api.SkyUserApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class ExternalApi {
	/**
	 * Created eagerly when the class loads; the API fields stay null until init is called.
	 */
	private static ExternalApi instance = new ExternalApi();	

	public SkyMediaApi mediaApi = null;
	public SkyTvSystemApi systemApi = null;
	public SkyTvEPGApi epgApi = null;
	public SkyTvVODApi vodApi = null;
	public SkyOpenEPGApi openepgApi = null;
	public SkyUserApi userApi = null;

	public SkyOpenEPGContext mContext;
	
	private ReentrantLock relationCacheLock = new ReentrantLock();
	/**
	 * Keys are the requested name with the current source's display name appended, so the same
	 * name under different sources is cached separately.
	 */
	private SkyTvCache<String, List<Media>> relationCache = new SkyTvCache<String, List<Media>>();
	
	public static ExternalApi getInstance() {
		return ExternalApi.instance;
	}
	
	public void init(SkyOpenEPGContext context)
	{
		userApi = new SkyUserApi(context.listener);
		openepgApi = new SkyOpenEPGApi(context);
		vodApi =new SkyTvVODApi(context.listener);
		epgApi = new SkyTvEPGApi(context.listener);
		systemApi = new SkyTvSystemApi(context.listener);
		mediaApi = new SkyMediaApi(context.listener);
		mContext = context;
	}

	/**
	 * Never queries the server. It returns true only when getRelation has already cached a
	 * non-empty list for this name and source.
	 */
	public boolean hasRelation(String name) {
		relationCacheLock.lock();
		Source source = getInstance().systemApi.getCurrentSource();
		String name_key = name;
		if (source != null) {
			name_key += source.getDisplayName();
		}
		List<Media> ret = relationCache.get(name_key);
		relationCacheLock.unlock();
		return ret != null && ret.size() > 0;
	}
	
	/**
	 * Checks the cache first and treats an empty cached list as a miss. On a miss it asks the
	 * server for up to 40 relations starting at offset 0, takes the first whose resources_type is
	 * media, parses its resources into Media objects, caches that list and returns it. When
	 * nothing matches or any step throws, it returns a new empty list without caching it, so the
	 * next call queries again.
	 */
	public List<Media> getRelation(String name) {
		List<Media> ret = null;
		Source source = getInstance().systemApi.getCurrentSource();
		String name_key = name;
		if (source != null) {
			name_key += source.getDisplayName();
		}
		
		// The lock covers only cache reads and writes; the network request below runs without it.
		relationCacheLock.lock();
		ret = relationCache.get(name_key);
		relationCacheLock.unlock();
		
		if (ret == null || ret.size() <= 0) {
			try {
				String serverAddr = SkyGeneralProperties.getProperty("CURRENT_SERVER");
				String session = getInstance().userApi.getSession();
				WebComplexFactory sdk = WebComplexFactory.getInstance(serverAddr);
				RestClient.setSession(session);
				Resource<Media> rs = (Resource) sdk.getClassInstance(Resource.class, new Object[] { Media.class });
				// Builds a one-key JSON object whose key is the string of
				// Relation.KeyEnum.dtv_name and whose value is the raw name. For example, the name
				// News gives {"dtv_name":"News"} with the enum's default toString.
				String cmd = "{" + "\"" + Relation.KeyEnum.dtv_name.toString() + "\"" + ":" + "\"" + name + "\"" + "}";
				Log.d("lwr", "openepg getRelation cmd:" + cmd);
				List<Relation> lists;
				
				// This one external source uses the listRelations overload that also takes the
				// type id and an extra string argument. Every other source, including null, uses
				// the plain query.
				if (source != null && source.equals(Source.External("SkyIPTV"))) {
					lists = rs.listRelations(rs.getTypeID(), cmd, Relation.ResourceType.epg, 0, 40, "voole");
				} else {
					lists = rs.listRelations(cmd, Relation.ResourceType.epg, 0, 40);
				}
			
				if (lists != null) {
					for (Relation relation : lists) {
						if (relation != null && relation.resources_type.equals(Relation.ResourceType.media.toString())) {
							List<Media> mediaList = SkyJSONUtil.getInstance().parseArray(relation.resources, Media.class);
							relationCacheLock.lock();
							relationCache.add(name_key, mediaList);
							relationCacheLock.unlock();
							return mediaList;
						}
					}
				}
			} catch (Exception e) {
				Log.d("lwr", "exception:" + e.toString());
				e.printStackTrace();
			}
			ret = new ArrayList<Media>();
		}
		return ret;
	}

    private class GetRelationThread extends Thread {
    }

	/**
	 * Fetches one EPG program by id from the server and returns null on any failure.
	 */
	public EpgProgram getEpgProgram(String pg_id) {
		EpgProgram program = null;
		try {
			String serverAddr = SkyGeneralProperties.getProperty("CURRENT_SERVER");
			String session = getInstance().userApi.getSession();
			WebComplexFactory sdk = WebComplexFactory.getInstance(serverAddr);
			RestClient.setSession(session);
			Resource<EpgProgram> pg = (Resource) sdk.getClassInstance(Resource.class, new Object[] { EpgProgram.class });
			Log.d("lwr", "getEpgProgram pg_id:" + pg_id);
			program = pg.showSource(pg_id, new String[] { "" });
		} catch (Exception e) {
			e.printStackTrace();
		}


		return program;
	}

	/**
	 * First resolves the bound channel through epgApi and returns null when there is none. It then
	 * fetches the server's EPG channel by the bound channel's id; any exception also yields null.
	 */
	public EpgChannel getEpgChannel(Channel channel) {
		try {
			Channel _channel = epgApi.getBindChannel(channel);
			if (_channel == null) {
				return null;
			}
			Log.d("lwr", "openepg getEpgChannel getBindChannel ch.name:" + _channel.name + " id:" + _channel.id);
			
			String serverAddr = SkyGeneralProperties.getProperty("CURRENT_SERVER");
			String session = getInstance().userApi.getSession();
			WebComplexFactory sdk = WebComplexFactory.getInstance(serverAddr);
			RestClient.setSession(session);
			Resource<EpgChannel> ch = (Resource) sdk.getClassInstance(Resource.class, new Object[] { EpgChannel.class });
			EpgChannel epgChannel = ch.showSource(_channel.id, new String[] { "" });

			if (epgChannel != null) {
				return epgChannel;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * When getEpgChannel returns null, the field access throws and is caught, so the method
	 * returns its initial value.
	 */
	public String getChannelLiveThumb(Channel channel) {
		String ch_thumb = "";
		try {
			EpgChannel epgChannel = getEpgChannel(channel);
			ch_thumb = epgChannel.ch_thumb;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ch_thumb;
	}

	public void startPlayer(Media media) {
		SkyMediaItem item = new SkyMediaItem();
		item.id = media.id;
		item.name = media.title;
		item.url = media.url;
		item.type = SkyMediaItem.SkyMediaType.MOVIE;
		item.setNeedParse(true);
		SkyMediaItem[] items = new SkyMediaItem[] { item };
		mediaApi.startPlayer(items, 0);
	}

	/**
	 * Does nothing for null media. Otherwise it opens a fixed app and activity with extras that
	 * ask for the detail view of this media's id and title.
	 */
	public void startMediaDetail(Media media) {
		if (media != null) {
			SkyMediaApiParam param = new SkyMediaApiParam();
			param.setStartAppPackageName("com.elraro.movieplatform", "com.elraro.movieplatform.JumpActivity");
			Map<String, String> args = new HashMap<String, String>();
			args.put("company", "elraro");
			args.put("id", media.id);
			args.put("title", media.title);
			args.put("uiType", "detail");
			param.setStartAppExtra(args, 0);
			mediaApi.startApp(param);
		}
	}
	
	/**
	 * Passes the current source to UserCollectManager, so the result follows whichever source is
	 * active.
	 */
	public List<Channel> getCollectChannelList() {
		return UserCollectManager.getInstance().getCollectList(systemApi.getCurrentSource());
	}
	
	public Source getCurrentSource() {
		return systemApi.getCurrentSource();
	}

}
