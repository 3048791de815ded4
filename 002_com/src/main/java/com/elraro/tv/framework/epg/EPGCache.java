/*
 * Holds channels, per-channel time slots, per-slot programme lists, categories and per-category
 * channel lists in five keyed caches behind one lock. Each setter or adder writes under the lock.
 * Each list getter copies the stored entries into a new list under the lock, so callers can change
 * the result without changing the cache. A missing entry gives an empty list. clear empties all
 * five caches.
 */
package com.elraro.tv.framework.epg;

import com.elraro.tv.define.object.Category;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Programme;
import com.elraro.tv.define.object.TvTime;
import com.elraro.tv.utils.SkyTvCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class EPGCache {

	/**
	 * One lock guards all five caches, so a reader never sees categories replaced while their old
	 * channel lists remain.
	 */
	private ReentrantLock lock = new ReentrantLock();

	private SkyTvCache<String, Channel> channelCache = new SkyTvCache<String, Channel>();
	private SkyTvCache<String, List<TvTime>> channelTimeEventCache = new SkyTvCache<String, List<TvTime>>();
	private SkyTvCache<String, List<Programme>> channelEPGCache = new SkyTvCache<String, List<Programme>>();

	private SkyTvCache<String, Category> categoryCache = new SkyTvCache<String, Category>();
	private SkyTvCache<String, List<Channel>> categoryChannelCache = new SkyTvCache<String, List<Channel>>();

	/**
	 * Replaces all channels, keyed by channel id; the time and programme caches are left as they
	 * are.
	 */
	public void setChannelList(List<Channel> channelList) {
		lock.lock();
		channelCache.clear();
		for (Channel c : channelList)
			channelCache.add(c.id, c);
		lock.unlock();
	}

	public List<Channel> getChannelList() {
		lock.lock();
		List<Channel> ret = new ArrayList<Channel>();
		List<Channel> tmpList = channelCache.getList();
		if (tmpList != null)
			for (Channel tmp : tmpList)
				ret.add(tmp);
		lock.unlock();
		return ret;
	}

	public Channel getChannel(String channel_id) {
		lock.lock();
		// Unlike the list getters, this returns the stored Channel itself rather than a copy.
		Channel ret = channelCache.get(channel_id);
		lock.unlock();
		return ret;
	}

	public void addTimeEvent(Channel channel, List<TvTime> events) {
		lock.lock();
		channelTimeEventCache.add(channel.id, events);
		lock.unlock();
	}

	public List<TvTime> getTimeEvent(Channel channel) {
		lock.lock();
		List<TvTime> ret = new ArrayList<TvTime>();
		List<TvTime> tmpList = channelTimeEventCache.get(channel.id);
		if (tmpList != null)
			for (TvTime tmp : tmpList)
				ret.add(tmp);
		lock.unlock();
		return ret;
	}

	public void addEPGEvent(Channel channel, TvTime time, List<Programme> list) {
		lock.lock();
		// Programme lists are keyed by the channel id joined to the time-slot id, for example "12"
		// + "3" gives "123".
		String key = channel.id + time.id;
		channelEPGCache.add(key, list);
		lock.unlock();

	}

	public List<Programme> getEPGEvent(Channel channel, TvTime time) {
		lock.lock();
		String key = channel.id + time.id;
		List<Programme> ret = new ArrayList<Programme>();
		List<Programme> tmpList = channelEPGCache.get(key);
		if (tmpList != null)
			for (Programme tmp : tmpList)
				ret.add(tmp);
		lock.unlock();
		return ret;
	}

	public void setCategoryList(List<Category> categoryList) {
		lock.lock();
		categoryCache.clear();
		// Per-category channel lists are dropped together with the categories, so none outlive a
		// category that was replaced.
		categoryChannelCache.clear();
		for (Category c : categoryList)
			categoryCache.add(c.id, c);
		lock.unlock();
	}

	public List<Category> getCategoryList() {
		lock.lock();
		List<Category> ret = new ArrayList<Category>();
		List<Category> tmpList = categoryCache.getList();
		if (tmpList != null)
			for (Category tmp : tmpList)
				ret.add(tmp);
		lock.unlock();
		return ret;
	}

	public void setCategoryChannelList(Category category, List<Channel> channelList) {
		lock.lock();
		// Removing first makes this replace any list already stored for the category.
		categoryChannelCache.remove(category.id);
		categoryChannelCache.add(category.id, channelList);
		lock.unlock();
	}

	public List<Channel> getCategoryChannelList(Category category) {
		lock.lock();
		List<Channel> ret = new ArrayList<Channel>();
		List<Channel> tmpList = categoryChannelCache.get(category.id);
		if (tmpList != null)
			for (Channel tmp : tmpList)
				ret.add(tmp);
		lock.unlock();
		return ret;

	}

	public void clear() {
		lock.lock();

		channelCache.clear();
		channelTimeEventCache.clear();
		channelEPGCache.clear();

		categoryCache.clear();
		categoryChannelCache.clear();
		lock.unlock();
	}
}
