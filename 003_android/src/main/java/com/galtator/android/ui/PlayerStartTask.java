/*
 * Sends a start request, on a background thread, to the local player service on the loopback
 * address at player.httpPort. params[0] and params[1] are URL-encoded as UTF-8 into the u and json
 * values, and params[2] goes into def as it is.
 */
package com.galtator.android.ui;

import android.os.AsyncTask;

import com.galtator.android.http.HttpUtils;
import com.galtator.android.utils.LogUtils;

import java.net.URLEncoder;

/**
 * 通知本地服务开始播放
 */
final class PlayerStartTask extends AsyncTask<String, String, String> {
    final AdotPlayer player;

    PlayerStartTask(AdotPlayer player) {
        this.player = player;
    }

    @Override
    protected String doInBackground(String... params) {
        return startPlay(params);
    }

    private String startPlay(String[] params) {
        String url = "";
        try {
            url = "http://127.0.0.1:" + player.httpPort + "/player.php?opt=start&def=" + params[2] + "&u=" +
                    URLEncoder.encode(params[0], "UTF-8") + "&json=" + URLEncoder.encode(params[1], "UTF-8");
            LogUtils.d("MyPlayer", url);
            HttpUtils.fetchText(url, "utf-8");
        } catch (Exception e) {
            LogUtils.d("MyPlayer", "get url " + url + " fail " + e.getMessage());
        }
        return null;
    }
}
