/*
 * Binds the JSON array of recommended videos to gallery items. Each view gets a fresh
 * RecommendItemHolder carrying the item's JSON as its tag, a title text and a poster loaded
 * through the shared ImageFetcher.
 */
package com.galtator.android.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtator.android.R;
import com.galtator.android.utils.bitmap.ImageFetcher;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推荐视频的适配器 for MyRecommend's gallery: one poster ("img") and title per video; each item's
 * tag is a RecommendItemHolder with the video's JSON.
 */
public final class RecommendAdapter extends JsonArrayAdapter {
	private final ImageFetcher imageLoader;

	public RecommendAdapter(Context context, ImageFetcher imageLoader) {
		super(context);
		this.imageLoader = imageLoader;
	}

	/**
	 * null (an answer with neither "videos" nor "cates") shows no items.
	 */
	public void setVideos(JSONArray videos) {
		// Null is replaced by an empty array, so items is never null when getView reads it.
		setItems(videos == null ? new JSONArray() : videos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.recommend_item, parent, false);
		}
		// A new holder is made even for a recycled view, so the tag always matches the current
		// position and not the one the view last showed.
		RecommendItemHolder holder = new RecommendItemHolder();
		holder.data = items.optJSONObject(position);
		view.setTag(holder);
		// optString gives an empty string for a missing "title" or "img" key, so such an item
		// still binds without throwing.
		if (holder.data != null) {
			((TextView) view.findViewById(R.id.text)).setText(holder.data.optString("title"));
			imageLoader.loadImage(holder.data.optString("img"), (ImageView) view.findViewById(R.id.recommend_img));
		}
		return view;
	}
}
