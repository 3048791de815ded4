/*
 * Sends a request to the given URL in the background and logs the URL; the status code from
 * getHttpStatusCode is discarded and the task returns null.
 */
package com.galtator.android;

import android.os.AsyncTask;

import com.galtator.android.http.HttpUtils;
import com.galtator.android.utils.LogUtils;

final class UpgradeReportTask extends AsyncTask<String, Object, Object> {
	final MyUpgrade upgrade ;
	UpgradeReportTask(MyUpgrade upgrade) {
		this.upgrade = upgrade;
	}
	protected final Object doInBackground(String... params) {
		String url = params[0];
		LogUtils.d("MyUpgrade", url);
		HttpUtils.getHttpStatusCode(url);

		return null;
	}
}
