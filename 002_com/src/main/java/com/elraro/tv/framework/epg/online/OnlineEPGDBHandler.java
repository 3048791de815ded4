/*
 * Serves programme-guide data from a local database file: channels, per-day programme lists, the
 * programme airing now and category groupings, each read through SkyDBUtil.query with a
 * QueryHandler that turns cursor rows into Channel, Programme or Category objects. init opens the
 * file only if it exists, preloads channels and starts a background task that waits for the stored
 * next-update time and then notifies the listener. updateprocess asks WebApi for a newer file,
 * puts it in place of epg.db, stores version and next update time in SkyTvConfig, clears every
 * cache and reopens the file. Results are kept in EPGCache and two per-source SkyTvCache maps, and
 * getChannelListByCategory only reads what getChannelCategory stored. The database keeps times in
 * seconds, while TvTime values here are built from milliseconds.
 */
package com.elraro.tv.framework.epg.online;

import android.content.Context;
import android.database.Cursor;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obbetia.framework.skysdk.android.SkyDBUtil;
import com.obbetia.framework.skysdk.util.SkyZip;
import com.obbetia.webSDK.webservice.resource.EpgFile;
import com.elraro.tv.api.web.WebApi;
import com.elraro.tv.define.object.Category;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.OnlineResource;
import com.elraro.tv.define.object.Programme;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.define.object.TvTime;
import com.elraro.tv.framework.epg.EPGCache;
import com.elraro.tv.framework.epg.i.ICategoryEPG;
import com.elraro.tv.framework.epg.i.IStandardEPG;
import com.elraro.tv.utils.SkyTvCache;
import com.elraro.tv.utils.SkyTvConfig;
import com.elraro.tv.utils.SkyTvDebug;
import com.elraro.tv.utils.SkyTvSingleAsyncTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * One shared instance, reached through getInstance; the data methods all query dbUtil, so they
 * need init to have found a database file first.
 */
