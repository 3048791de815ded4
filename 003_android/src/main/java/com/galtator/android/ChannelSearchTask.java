/*
 * Loads recommendations for one channel off the main thread. A null or empty channel does nothing;
 * for "news-2" only "news" is passed to loadEpgAndVideos.
 */
package com.galtator.android;

import android.os.AsyncTask;

final class ChannelSearchTask extends AsyncTask<String, Object, Object> {
	final MyRecommend recommend ;
 
	ChannelSearchTask(MyRecommend recommend) {
		 this.recommend = recommend;
	}
	protected final Object doInBackground(String... params) {
		String channel = params[0];
		if (channel != null && channel.length() > 0) {
			// only the part before the first "-" is used
			int i = channel.indexOf("-");
			if (i != -1)
				channel = channel.substring(0, i);
			recommend.loadEpgAndVideos(channel);
		}
		return null;
	}

}
