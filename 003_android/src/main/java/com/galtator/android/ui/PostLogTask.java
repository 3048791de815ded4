/*
 * Requests the URL in params[0] on a background thread through HttpUtils.getHttpStatusCode and
 * only logs the returned status code.
 */
package com.galtator.android.ui;

import android.os.AsyncTask;

import com.galtator.android.http.HttpUtils;
import com.galtator.android.utils.LogUtils;

/**
 * 异步发送日志请求
 */
final class PostLogTask extends AsyncTask<String, String, String> {
    final PlayStat stat;

    PostLogTask(PlayStat stat) {
        this.stat = stat;
    }

    @Override
    protected String doInBackground(String... params) {
        String url = params[0];
        LogUtils.d("MyPlayer", "postLog" + url);
        int respCode = HttpUtils.getHttpStatusCode(url);
        LogUtils.d("MyPlayer", "respCode=" + respCode);
        return null;
    }
}