public class OnlineEPGDBHandler extends OnlineDBHandler implements IStandardEPG,
		ICategoryEPG {
	private final static String EPG_DB_PATH = "epg";
	private final static String EPG_DB_NAME = "epg.db";
	private final static String CONFIG_KEY_VERSION = "epg_db_version";
	private final static String CONFIG_KEY_UPDATETIME = "epg_db_updatetime";
	private final static String CONFIG_KEY_STARTDATE = "epg_db_startdate";
	private final static String CONFIG_KEY_ENDDATE = "epg_db_enddate";
	private final static String EPGBASE_TABLE_NAME = "epgbase";
	private final static String CATEGORY_TABLE_NAME = "category";
	private final static String CHANNEL_TABLE_NAME = "channel";
	private final static String PROGRAME_TABLE_NAME = "program";
	/**
	 * Built on the first getInstance call and returned to every later caller.
	 */
	private static OnlineEPGDBHandler instance = null;
	private SkyDBUtil dbUtil = null;
	private String version = null;
	/**
	 * Epoch milliseconds as text; the update timer parses it and, if it cannot be parsed (null
	 * included), waits two hours instead.
	 */
	private String next_update_time = null;
	/**
	 * Holds the channel list, each channel's day list and each channel/day programme list;
	 * updateprocess clears it.
	 */
	private EPGCache cache = new EPGCache();
	/**
	 * Source id, then category id, to Category; filled by getChannelCategory from the category
	 * table.
	 */
	private SkyTvCache<String, SkyTvCache<String, com.elraro.tv.define.object.Category>> categoryCacheBySource = new SkyTvCache<String, SkyTvCache<String, com.elraro.tv.define.object.Category>>();
	/**
	 * Source id, then category id, to the channels whose current programme has that category; only
	 * getChannelCategory fills it.
	 */
	private SkyTvCache<String, SkyTvCache<String, List<com.elraro.tv.define.object.Channel>>> categoryChannelCacheBySource = new SkyTvCache<String, SkyTvCache<String, List<com.elraro.tv.define.object.Channel>>>();
	/**
	 * Full path of epg.db, set in init; updateprocess and upzip write to this path, so init must
	 * run before an update.
	 */
	private String dbFile = null;

	public static OnlineEPGDBHandler getInstance() {
		if (instance == null) {
			instance = new OnlineEPGDBHandler();
		}
		return instance;
	}

	/**
	 * updateprocess returns ordinal values, so SERVER_ERROR yields 2; reordering the constants
	 * changes that code.
	 */
	public enum EPGDB_UPDATE_RESULT_CODE {
		EMPTY,
		INVALID_VERSION, // 版本号不合法
		SERVER_ERROR
		, // 服务器错误
	}

	@Override
	public boolean init(Context context, IOnlineDBHandler listener) {
		boolean ret = false;
		super.init(context, listener);
		dbFile = new StringBuilder(String.valueOf(SkyTvConfig.getInstance().getTvDir(EPG_DB_PATH)))
				.append("/").append(EPG_DB_NAME).toString();
		File df = new File(dbFile);
		if (df.exists()) {
			dbUtil = new SkyDBUtil(dbFile);
			// Needs dbUtil set on the line above; fills the channel cache before any caller asks
			// for it.
			getChannelList();
			version = SkyTvConfig.getInstance()
					.getValue(CONFIG_KEY_VERSION);
			next_update_time = SkyTvConfig.getInstance().getValue(
					CONFIG_KEY_UPDATETIME);
			ret = true;
			// The stored text is handed to the timer as is; a missing value makes it wait two
			// hours from now.
			updateTimer.start(next_update_time);
		}
		SkyTvDebug.debug("OnlineEPGDBHandler", "init ret:" + ret);
		return ret;
	}
	
	/**
	 * Background wait for the next guide update; it notifies the listener once and then ends until
	 * start is called again.
	 */
	private SkyTvSingleAsyncTask updateTimer = new SkyTvSingleAsyncTask("后台epg升级检测线程") {
		private static final int INTERVAL=60000;
		// 1000 * 60 * 60 * 2 = 7,200,000 ms, two hours.
		private static final long INTERVAL_FOREXCEPTION = 1000 * 60 * 60 * 2;
		@Override
		public Object[] run(Object... params) throws InterruptedException {
			long update_time = 0;
			try {
				update_time = Long.valueOf((String) params[0]);
			} catch (NumberFormatException e) {
				update_time = System.currentTimeMillis() + INTERVAL_FOREXCEPTION;
			}
			try {
				// Checks once a minute, so the listener fires up to a minute after the due time:
				// with update_time 90 s ahead, checks at 0 s and 60 s fail and the one at 120 s
				// fires.
				while(true){
					long current = System.currentTimeMillis();
					if(current>update_time){
						// Passes null as the update info, then leaves the loop; a new wait only
						// begins when updateprocess calls start again.
						listener.hasUpdateInfo(OnlineEPGDBHandler.this, null);
						break;
					}
					Thread.sleep(INTERVAL);
				}
			} catch (InterruptedException e) {
				// An interrupt ends the wait without notifying the listener.
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		public void done(Object... params) throws InterruptedException {
			
		}
	};
	
	public Channel getChannel(String id) {
		return cache.getChannel(id);
	}

	@Override
	public List<Channel> getChannelList() {
		List<Channel> ret = cache.getChannelList();
		if (ret == null || ret.size() == 0) {
			String sql = "SELECT * FROM " + CHANNEL_TABLE_NAME;
			ret = (List<Channel>) dbUtil.query(sql, null,
					new SkyDBUtil.QueryHandler() {
						@Override
						public Object onResult(Cursor cursor, Object obj) {
							List<Channel> list = new ArrayList<Channel>();
							// placeholder channel at index 0
							Channel channel = new Channel("default0Channel");
							channel.index = 0;
							channel.source = Source.IPLive();
							channel.bSkip = true;
							channel.invalid = true;
							list.add(channel);
							boolean hasData = cursor.moveToFirst();
							int index = 1;
							while (hasData) {
								channel = createChannel(cursor);
								channel.index = index++;
								list.add(channel);
								hasData = cursor.moveToNext();
							}
							return list;
						}
					});
			// The handler always adds the placeholder, so any list it returns is non-empty and
			// gets cached.
			if (ret == null) {
				ret = new ArrayList<Channel>();
			}
			SkyTvDebug.debug("online_epg",
					"getchannellist size:" + ret.size());
			if (ret != null && ret.size() > 0) {
				cache.setChannelList(ret);
			}
		}
		return ret;
	}

	/**
	 * Maps one channel row; ch_id is read both as the string id and as the integer service_id.
	 */
	protected Channel createChannel(Cursor cursor) {

		String id = cursor.getString(cursor.getColumnIndex("ch_id"));
		String name = cursor.getString(cursor.getColumnIndex("ch_name"));
		String urls = cursor.getString(cursor.getColumnIndex("ch_urls"));
		String seek_urls = "";
		// Any exception while reading seek_urls leaves it empty, so the channel gets no seek
		// resources.
		try {
			seek_urls = cursor.getString(cursor.getColumnIndex("seek_urls"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Channel channel = new Channel(id, name);
		channel.source = Source.IPLive();
		channel.service_id = cursor.getInt(cursor.getColumnIndex("ch_id"));
		channel.icon = cursor.getString(cursor.getColumnIndex("ch_icon"));
		channel.ch_type = cursor.getInt(cursor.getColumnIndex("ch_type"));
		channel.search_key_word = cursor.getString(cursor
				.getColumnIndex("first_chars"));
		cursor.getString(cursor.getColumnIndex("ch_url"));

		// The raw '#'-joined URL string is also kept on the channel.
		channel.setObject(urls);
		// Each '#'-separated URL becomes a live resource numbered from "1": "a#b" gives "1"→a and
		// "2"→b.
		String[] play_url = urls.split("#");
		if (play_url != null) {
			int index = 1;
			for (String url : play_url) {
				channel.liveOnlineResourceList.add(new OnlineResource(String
						.valueOf(index++), url));
			}
		}

		// each entry is a JSON array holding one {seek_url, seek_code} object
		String[] seek_url = seek_urls == null || seek_urls.length() == 0 ? new String[0] : seek_urls.split("#");
		if (seek_url != null) {
			int index = 1;
			for (String url : seek_url) {
				try {
					// Only arrays holding exactly one element produce a TIMESHIFT resource; arrays
					// of any other size are skipped and do not use up a number.
					JSONArray t = (JSONArray) JSONObject.parse(url);
					System.out.println("t:" + t.size());
					if (t.size() == 1) {
						String _seek_url = ((JSONObject) t.get(0))
								.getString("seek_url");
						String _seek_code = ((JSONObject) t.get(0))
								.getString("seek_code");
						OnlineResource r = new OnlineResource(String
								.valueOf(index++), _seek_url);
						r.type = OnlineResource.RES_TYPE.TIMESHIFT;
						try {
							// A non-numeric seek_code leaves r.code at its default, but the
							// resource is still added.
							r.code = Integer.valueOf(_seek_code);
						} catch (Exception e) {
							e.printStackTrace();
						}
						channel.seekResourceList.add(r);
					}

				} catch (Exception e) {
					e.printStackTrace();
					// Text that fails to parse or cast falls back to a resource whose URL is the
					// raw text, with the default type.
					OnlineResource r = new OnlineResource(String
							.valueOf(index++), url);
					channel.seekResourceList.add(r);
				}
			}

			return channel;
		}

		return channel;
	}

	@Override
	public List<TvTime> getTimeEvent(Channel channel) {
		List<TvTime> ret = cache.getTimeEvent(channel);
		if (ret == null || ret.size() == 0) {
			ret = new ArrayList<TvTime>();
			TvTime start_time = new TvTime(getMinStartTime(channel));
			TvTime end_time = new TvTime(getMaxStartTime(channel));
			int index = 0;
			while (!start_time.sameday(end_time)) {
				ret.add(start_time);
				start_time = start_time.nextDay();
				index++;
				start_time.index = index;
			}
			ret.add(start_time);
			if (ret != null) {
				cache.addTimeEvent(channel, ret);
			}
			return ret;
		}
		return ret;
	}

	/**
	 * Earliest start_time for the channel, converted from seconds to milliseconds; with no cursor
	 * row it uses the current time.
	 */
	private long getMinStartTime(final Channel channel) {
		String sql = "SELECT min(start_time) " + "FROM " + PROGRAME_TABLE_NAME
				+ " WHERE ch_id=" + channel.id;
		SkyTvDebug.debug("getMinStartTime sql:" + sql);
		long ret = (Long) dbUtil.query(sql, null,
				new SkyDBUtil.QueryHandler() {
					@Override
					public Object onResult(Cursor cursor, Object obj) {
						boolean hasData = cursor.moveToFirst();
						return hasData ? (cursor.getLong(0)) * 1000
								: System.currentTimeMillis();
					}
				});
		return ret;
	}

	/**
	 * Latest start_time for the channel, scaled the same way as getMinStartTime, with the same
	 * current-time fallback.
	 */
	private long getMaxStartTime(final Channel channel) {
		String sql = "SELECT max(start_time) " + "FROM " + PROGRAME_TABLE_NAME
				+ " WHERE ch_id=" + channel.id;
		SkyTvDebug.debug("getMaxStartTime sql:" + sql);
		long ret = (Long) dbUtil.query(sql, null,
				new SkyDBUtil.QueryHandler() {
					@Override
					public Object onResult(Cursor cursor, Object obj) {
						boolean hasData = cursor.moveToFirst();
						return hasData ? (cursor.getLong(0)) * 1000
								: System.currentTimeMillis();
					}
				});
		return ret;
	}

	@Override
	public List<Programme> getEPGEvent(final Channel channel, final TvTime time) {
		List<Programme> ret = cache.getEPGEvent(channel, time);
		if (ret == null || ret.size() == 0) {
			String sql = "SELECT * FROM " + PROGRAME_TABLE_NAME
					+ " WHERE ch_id = " + channel.id + " and start_time >= "
					+ time.getStartTimeOfTheDay().timestamp / 1000
					+ " and end_time <= "
					+ time.getEndTimeOfTheDay().timestamp / 1000
					+ " order by start_time asc";
			SkyTvDebug.debug("getEpgEvent sql:" + sql);

			ret = (List<Programme>) dbUtil.query(sql, null,
					new SkyDBUtil.QueryHandler() {
						@Override
						public Object onResult(Cursor cursor, Object obj) {
							List<Programme> list = new ArrayList<Programme>();
							boolean hasData = cursor.moveToFirst();
							int index = 0;
							while (hasData) {
								Programme programme = createProgramme(cursor);
								programme.parentTime = time;
								programme.parentChannel = channel;
								programme.index = index++;
								list.add(programme);
								hasData = cursor.moveToNext();
							}
							return list;
						}
					});

			SkyTvDebug.debug("online_epg", "getEPGEvent ret!!!!:" + ret);
			// An empty list is cached too, but the empty check above treats it as a miss, so the
			// next call queries again.
			if (ret != null) {
				cache.addEPGEvent(channel, time, ret);
			}
		}
		return ret;
	}

	/**
	 * Maps one programme row. Times are multiplied by 1000L so the product is a long; with an int
	 * multiplier, current epoch seconds such as 1,700,000,000 would overflow.
	 */
	protected Programme createProgramme(Cursor cursor) {
		String id = String.valueOf(cursor.getInt(cursor
				.getColumnIndex("pg_id")));
		String name = cursor.getString(cursor.getColumnIndex("pg_name"));
		Programme programme = new Programme(id, name);
		programme.categoryID = cursor.getString(cursor.getColumnIndex("cg_id"));
		programme.channelID = cursor.getString(cursor.getColumnIndex("ch_id"));
		programme.startTime = new TvTime(cursor.getInt(cursor
				.getColumnIndex("start_time")) * 1000L);
		programme.startTime.setName(programme.startTime
				.formatToString("MM:SS"));
		programme.endTime = new TvTime(cursor.getInt(cursor
				.getColumnIndex("end_time")) * 1000L);
		programme.endTime.setName(programme.endTime.formatToString("MM:SS"));
		String pg_url = cursor.getString(cursor.getColumnIndex("pg_url"));
		programme.setObject(pg_url);

		// A blank pg_url gives no lookback resources; otherwise each '#'-separated piece becomes a
		// LOOKBACK resource named after the programme.
		if (!pg_url.trim().equals("")) {
			String[] pg_url_list = pg_url.split("#");
			if (pg_url_list != null) {
				for (String str : pg_url_list) {
					OnlineResource res = new OnlineResource(programme.name, str);
					res.type = OnlineResource.RES_TYPE.LOOKBACK;
					programme.vodOnlineResourceList.add(res);
				}
			}
		}

		return programme;
	}

	@Override
	public List<Programme> getEPGEventFromNow(final Channel channel) {
		String sql = "SELECT * FROM " + PROGRAME_TABLE_NAME + " WHERE ch_id = "
				+ channel.id + " and end_time >= "
				+ System.currentTimeMillis() / 1000
				+ " order by end_time asc limit 2";
		SkyTvDebug.debug("getEPGEventFromNow sql:" + sql);
		List<Programme> ret = (List<Programme>) dbUtil.query(sql, null,
				new SkyDBUtil.QueryHandler() {
					@Override
					public Object onResult(Cursor cursor, Object obj) {
						List<Programme> list = new ArrayList<Programme>();
						boolean hasData = cursor.moveToFirst();
						int index = 0;
						while (hasData) {
							Programme programme = createProgramme(cursor);
							programme.parentChannel = channel;
							programme.index = index++;
							list.add(programme);
							hasData = cursor.moveToNext();
						}
						return list;
					}
				});
		return ret;
	}

	protected com.elraro.tv.define.object.Category createCategory(Cursor cursor) {
		String id = cursor.getString(cursor.getColumnIndex("cg_id"));
		String name = cursor.getString(cursor.getColumnIndex("cg_name"));
		com.elraro.tv.define.object.Category category = new com.elraro.tv.define.object.Category(id, name);
		return category;
	}

	@Override
	public Programme getLiveEPG(final Channel channel) {
		long current = System.currentTimeMillis() / 1000;
		String sql = "select * from program where ch_id = " + channel.id
				+ " and start_time <= " + current + " and end_time >= "
				+ current;
		SkyTvDebug.debug("online_epg", "getLiveEPG channel:" + channel.name
				+ "  sql:" + sql);
		Programme ret = (Programme) dbUtil.query(sql, null,
				new SkyDBUtil.QueryHandler() {
					@Override
					public Object onResult(Cursor cursor, Object obj) {
						Programme programme = null;
						boolean hasData = cursor.moveToFirst();
						if (hasData) {
							programme = createProgramme(cursor);
							programme.parentTime = new TvTime();
							programme.parentChannel = channel;
						}
						return programme;
					}
				});
		return ret;
	}

	@Override
	public List<com.elraro.tv.define.object.Category> getChannelCategory(final Source source,
			final List<com.elraro.tv.define.object.Channel> list) {
		List<com.elraro.tv.define.object.Category> ret = null;
		SkyTvCache<String, com.elraro.tv.define.object.Category> _c = categoryCacheBySource
				.get(source.id);
		if (_c != null) {
			ret = _c.getList();
		} else {
			// Creates the empty per-source cache so the query handler below can add categories to
			// it.
			categoryCacheBySource
					.add(source.id,
							new SkyTvCache<String, com.elraro.tv.define.object.Category>());
		}
		if (ret == null || ret.size() == 0) {
			String sql = "select * from category";
			SkyTvDebug.debug("epg handler getCategoryList sql:" + sql);
			ret = (List<com.elraro.tv.define.object.Category>) dbUtil.query(sql, null,
					new SkyDBUtil.QueryHandler() {
						@Override
						public Object onResult(Cursor cursor, Object obj) {
							SkyTvCache<String, com.elraro.tv.define.object.Category> _c = categoryCacheBySource
									.get(source.id);
							List<com.elraro.tv.define.object.Category> list = new ArrayList<com.elraro.tv.define.object.Category>();
							boolean hasData = cursor.moveToFirst();
							while (hasData) {
								com.elraro.tv.define.object.Category category = createCategory(cursor);
								list.add(category);
								_c.add(category.id, category);
								hasData = cursor.moveToNext();
							}
							return list;
						}
					});
		}

		// group the given channels by the category of the programme airing now
		long current = System.currentTimeMillis() / 1000;
		String sql = "select * from program where start_time<= " + current
				+ " and end_time >= " + current;
		dbUtil.query(sql, null, new SkyDBUtil.QueryHandler() {
			@Override
			public Object onResult(Cursor cursor, Object obj) {

				HashMap<String, com.elraro.tv.define.object.Channel> map = new HashMap<String, com.elraro.tv.define.object.Channel>();
				for (com.elraro.tv.define.object.Channel c : list) {
					map.put(c.id, c);
				}

				// Shared map, rebuilt from scratch on each call.
				liveCategoryMap.clear();
				boolean hasData = cursor.moveToFirst();
				while (hasData) {
					String ch_id = cursor.getString(cursor
							.getColumnIndex("ch_id"));
					String cg_id = cursor.getString(cursor
							.getColumnIndex("cg_id"));
					// A list is created for every airing category, even when its channels are not
					// in the given list; such a category ends with child_count 0 and an empty
					// cached list.
					List<com.elraro.tv.define.object.Channel> list = liveCategoryMap.get(cg_id);
					if (list == null) {
						list = new ArrayList<com.elraro.tv.define.object.Channel>();
						liveCategoryMap.put(cg_id, list);
					}
					com.elraro.tv.define.object.Channel ch = map.get(ch_id);
					if (ch != null) {
						list.add(ch);
					}
					hasData = cursor.moveToNext();
				}
				return true;
			}
		});
		// Walks this source's cached categories, not ret, although both come from the same
		// category rows.
		for (com.elraro.tv.define.object.Category cat : categoryCacheBySource.get(source.id)
				.getList()) {
			List<com.elraro.tv.define.object.Channel> lst = liveCategoryMap.get(cat.id);
			if (lst != null) {
				cat.child_count = lst.size();
				SkyTvDebug.debug("czczczczxczxzczxcxzc cat:" + cat.name
						+ "@id:" + cat.id + " count:" + cat.child_count);
				SkyTvCache<String, List<com.elraro.tv.define.object.Channel>> _cache = categoryChannelCacheBySource
						.get(source.id);
				if (_cache == null) {
					_cache = new SkyTvCache<String, List<com.elraro.tv.define.object.Channel>>();
					categoryChannelCacheBySource.add(source.id, _cache);
				}
				_cache.add(cat.id, lst);
			}
		}
		SkyTvDebug.debug("czczczczxczxzczxcxzc ret:" + ret);
		return ret;
	}

	@Override
	public List<com.elraro.tv.define.object.Channel> getChannelListByCategory(Source source,
			Category category, int page, int page_size) {

		List<com.elraro.tv.define.object.Channel> ret = null;
		try {
			List<com.elraro.tv.define.object.Channel> list = categoryChannelCacheBySource.get(
					source.id).get(category.id);

			if (list == null) {
				return null;
			}
			ret = new ArrayList<com.elraro.tv.define.object.Channel>();
			int start = page * page_size;
			int end = start + page_size;
			if (start < list.size()) {
				if (end < list.size()) {
					ret.addAll(list.subList(start, end));
				} else {
					ret.addAll(list.subList(start, list.size()));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			ret = null;
		}
		return ret;
	}

	@Override
	public String getInfo(DB_INFO info) {
		String ret = "";
		switch (info) {
		case NAME:
			ret = "EPGDB";
			break;
		case VERSION:
			ret = version;
		default:
			break;
		}
		return ret;
	}

	/**
	 * True once a database file has been opened by init or updateprocess.
	 */
	public boolean isReady() {
		return dbUtil != null;
	}

	/**
	 * Category id to the channels airing a programme of that category, as of the last
	 * getChannelCategory call.
	 */
	private HashMap<String, List<com.elraro.tv.define.object.Channel>> liveCategoryMap = new HashMap<String, List<com.elraro.tv.define.object.Channel>>();

	/**
	 * Text after the last '/'; without a slash lastIndexOf gives -1, so the whole string is
	 * returned. ".../epg_3.zip" gives "epg_3.zip".
	 */
	private String getDownloadFileName(String url) {
		if (url == null) {
			return null;
		}
		int indexStart = url.lastIndexOf("/");
		int indexEnd = url.length();
		return url.substring(indexStart + 1, indexEnd);
	}

	@Override
	protected int onUpdateProcess(String[] args) throws Exception {
		return updateprocess();
	}

	/**
	 * Returns 0 on success and SERVER_ERROR's ordinal, 2, when the server returns no file. Steps
	 * run in order: download, unpack or move over epg.db, save version and next update time,
	 * clear caches, reopen the file, reload channels, restart the timer.
	 */
	public int updateprocess() throws Exception {
		int ret = 0;
		// The current version is sent so the server can decide whether a newer file exists; a null
		// reply means SERVER_ERROR.
		EpgFile epgfile = WebApi.getOnlineEPGFile(version);
		if (epgfile != null) {
			String epgDownloadURL = epgfile.download_url;
			String downloadFilePath = new StringBuilder(String.valueOf(SkyTvConfig.getInstance()
					.getTvDir("temp"))).append("/")
					.append(getDownloadFileName(epgDownloadURL)).toString();
			download(epgDownloadURL, downloadFilePath);
			// An is_zip of "1" means the download is an archive to extract; anything else is moved
			// straight onto dbFile.
			if (epgfile.is_zip.equals("1")) {
				upzip(downloadFilePath);
			} else {
				new File(downloadFilePath).renameTo(new File(dbFile));
			}
			version = epgfile.file_version;
			next_update_time = epgfile.next_update_time;
			SkyTvConfig.getInstance().addValue(CONFIG_KEY_VERSION, version);
			SkyTvConfig.getInstance().addValue(CONFIG_KEY_UPDATETIME,
					next_update_time);
			SkyTvDebug.debug("mikan_iplive download url = " + epgDownloadURL
					+ " version:" + version + " next_update_time:"
					+ next_update_time);
			cache.clear();
			categoryCacheBySource.clear();
			categoryChannelCacheBySource.clear();
			// Reopened only after the caches are cleared, so getChannelList below reads the new
			// file.
			dbUtil = new SkyDBUtil(dbFile);
			getChannelList();
			// Starts a new wait for the update time the server just supplied.
			updateTimer.start(next_update_time);
		} else {
			ret = EPGDB_UPDATE_RESULT_CODE.SERVER_ERROR.ordinal();
		}
		return ret;
	}

	/**
	 * Checks every entry, extracts into the epg folder, replaces epg.db with the first file in the
	 * returned list and removes the downloaded archive.
	 */
	private void upzip(String downloadFile) throws ZipException, IOException {
		File dlFile = new File(downloadFile);
		checkZipEntries(dlFile,
				String.valueOf(SkyTvConfig.getInstance().getTvDir(EPG_DB_PATH)));
		List<File> filelist = SkyZip.upZipFile(new File(downloadFile),
				SkyTvConfig.getInstance().getTvDir(EPG_DB_PATH));
		File df = new File(dbFile);
		if (df.exists()) {
			df.delete();
		}
		File extractedFile = filelist.get(0);
		extractedFile.renameTo(new File(dbFile));

		if (dlFile.exists()) {
			dlFile.delete();
		}
	};

	private void checkZipEntries(File zip, String folderPath)
			throws ZipException, IOException {
		// Canonical paths resolve "..", so an entry such as "../x" lands outside base and throws
		// ZipException before anything is extracted.
		File base = new File(folderPath).getCanonicalFile();
		// The trailing separator keeps a sibling like ".../epg2/x" from matching the prefix
		// ".../epg".
		String basePath = base.getPath().endsWith(File.separator) ? base
				.getPath() : base.getPath() + File.separator;
		ZipFile zf = new ZipFile(zip);
		try {
			Enumeration<? extends ZipEntry> entries = zf.entries();
			while (entries.hasMoreElements()) {
				String name = entries.nextElement().getName();
				File target = new File(base, name).getCanonicalFile();
				if (!target.equals(base)
						&& !target.getPath().startsWith(basePath)) {
					throw new ZipException("Invalid zip entry: " + name);
				}
			}
		} finally {
			// Closed in finally so the archive is released even when an entry is rejected.
			zf.close();
		}
	}
	
	/**
	 * Parses a sample seek string as createChannel does, splitting on '#' and reading seek_url and
	 * seek_code from the single array element, and prints the results.
	 */
	public static void main(String[] args) {
		
		String [] aa ="[{'seek_url':'http://timeshift.example/ts.do?uuid=0123456789ABCDEF','seek_code':'2100001'}]".split("#");
		for (String aaa : aa) {
			System.out.println(aaa);
			JSONArray t = (JSONArray) JSONObject
					.parse(aaa);
			System.out.println("t:" + t.size());
			System.out.println("seek_url:"
					+ ((JSONObject) t.get(0))
							.getString("seek_url"));
			System.out.println("seek_code:"
					+ ((JSONObject) t.get(0))
							.getString("seek_code"));
		}
	}
}
