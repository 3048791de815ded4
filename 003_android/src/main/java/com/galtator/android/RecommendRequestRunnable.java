/*
 * Asks the local HTTP server on the configured port for an AI recommendation with one GET request.
 * The response is discarded and any exception is swallowed, so callers get neither a result nor an
 * error.
 */
package com.galtator.android;

import com.galtator.android.http.HttpUtils;
import com.galtator.android.utils.AppConfig;

final class RecommendRequestRunnable implements Runnable {
	final MyRecommend recommend ;
	RecommendRequestRunnable(MyRecommend recommend) {
		this.recommend = recommend;
	}
	public final void run() {

		try {
			HttpUtils.fetchText("http://127.0.0.1:"+ AppConfig.getHttpPort(recommend)+"/base/ai?opt=ai&action=com.galtator.action.AI_RECOMMEND", "UTF-8");					 
		} catch (Exception e) {
		}
		 
		return;
	}
}
