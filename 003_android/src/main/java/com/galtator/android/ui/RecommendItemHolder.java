/*
 * Plain holder set as a gallery item's tag, so whoever reads the tag gets that video's JSON.
 */
package com.galtator.android.ui;

import org.json.JSONObject;

/**
 * Tag of each recommendation gallery item (RecommendAdapter): the video's JSON {type,url,title,img}.
 */
public final class RecommendItemHolder {
	JSONObject data;
}
