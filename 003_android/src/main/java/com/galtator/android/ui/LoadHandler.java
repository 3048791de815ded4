/*
 * Applies AnthologyTask's outcome on the main thread. Message 1 hands the loaded data to
 * AdotPlayer.setSources, while message 2 empties the episode adapter and hides the group
 * indicator.
 */
package com.galtator.android.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONArray;

final class LoadHandler extends Handler {
    final AdotPlayer player;

    LoadHandler(AdotPlayer player) {
        this.player = player;
    }

    /**
     * 处理剧集加载结果
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            AdotPlayer.setSources(player);
            break;
        case 2:
            player.episodeAdapter.setItems(new JSONArray());
            player.groupIndicator.setVisibility(View.GONE);
            break;
        }
    }
}
