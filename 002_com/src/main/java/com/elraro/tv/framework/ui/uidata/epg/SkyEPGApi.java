/*
 * Serves as the shared data source for the EPG screens, bundling service clients, remote EPG
 * lookups and launching of playback or detail apps. `init` must run before any method that uses
 * the client fields, since they stay null until then. Relation lookups are cached per name plus
 * current source display name under a lock. A cache miss queries the server and caches the first
 * media-typed relation found. Program and channel lookups rebuild a REST resource from the
 * configured server address and session on each call, and return null when anything fails.
 */
package com.elraro.tv.framework.ui.uidata.epg;

import android.content.Context;
import android.util.Log;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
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
import com.elraro.tv.framework.epg.open.app.api.SkyEPGUIApi;
import com.elraro.tv.utils.SkyTvCache;
import com.elraro.user.api.SkyUserApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class SkyEPGApi {

	/**
	 * Created eagerly at class load. The public constructor can still make other instances, each
	 * with its own cache and its own unset client fields.
	 */
	private static SkyEPGApi instance = new SkyEPGApi();
	public static SkyEPGApi getInstance(){
		
		return instance;
	}
	public SkyMediaApi mediaApi = null;
	public SkyTvSystemApi systemApi = null;
	public SkyTvEPGApi epgApi = null;
	public SkyTvVODApi vodApi = null;
	public SkyEPGUIApi openepgApi = null;
	public SkyUserApi userApi = null;
	public Context mContext;
	/**
	 * All six clients are built over the same connector listener. Calling `startPlayer`,
	 * `startMediaDetail` or the source methods before this leaves their fields null.
	 */
	public void init(SkyApplication.SkyCmdConnectorListener sc, Context context){
		userApi = new SkyUserApi(sc);
		openepgApi = new SkyEPGUIApi(sc);
		vodApi = new SkyTvVODApi(sc);
		epgApi = new SkyTvEPGApi(sc);
		systemApi = new SkyTvSystemApi(sc);
		mediaApi = new SkyMediaApi(sc);
		mContext = context;
		
	}
	
	/**
	 * Each read and add on `relationCache` holds this lock around one cache call only. The network
	 * query in `getRelation` runs outside it.
	 */
	private ReentrantLock relationCacheLock = new ReentrantLock();
	/**
	 * Keys are the relation name joined to the current source display name, e.g. "News" plus
	 * "HDMI1" gives "NewsHDMI1". With no current source the key is the bare name.
	 */
	private SkyTvCache<String, List<Media>> relationCache = new SkyTvCache<String, List<Media>>();
	
	/**
	 * Only consults the cache and never queries the server. The source comes from `ExternalApi`'s
	 * system client, not this instance's.
	 */
	public boolean hasRelation(String name){
		relationCacheLock.lock();
		Source source = ExternalApi.getInstance().systemApi.getCurrentSource();
		String name_key = name;
		if (source != null) {
			name_key += source.getDisplayName();
		}
		List<Media> ret = relationCache.get(name_key);
		relationCacheLock.unlock();
		// An empty cached list counts as no relation.
		if (ret != null && ret.size() > 0)
			return true;
		
		return false;
	}
	
	/**
	 * Cache-first lookup. An absent or empty entry falls through to a server query.
	 */
	public List<Media> getRelation(String name){
		List<Media> list = null;
		Source source = ExternalApi.getInstance().systemApi.getCurrentSource();
		String name_key = name;
		if (source != null) {
			name_key += source.getDisplayName();
		}
		relationCacheLock.lock();
		list = relationCache.get(name_key);
		relationCacheLock.unlock();
		if (list != null && list.size() > 0)
			return list;

		try {  
			String serverAddr = SkyGeneralProperties.getProperty("CURRENT_SERVER");  
			String session = ExternalApi.getInstance().userApi.getSession();  
			WebComplexFactory sdk = WebComplexFactory.getInstance(serverAddr);  
			// The session is set statically on `RestClient` before the resource is built, so the
			// query carries the current user's session.
			RestClient.setSession(session);
			//只有获得了当前的source才能进行voole节目的查询
			Resource<Media> rs = (Resource) sdk.getClassInstance(Resource.class, new Object[] {Media.class});  
			// Builds a one-field JSON filter using the `dtv_name` key from `Relation.KeyEnum`. For
			// name CCTV1 it reads {"<key>":"CCTV1"}.
			String cmd = "{\"" + Relation.KeyEnum.dtv_name.toString() +"\":\""+name+"\"}";
			List<Relation> lists = null;
			Log.d("lwr", "openepg getRelation cmd:"+cmd);
			// One specific external source goes through the type-aware overload with an extra
			// provider tag. Every other source, and no source, uses the plain query. Both request
			// offset 0 and at most 40 relations.
			if(source!=null && source.equals(Source.External("SkyIPTV")))
				lists = rs.listRelations(rs.getTypeID(), cmd, Relation.ResourceType.epg, 0, 40, "voole");
			else
				lists = rs.listRelations(cmd, Relation.ResourceType.epg, 0, 40);
			if(lists!=null){
				// Only the first relation whose `resources_type` equals the media type name is
				// parsed, cached and returned. Later matches are ignored.
				for(Relation relation:lists){
					if(relation!=null && relation.resources_type.equals(Relation.ResourceType.media.toString())){
						List<Media> ts = (List<Media>)(SkyJSONUtil.getInstance().parseArray(relation.resources, Media.class));
						relationCacheLock.lock();
						relationCache.add(name_key, ts);
						relationCacheLock.unlock();
						return ts;
					}
				}
			}
			// When no media relation is found, the result is a new empty list that is not cached,
			// so the next call queries again.
			list = new ArrayList<Media>();
			
		} catch (Exception e) {  
			Log.d("lwr", "exception:"+e.toString());
			e.printStackTrace();
			list = new ArrayList<Media>();
		}  
		return list;
	}
	
	/**
	 * Fetches a single program by id and returns what `showSource` gives, or null if any step
	 * throws.
	 */
	public EpgProgram getEpgProgram(String pg_id){
		try {  
			String serverAddr = SkyGeneralProperties.getProperty("CURRENT_SERVER");  
			String session = ExternalApi.getInstance().userApi.getSession();  
			WebComplexFactory sdk = WebComplexFactory.getInstance(serverAddr);  
			RestClient.setSession(session);
			Resource<EpgProgram> pg = (Resource) sdk.getClassInstance(Resource.class, new Object[] {EpgProgram.class});  
			Log.d("lwr", "getEpgProgram pg_id:"+pg_id);
			return pg.showSource(pg_id, new String[]{""});
		} catch (Exception e) {  
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * The passed channel is first mapped to its bound channel through `epgApi`, and the bound
	 * channel's id is what the server is asked for. A missing binding, a null response or an
	 * exception all give null.
	 */
	public EpgChannel getEpgChannel(Channel channel){
		try {  
			Channel _channel = epgApi.getBindChannel(channel);
			if(_channel == null)
				return null;
			
			Log.d("lwr", "openepg getEpgChannel getBindChannel ch.name:"+_channel.name + " id:"+_channel.id);
			String serverAddr = SkyGeneralProperties.getProperty("CURRENT_SERVER");  
			String session = ExternalApi.getInstance().userApi.getSession();  
			WebComplexFactory sdk = WebComplexFactory.getInstance(serverAddr);  
			RestClient.setSession(session);
			Resource<EpgChannel> ch = (Resource) sdk.getClassInstance(Resource.class, new Object[] {EpgChannel.class});  
			EpgChannel epgChannel = ch.showSource(_channel.id, new String[]{""});
			if(epgChannel!=null)
				return epgChannel;
		} catch (Exception e) {  
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * When `getEpgChannel` returns null, the field access throws and the catch returns an empty
	 * string.
	 */
	public String getChannelLiveThumb(Channel channel){
		try{
			EpgChannel epgChannel = getEpgChannel(channel);
			return epgChannel.ch_thumb;
		}catch(Exception e){
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Wraps the media in a one-item playlist started at index 0, typed as a movie and flagged so
	 * its URL is parsed before playback.
	 */
	public void startPlayer(Media media){
        SkyMediaItem mediaItem = new SkyMediaItem();
        mediaItem.id = media.id;
        mediaItem.name = media.title;
        mediaItem.url = media.url;
        mediaItem.type = SkyMediaItem.SkyMediaType.MOVIE;
        mediaItem.setNeedParse(true);
        SkyMediaItem[] mediaItems = {mediaItem};
        mediaApi.startPlayer(mediaItems, 0);
     }
     
    /**
     * Null media does nothing. Otherwise the media client starts a fixed activity of another
     * package, passing id, title, a fixed company tag and uiType "detail" as extras.
     */
    public void startMediaDetail(Media media){
         if (media != null) {
             SkyMediaApiParam param = new SkyMediaApiParam();
             param.setStartAppPackageName("com.elraro.movieplatform", "com.elraro.movieplatform.JumpActivity");
             Map<String, String> extra = new HashMap<String, String>();
             extra.put("company", "elraro");
             extra.put("id", media.id);
             extra.put("title", media.title);
             extra.put("uiType", "detail");
             param.setStartAppExtra(extra, 0);
             mediaApi.startApp(param);
         }
     }
	
	/**
	 * Favourites are scoped to the source that `systemApi` reports as current.
	 */
	public List<Channel> getCollectChannelList(){
	    return UserCollectManager.getInstance().getCollectList(systemApi.getCurrentSource());
	}
		
	public Source getCurrentSource(){
        return systemApi.getCurrentSource();
	}

	@SuppressWarnings("unused")
	private class GetRelationThread extends Thread {
		
	}
	
	public SkyEPGApi() {
		
	}
}
