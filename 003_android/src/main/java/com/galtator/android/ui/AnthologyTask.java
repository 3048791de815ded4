/*
 * Fetches the category and episode data for the current video on an AsyncTask background thread
 * and reports the outcome to the player's loadHandler. It returns early when there is no video
 * data, or when rootJson already carries a "jsonurl" equal to the video's API url. Otherwise it
 * replaces player.rootJson with the result of loadCategories. It then posts message 1 on success,
 * or 2 on a null result or any exception; the task's own result is always null.
 */
package com.galtator.android.ui;

import android.os.AsyncTask;
import android.util.Log;

import com.galtator.android.utils.AppConfig;
import com.galtator.android.utils.LogUtils;

/**
 * 获取视频剧集信息
 */
final class AnthologyTask extends AsyncTask<Object, Object, String> {
    final AdotPlayer player;

    AnthologyTask(AdotPlayer player) {
        this.player = player;
    }

    @Override
    protected String doInBackground(Object... params) {
        return fetchAnthology();
    }

    private String fetchAnthology() {
        LogUtils.d("MyPlayer", "GetAnthologyTask");
        // With no video data nothing is loaded and no message is sent, so the episode views are
        // left as they were.
        if (player.videoData == null) {
            return null;
        }

        String jsonurl = player.videoData.getApiUrl();
        if (player.rootJson != null) {
            // The categories in rootJson already belong to this API url, so skip reloading them.
            if ((jsonurl != null) && (jsonurl.equals(player.rootJson.optString("jsonurl")))) {
                return null;
            }
        }

        Log.e("MyPlayer", "mVideoData jsonurl:" + jsonurl);
        if ((player.rootJson != null) && (jsonurl != null)) {
            Log.e("MyPlayer", "refData jsonurl:" + player.rootJson.optString("jsonurl"));
        }
        try {
            String tvId = AppConfig.getTvId(player);
            // rootJson is replaced from the background thread before loadHandler is notified.
            player.rootJson = player.videoData.loadCategories(tvId);
            if (player.rootJson != null) {
                player.loadHandler.sendEmptyMessage(1);
            } else {
                player.loadHandler.sendEmptyMessage(2);
            }
        } catch (Exception e) {
            LogUtils.d("MyPlayer", "error=" + e.getMessage());
            // as when no episode data came back
            player.loadHandler.sendEmptyMessage(2);
        }
        return null;
    }
}
