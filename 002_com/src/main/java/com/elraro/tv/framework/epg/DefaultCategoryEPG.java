/*
 * Sorts a channel list into six fixed categories by matching keywords in channel names and by
 * radio type, then serves pages of each category. getChannelCategory rebuilds the per-category
 * lists in a shared cache and sets each category's child_count. getChannelListByCategory reads
 * that cache, so it returns results from the last sort, or empty lists before any sort. One shared
 * instance is exposed through getInstance.
 */
package com.elraro.tv.framework.epg;

import com.elraro.tv.define.object.Category;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.epg.i.ICategoryEPG;
import com.elraro.tv.utils.SkyTvCache;

import java.util.ArrayList;
import java.util.List;

public class DefaultCategoryEPG implements ICategoryEPG {

	private static DefaultCategoryEPG instance = new DefaultCategoryEPG();

	/**
	 * Keywords are lower-case because checkSymbol lower-cases and trims names before matching with
	 * contains, so " CCTV-1 " matches "cctv".
	 */
	private static final String[] CCTV_SYMBOL = new String[] { "cctv", "中央", "央视" };
	private static final String[] STARTV_SYMBOL = new String[] { "卫视" };
	private static final String[] HD_SYMBOL = new String[] { "hd", "高清" };

	public static DefaultCategoryEPG getInstance() {
		return instance;
	}

	private Category allCategory;
	private Category cctvCategory;
	private Category hdCategory;
	private Category starTvCategory;
	private Category radioCategory;
	private Category otherCategory;

	/**
	 * Maps a category id to its channel list; it is the only state shared between sorting and
	 * paging.
	 */
	private SkyTvCache<String, List<Channel>> cache;
	private List<Category> defaultCategoryList = null;

	public DefaultCategoryEPG() {
		allCategory = Category.create(Category.CATEGORY_ENUM.ALL);
		cctvCategory = Category.create(Category.CATEGORY_ENUM.CCTV);
		hdCategory = Category.create(Category.CATEGORY_ENUM.HD);
		starTvCategory = Category.create(Category.CATEGORY_ENUM.STAR_TV);
		radioCategory = Category.create(Category.CATEGORY_ENUM.RADIO);
		otherCategory = Category.create(Category.CATEGORY_ENUM.OTHER);

		cache = new SkyTvCache<String, List<Channel>>();

		defaultCategoryList = new ArrayList<Category>();
		defaultCategoryList.add(allCategory);
		defaultCategoryList.add(cctvCategory);
		defaultCategoryList.add(hdCategory);
		defaultCategoryList.add(starTvCategory);
		defaultCategoryList.add(radioCategory);
		defaultCategoryList.add(otherCategory);

		initCache();
	}

	@Override
	public synchronized List<Category> getChannelCategory(Source source, List<Channel> channelList) {
		// Clearing first makes every call a fresh sort; without it a second call would append each
		// channel again.
		initCache();

		// A channel can land in several categories: "CCTV-5 HD" goes into both CCTV and HD. Only
		// channels matching no rule go into other, and every channel goes into all.
		for (Channel c : channelList) {
			boolean isOther = true;

			if (checkSymbol(c, CCTV_SYMBOL)) {
				cache.get(cctvCategory.id).add(c);
				isOther = false;
			}

			if (checkSymbol(c, HD_SYMBOL)) {
				cache.get(hdCategory.id).add(c);
				isOther = false;
			}

			if (checkSymbol(c, STARTV_SYMBOL)) {
				cache.get(starTvCategory.id).add(c);
				isOther = false;
			}

			if (c.type == Channel.CHANNEL_TYPE.RADIO) {
				cache.get(radioCategory.id).add(c);
				isOther = false;
			}

			if (isOther)
				cache.get(otherCategory.id).add(c);

			cache.get(allCategory.id).add(c);
		}

		allCategory.child_count = cache.get(allCategory.id).size();
		cctvCategory.child_count = cache.get(cctvCategory.id).size();
		hdCategory.child_count = cache.get(hdCategory.id).size();
		starTvCategory.child_count = cache.get(starTvCategory.id).size();
		radioCategory.child_count = cache.get(radioCategory.id).size();
		boolean cctvNull = cctvCategory.child_count == 0 ? true : false;
		boolean hdNull = hdCategory.child_count == 0 ? true : false;
		boolean starNull = starTvCategory.child_count == 0 ? true : false;
		boolean radioNull = radioCategory.child_count == 0 ? true : false;
		// If no channel matched any rule, other holds every channel and repeats all. Its count is
		// then reported as 0, while its cached list stays filled.
		if (cctvNull && hdNull && starNull && radioNull) {
			otherCategory.child_count = 0;
		} else {
			otherCategory.child_count = cache.get(otherCategory.id).size();
		}

		return defaultCategoryList;
	}

	private boolean checkSymbol(Channel channel, String[] symbols) {
		boolean ret = false;
		String channelName = channel.name.trim().toLowerCase();
		for (String s : symbols) {
			if (channelName.contains(s)) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	@Override
	public List<Channel> getChannelListByCategory(Source source, Category category, int page, int page_size) {
		List<Channel> channelList = null;
		channelList = cache.get(category.id);
		// Null only for a category id that is not one of the six in the cache.
		if (channelList == null)
			return null;

		List<Channel> ret = new ArrayList<Channel>();
		// Pages are zero-based: page 2 with page_size 10 covers indices 20 to 29. A start at or
		// past the end gives an empty list, and the last page is cut at the list size.
		int start = page * page_size;
		int end = start + page_size;
		if (start < channelList.size())
			if (end < channelList.size())
				ret.addAll(channelList.subList(start, end));
			else
				ret.addAll(channelList.subList(start, channelList.size()));

		return ret;
	}

	private void initCache() {
		cache.clear();
		cache.add(allCategory.id, new ArrayList<Channel>());
		cache.add(cctvCategory.id, new ArrayList<Channel>());
		cache.add(hdCategory.id, new ArrayList<Channel>());
		cache.add(starTvCategory.id, new ArrayList<Channel>());
		cache.add(radioCategory.id, new ArrayList<Channel>());
		cache.add(otherCategory.id, new ArrayList<Channel>());
	}
}
